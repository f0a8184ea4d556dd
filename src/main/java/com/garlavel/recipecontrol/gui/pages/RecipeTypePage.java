/*
 * Lets the player choose a recipe type. It shows an icon for each enabled type on a glass
 * background. A click on an icon sets the menu's type, which creates a new factory, and then opens
 * the recipe list page.
 */
package com.garlavel.recipecontrol.gui.pages;

import com.garlavel.recipecontrol.gui.RecipeEditMenu;
import com.garlavel.recipecontrol.gui.RecipeMenuPage;
import com.garlavel.recipecontrol.recipes.RecipeType;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;

public class RecipeTypePage extends RecipeMenuPage {

  private static final int[] TYPE_SLOTS = {10, 12, 14, 16, 28, 30, 32, 34};
  private final Map<Integer, RecipeType> recipeTypeSlots = new HashMap<>();

  public RecipeTypePage(RecipeEditMenu menu) {
    super(menu, 45, "What Type of Recipe?");

    fillWithGlass();

    RecipeType[] types = RecipeType.values();
    for (int i = 0; i < types.length; i++) {
      if (!types[i].isEnabled()) continue;
      // The slot comes from the type's position in values(), so a disabled type leaves glass in
      // its slot instead of shifting the types after it.
      recipeTypeSlots.put(TYPE_SLOTS[i], types[i]);
      inventory.setItem(TYPE_SLOTS[i], types[i].getIcon());
    }
  }

  @Override
  public void onClick(InventoryClickEvent event) {
    event.setCancelled(true);
    // Filler and empty slots have no entry in the map and are ignored.
    RecipeType type = recipeTypeSlots.get(event.getSlot());
    if (type == null) return;

    menu.soundEffect(Sound.UI_BUTTON_CLICK, 2);

    menu.setType(type);
    menu.open(RecipeListPage.class);
  }
}
