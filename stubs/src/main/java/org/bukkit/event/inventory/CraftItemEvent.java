// Stand-in for the Bukkit API: a player takes a crafting result, slot 0.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {

  private final Recipe recipe;

  public CraftItemEvent(InventoryView view, Recipe recipe) {
    super(view, 0);
    this.recipe = recipe;
  }

  public Recipe getRecipe() {
    return recipe;
  }
}
