// Stand-in for the Bukkit API: the static door to the one running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

  private static Server server;

  private Bukkit() {
  }

  public static void setServer(Server server) {
    Bukkit.server = server;
  }

  public static Server getServer() {
    return server;
  }

  public static BukkitScheduler getScheduler() {
    return server.getScheduler();
  }

  public static Collection<? extends Player> getOnlinePlayers() {
    return server.getPlayers().values();
  }

  public static Inventory createInventory(InventoryHolder owner, int size, String title) {
    return new Inventory(size, title);
  }

  public static boolean addRecipe(Recipe recipe) {
    return server.addRecipe(recipe);
  }

  public static boolean removeRecipe(NamespacedKey key) {
    return server.getRecipes().remove(key) != null;
  }

  /** A copy, so callers may add and remove recipes while they walk it. */
  public static Iterator<Recipe> recipeIterator() {
    return List.copyOf(server.getRecipes().values()).iterator();
  }

  /** The recipes whose result has the type of the given item. */
  public static List<Recipe> getRecipesFor(ItemStack item) {
    return server.getRecipes().values().stream()
        .filter(recipe -> recipe.getResult().getType() == item.getType())
        .collect(Collectors.toList());
  }
}
