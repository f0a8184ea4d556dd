/*
 * Base for one screen of a menu: an inventory of the given size and title with no holder, which a
 * subclass fills and which Menu compares clicks against through getInventory.
 */
package com.garlavel.recipecontrol.gui;

import com.garlavel.recipecontrol.util.ItemFactory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class MenuPage {

    /**
     * Shared filler stack; EditPage blocks clicks on any item that isSimilar to it.
     */
    public static final ItemStack BACKGROUND_GLASS =
            new ItemFactory(Material.BLACK_STAINED_GLASS_PANE).display(" ").build();

    protected Inventory inventory;

    public MenuPage(int size, String title) {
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
