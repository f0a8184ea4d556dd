/*
 * Wraps the Bukkit recipe registry: it reads a recipe's key across recipe kinds, filters
 * registered recipes by RecipeType, and adds or removes recipes while updating recipe discovery
 * for online players. Smithing support depends on whether the server has the smithing class, which
 * is checked once at class load and again lazily on demand.
 */
package com.garlavel.recipecontrol.util;

import com.garlavel.recipecontrol.recipes.RecipeType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;

public class RecipeUtil {

  /**
   * Stays null when the class is absent, which makes getKey skip the smithing branch.
   */
  private static Class smithingRecipe;
  private static boolean smithingEnabled = true;
  /**
   * Caches the result of getSmithingClass; once a lookup fails, smithingEnabled becomes false and
   * the lookup is never retried.
   */
  private static Class<? extends Recipe> smithingClass;

  // Smithing recipes are looked up reflectively since older server versions lack the class
  static {
    try {
      smithingRecipe = Class.forName("org.bukkit.inventory.SmithingRecipe");
    } catch (ClassNotFoundException ignored) {
    }
  }

  /**
   * Returns null for any recipe kind not matched below.
   */
  public static NamespacedKey getKey(Recipe recipe) {
    if (recipe instanceof ShapedRecipe) {
      return ((ShapedRecipe) recipe).getKey();
    } else if (recipe instanceof ShapelessRecipe) {
      return ((ShapelessRecipe) recipe).getKey();
    } else if (recipe instanceof CookingRecipe<?>) {
      return ((CookingRecipe) recipe).getKey();
    } else if (recipe instanceof StonecuttingRecipe) {
      return ((StonecuttingRecipe) recipe).getKey();
    } else if (smithingRecipe != null && smithingRecipe.isInstance(recipe)) {
      return ((SmithingRecipe) recipe).getKey();
    }
    return null;
  }

  public static List<Recipe> getRecipesFor(ItemStack stack, RecipeType type) {
    return Bukkit.getRecipesFor(stack).stream()
      .filter((recipe) -> type.equals(RecipeType.of(recipe))).collect(Collectors.toList());
  }

  public static List<Recipe> getRecipes(RecipeType type) {
    List<Recipe> list = new ArrayList<>();
    // Scans every registered recipe, not only those producing a given item.
    Bukkit.recipeIterator().forEachRemaining((recipe) -> {
      if (RecipeType.of(recipe) == type) list.add(recipe);
    });
    return list;
  }

  public static void removeRecipe(NamespacedKey key) {
    Bukkit.removeRecipe(key);
    // Only online players are updated; offline players keep the recipe in their book.
    for (Player player : Bukkit.getOnlinePlayers()) {
      player.undiscoverRecipe(key);
    }
  }

  public static void addRecipe(Recipe recipe) {
    NamespacedKey recipeKey = getKey(recipe);
    Bukkit.addRecipe(recipe);
    // A recipe without a resolvable key is still registered, but no player discovers it.
    if (recipeKey == null) return;
    for (Player player : Bukkit.getOnlinePlayers()) {
      player.discoverRecipe(recipeKey);
    }
  }

  public static Class<? extends Recipe> getSmithingClass() {
    if (smithingEnabled && smithingClass == null) {
      try {
        smithingClass = (Class<? extends Recipe>) Class.forName("org.bukkit.inventory.SmithingRecipe");
      } catch (ClassNotFoundException e) {
        smithingEnabled = false;
      }
    }
    return smithingClass;
  }

}
