/*
 * Offers each enabled recipe type as an icon in a 45-slot page and maps the clicked slot back to
 * its type, which is stored on the menu before the list page opens.
 */
package com.garlavel.recipecontrol.gui.editor.pages;

import com.garlavel.recipecontrol.gui.MenuPage;
import com.garlavel.recipecontrol.gui.editor.RecipeMenu;
import com.garlavel.recipecontrol.recipes.RecipeType;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;

public class TypePage extends MenuPage {

  /**
   * One slot per enum constant, indexed by declaration order, so there must be at least as many
   * slots as `RecipeType` values.
   */
  private static final int[] TYPE_SLOTS = new int[] {10, 12, 14, 16, 28, 30, 32, 34};

  private RecipeMenu menu;
  private final Map<Integer, RecipeType> recipeTypeSlots = new HashMap<>();

  public TypePage(RecipeMenu menu) {
    super(45, "What Type of Recipe?");
    this.menu = menu;
    fillWithGlass();
    RecipeType[] types = RecipeType.values();
    for (int i = 0; i < types.length; i++) {
      if (types[i].isEnabled()) {
        // A disabled type leaves its slot as glass and gets no map entry, so a click there finds
        // no type and returns.
        recipeTypeSlots.put(TYPE_SLOTS[i], types[i]);
        inventory.setItem(TYPE_SLOTS[i], types[i].getIcon());
      }
    }
  }

  @Override
  public void onClick(InventoryClickEvent event) {
    event.setCancelled(true);
    RecipeType type = recipeTypeSlots.get(event.getRawSlot());
    if (type == null) return;
    menu.soundEffect(Sound.UI_BUTTON_CLICK, 2);
    menu.setType(type);
    menu.open(ListPage.class);
  }
}
