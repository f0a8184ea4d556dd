/*
 * Enforces per-recipe permissions named "namespace.recipes.key" while players craft and smith. A
 * recipe is blocked when the player has the permission explicitly set to false. It is also blocked
 * when the plugin's custom or vanilla flag requires the permission and the player does not have it
 * explicitly set to true. Crafting is blocked by clearing the result slot a tick later and by
 * cancelling the craft itself; smithing is blocked by clearing the event's result. Smithing
 * results of this plugin's own recipes also get the recipe's item meta copied onto them.
 */
package com.garlavel.recipecontrol.events;

import com.garlavel.recipecontrol.RecipeControl;
import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.recipes.RecipeType;
import com.garlavel.recipecontrol.util.RecipeUtil;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class PlayerListener implements Listener {

  private RecipeControl plugin;

  public PlayerListener(RecipeControl plugin) {
    this.plugin = plugin;
    plugin.getServer().getPluginManager().registerEvents(this, plugin);
  }

  @EventHandler
  public void onPreCraft(PrepareItemCraftEvent e) {
      NamespacedKey key = RecipeUtil.getKey(e.getRecipe());
      if (key == null) return;
      if (e.getView().getPlayer() instanceof Player) {
        Player player = (Player) e.getView().getPlayer();
        // "recipecontrol" keys fall under the custom flag and every other namespace under the
        // vanilla flag.
        boolean shouldHave = ((plugin.isRequirePermissionCustom()
            && key.getNamespace().equalsIgnoreCase("recipecontrol"))
            || (plugin.isRequirePermissionVanilla()
            && !key.getNamespace().equalsIgnoreCase("recipecontrol")));
        String permission = key.getNamespace() + ".recipes." + key.getKey();
        // Example: with both flags off, a player holding minecraft.recipes.stick=false is still
        // blocked by the second test, while a player without that permission at all is not.
        if ((shouldHave && !hasPermission(player, permission, true))
            || hasPermission(player, permission, false)) {
          // The clear runs one tick later; slot 0 of the crafting inventory is its result slot.
          Bukkit.getScheduler().runTaskLater(plugin, () -> {
            e.getView().getTopInventory().setItem(0, null);
            player.updateInventory();
          }, 1L);
        }
      }
    }

  @EventHandler
  public void onCraft(CraftItemEvent e) {
    NamespacedKey key = RecipeUtil.getKey(e.getRecipe());
    if (key == null) return;
    if (e.getView().getPlayer() instanceof Player) {
      Player player = (Player) e.getView().getPlayer();
      // Only a permission explicitly set to false cancels the craft; a permission missing while a
      // flag requires it does not cancel here.
      for (PermissionAttachmentInfo info : player.getEffectivePermissions()) {
        if (info.getPermission().equalsIgnoreCase(key.getNamespace() + ".recipes." + key.getKey())
            && !info.getValue()) {
          e.setCancelled(true);
          break;
        }
      }
    }
  }

  @EventHandler
  public void onPreSmith(PrepareSmithingEvent e) {
    if (!(e.getView().getPlayer() instanceof Player)) return;
    if (e.getResult() == null) return;
    // A recipe counts as matching only if every grid choice accepts the view item with the same
    // index; the first mismatch moves on to the next recipe.
    recipeLoop:
    for (Recipe recipe : RecipeUtil.getRecipesFor(e.getResult(), RecipeType.SMITHING)) {
      RecipeGrid grid = RecipeGrid.of(recipe);
      for (int i = 0; i < grid.getGrid().length; i++) {
        if (!grid.getGrid()[i].test(e.getView().getItem(i))) continue recipeLoop;
      }
      NamespacedKey key = RecipeUtil.getKey(recipe);
      if (key == null) continue;
      Player player = (Player) e.getView().getPlayer();
      if (hasPermission(player, key.getNamespace() + ".recipes." + key.getKey(), false)) {
        // Cleared through the event: the server fills the result slot from it afterwards.
        e.setResult(null);
        player.updateInventory();
      } else if (key.getNamespace().equals(plugin.getName().toLowerCase(Locale.ROOT))) {
        ItemStack result = e.getResult();
        if (recipe.getResult().hasItemMeta()) result.setItemMeta(recipe.getResult().getItemMeta());
        e.setResult(result);
      }
    }
  }

  // True only if the permission is explicitly set on the player with the given value
  private boolean hasPermission(Player player, String key, boolean withValue) {
    // An unset permission gives false; the first entry whose name matches case-insensitively
    // decides the result.
    for (PermissionAttachmentInfo info : player.getEffectivePermissions()) {
      if (info.getPermission().equalsIgnoreCase(key)) {
        return (withValue == info.getValue());
      }
    }
    return false;
  }

}
