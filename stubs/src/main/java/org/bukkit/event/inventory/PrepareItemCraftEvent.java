// Stand-in for the Bukkit API: a crafting grid was filled; its result is in slot 0.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends InventoryEvent {

  private final Recipe recipe;

  /** The recipe is null where none matches. */
  public PrepareItemCraftEvent(InventoryView view, Recipe recipe) {
    super(view);
    this.recipe = recipe;
  }

  public Recipe getRecipe() {
    return recipe;
  }
}
