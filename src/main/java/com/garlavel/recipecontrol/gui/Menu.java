/*
 * Routes one player's inventory clicks to the current page and switches between pages. It
 * registers itself as an event listener when built and unregisters when that player closes an
 * inventory while cancelOnClose is true. open clears the flag around its own close, and
 * setCancelOnClose lets pages do the same so that a deliberate close keeps the menu alive.
 */
package com.garlavel.recipecontrol.gui;

import com.garlavel.recipecontrol.RecipeControl;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class Menu implements Listener {

    protected RecipeControl plugin;
    private Player player;
    private MenuPage page;
    private boolean cancelOnClose = true;

    public Menu(RecipeControl plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void open(Class<? extends MenuPage> clazz) {
        // Cleared so that the closeInventory below does not unregister this menu.
        cancelOnClose = false;
        ItemStack cursor = player.getItemOnCursor();
        // Any item on the cursor goes back into the player's inventory before the close, and
        // whatever does not fit is dropped at the player's feet.
        if (cursor.getType() != Material.AIR) {
            Map<Integer, ItemStack> overflow = player.getInventory().addItem(cursor);
            overflow.forEach((k, v) -> player.getWorld().dropItem(player.getLocation(), v));
            player.setItemOnCursor(new ItemStack(Material.AIR));
        }
        player.closeInventory();
        try {
            // The page class's first constructor must take this menu as its only argument.
            page = (MenuPage) clazz.getConstructors()[0].newInstance(this);
        } catch (NullPointerException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        page.open(player);
        cancelOnClose = true;
    }

    @EventHandler
    public void clickEvent(InventoryClickEvent event) {
        // Only clicks whose top inventory equals this page's inventory reach the page.
        if (page == null || !page.getInventory().equals(event.getWhoClicked().getOpenInventory().getTopInventory())) return;
        page.onClick(event);
    }

    @EventHandler
    public void closeEvent(InventoryCloseEvent event) {
        if (!cancelOnClose) return;
        if (!player.equals(event.getPlayer())) return;
        // Removes every handler of this menu, so later clicks are no longer routed.
        HandlerList.unregisterAll(this);
    }

    public void soundEffect(Sound sound, float pitch) {
        player.playSound(player.getEyeLocation(), sound, 1f, pitch);
    }

    public RecipeControl getPlugin() {
        return plugin;
    }

    public Player getPlayer() {
        return player;
    }

    public void setCancelOnClose(boolean cancelOnClose) {
        this.cancelOnClose = cancelOnClose;
    }

}
