/*
 * Runs one player's recipe-editing session across a series of chest pages. It registers itself as
 * an event listener when constructed and keeps the session state that every page reads and
 * changes: the chosen type, the factory built for that type, the result item and the recipe being
 * edited. open() swaps pages. Clicks inside the current page's inventory are handed to that page.
 * The listener unregisters itself when the player closes an inventory while cancelOnClose is true.
 * setType must run before setRecipe, setGrid or setResult, because the factory they write to is
 * only created there.
 */
package com.garlavel.recipecontrol.gui;

import com.garlavel.recipecontrol.RecipeControl;
import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.recipes.RecipeFactory;
import com.garlavel.recipecontrol.recipes.RecipeType;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class RecipeEditMenu implements Listener {

  private RecipeControl plugin;
  private Player player;
  private RecipeMenuPage page;

  private Recipe existingRecipe;
  private RecipeType type;
  private RecipeFactory factory;
  private ItemStack result;

  /**
   * True by default, so closing an inventory ends the session. It is set to false only while
   * open() switches pages, or while a page hands the player over to a chat prompt.
   */
  private boolean cancelOnClose = true;

  public RecipeEditMenu(RecipeControl plugin, Player player) {
    this.plugin = plugin;
    this.player = player;
    plugin.getServer().getPluginManager().registerEvents(this, plugin);
  }

  public void open(Class<? extends RecipeMenuPage> c) {
    // The closeInventory() call below fires InventoryCloseEvent. With the flag false, closeEvent
    // keeps this listener registered, so switching pages does not end the session.
    cancelOnClose = false;
    ItemStack itemOnCursor = player.getItemOnCursor();
    if (itemOnCursor.getType() != Material.AIR) {
      // addItem returns the stacks that did not fit. Those are dropped at the player's feet, so
      // the cursor item still ends up with the player once the cursor is cleared.
      player.getInventory().addItem(itemOnCursor).forEach((integer, stack) ->
          player.getWorld().dropItem(player.getLocation(), stack));
      player.setItemOnCursor(new ItemStack(Material.AIR));
    }
    player.closeInventory();
    try {
      // Every page class must have a public constructor that takes a RecipeEditMenu, because the
      // page is built through reflection.
      page = c.getConstructor(RecipeEditMenu.class).newInstance(this);
    } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
      e.printStackTrace();
    }
    page.open(player);
    // Re-armed only after the new page is open, so a later close by the player ends the session.
    cancelOnClose = true;
  }

  public void setType(RecipeType type) {
    this.type = type;
    factory = new RecipeFactory(plugin, type);
  }

  /**
   * Fills the factory from the recipe. It sets the result, the grid and a clone of each attribute
   * that the type reads from the recipe. It then keeps the recipe so the edit page knows this is
   * an edit and not a new recipe.
   */
  public void setRecipe(Recipe existingRecipe) {
    setResult(existingRecipe.getResult());
    factory.grid(RecipeGrid.of(existingRecipe));
    for (RecipeType.Attribute attribute : type.attributes(existingRecipe)) {
      factory.attribute(attribute.clone());
    }
    this.existingRecipe = existingRecipe;
  }

  public RecipeGrid getGrid() {
    return factory.getGrid();
  }

  public void setGrid(RecipeGrid grid) {
    factory.grid(grid);
  }

  @EventHandler
  public void clickEvent(InventoryClickEvent event) {
    // Only clicks in this page's own inventory are forwarded. Clicks in the player's inventory
    // below it keep their normal behaviour.
    if (page != null && page.getInventory().equals(event.getClickedInventory())) {
      page.onClick(event);
    }
  }

  @EventHandler
  public void closeEvent(InventoryCloseEvent event) {
    // The listener receives close events for every player, so it checks that the close belongs to
    // this session's player before unregistering.
    if (cancelOnClose && player.equals(event.getPlayer())) {
      HandlerList.unregisterAll(this);
    }
  }

  public void setResult(ItemStack result) {
    this.result = result;
    factory.result(result);
  }

  public void soundEffect(Sound sound, float pitch) {
    player.playSound(player.getEyeLocation(), sound, 1.0f, pitch);
  }

  // Getters and setters

  public RecipeControl getPlugin() {
    return plugin;
  }

  public Player getPlayer() {
    return player;
  }

  public Recipe getExistingRecipe() {
    return existingRecipe;
  }

  public RecipeType getType() {
    return type;
  }

  public RecipeFactory getFactory() {
    return factory;
  }

  public ItemStack getResult() {
    return result;
  }

  /**
   * Lets a page close the inventory for a chat prompt without the close ending the session.
   */
  public void setCancelOnClose(boolean cancelOnClose) {
    this.cancelOnClose = cancelOnClose;
  }
}
