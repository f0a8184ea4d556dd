/*
 * Base class for the editor's pages. Each page builds its own chest inventory with the given size
 * and title, and with no holder. RecipeEditMenu opens that inventory and forwards clicks inside it
 * to onClick. fillWithGlass covers every slot with the shared filler pane, and subclasses then
 * overwrite the slots they use. The edit page uses isSimilar against BACKGROUND_GLASS to recognise
 * filler.
 */
package com.garlavel.recipecontrol.gui;

import com.garlavel.recipecontrol.util.ItemFactory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class RecipeMenuPage {
  public static final ItemStack BACKGROUND_GLASS = new ItemFactory(Material.BLACK_STAINED_GLASS_PANE)
      .display(" ").build();

  protected RecipeEditMenu menu;

  protected Inventory inventory;

  public RecipeMenuPage(RecipeEditMenu menu, int size, String title) {
    this.menu = menu;
    inventory = Bukkit.createInventory(null, size, title);
  }

  public void open(Player player) {
    player.openInventory(inventory);
  }

  public abstract void onClick(InventoryClickEvent event);

  protected void fillWithGlass() {
    for (int i = 0; i < inventory.getSize(); i++) {
      inventory.setItem(i, BACKGROUND_GLASS);
    }
  }

  public Inventory getInventory() {
    return inventory;
  }

}
