/*
 * Asks for the item the new recipe will make. Slot 11 is the only slot in this inventory the
 * player can put an item into or take it out of. The continue button in slot 15 passes that item
 * to the menu and opens the edit page. If the slot is empty, it plays a hurt sound and stays on
 * this page.
 */
package com.garlavel.recipecontrol.gui.pages;

import com.garlavel.recipecontrol.gui.RecipeEditMenu;
import com.garlavel.recipecontrol.gui.RecipeMenuPage;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ResultItemPage extends RecipeMenuPage {

  private int resultSlot = 11;
  private int continueSlot = 15;

  public ResultItemPage(RecipeEditMenu menu) {
    super(menu, 27, "What are we crafting?");

    fillWithGlass();

    // Clears the glass from the result slot so it starts empty and ready for the item.
    inventory.setItem(resultSlot, null);

    ItemStack stack = new ItemStack(Material.EMERALD);
    ItemMeta m = stack.getItemMeta();
    m.setDisplayName(ChatColor.GREEN + "Select This Result");
    m.setLore(Collections.singletonList(ChatColor.WHITE + "Click to continue to input screen."));
    stack.setItemMeta(m);
    inventory.setItem(continueSlot, stack);
  }

  @Override
  public void onClick(InventoryClickEvent event) {
    if (event.getSlot() == continueSlot) {
      event.setCancelled(true);
      ItemStack item = inventory.getItem(resultSlot);
      if (item == null || item.getType() == Material.AIR) {
        menu.soundEffect(Sound.ENTITY_VILLAGER_HURT, 1);
      } else {
        // Stores the item that is in the slot, then moves on to the edit page.
        menu.setResult(item);
        menu.open(RecipeEditPage.class);
      }
    } else if (event.getSlot() != resultSlot) {
      event.setCancelled(true);
    }
  }
}
