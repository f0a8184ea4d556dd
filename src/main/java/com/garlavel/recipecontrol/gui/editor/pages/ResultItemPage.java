/*
 * Lets the player place a result item into slot 11 of a 27-slot page and confirm it with the
 * emerald in slot 15. Clicks in the player's own inventory and in the result slot are left
 * uncancelled so items can be moved in. Every other click in the top inventory is cancelled.
 * Confirming with an empty slot plays a villager-hurt sound. Otherwise the item goes to the menu
 * and the editor page opens.
 */
package com.garlavel.recipecontrol.gui.editor.pages;

import com.garlavel.recipecontrol.gui.MenuPage;
import com.garlavel.recipecontrol.gui.editor.RecipeMenu;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ResultItemPage extends MenuPage {

  private static final int resultSlot = 11;
  private static final int continueSlot = 15;

  private RecipeMenu menu;

  public ResultItemPage(RecipeMenu menu) {
    super(27, "What are we crafting?");
    this.menu = menu;
    fillWithGlass();
    // Clears the result slot after the glass fill so the player has an empty place to drop the
    // result.
    inventory.setItem(resultSlot, null);
    ItemStack continueButton = new ItemStack(Material.EMERALD);
    ItemMeta meta = continueButton.getItemMeta();
    meta.setDisplayName(ChatColor.GREEN + "Select This Result");
    meta.setLore(Collections.singletonList(ChatColor.WHITE + "Click to continue to input screen."));
    continueButton.setItemMeta(meta);
    inventory.setItem(continueSlot, continueButton);
  }

  @Override
  public void onClick(InventoryClickEvent event) {
    // Raw slots at or beyond the page size belong to the player's inventory, and those clicks pass
    // through untouched.
    if (event.getRawSlot() >= inventory.getSize()) return;
    if (event.getRawSlot() == continueSlot) {
      event.setCancelled(true);
      ItemStack item = inventory.getItem(resultSlot);
      if (item == null || item.getType() == Material.AIR) {
        menu.soundEffect(Sound.ENTITY_VILLAGER_HURT, 1);
      } else {
        menu.setResult(item);
        menu.open(EditPage.class);
      }
    } else if (event.getRawSlot() != resultSlot) {
      event.setCancelled(true);
    }
  }
}
