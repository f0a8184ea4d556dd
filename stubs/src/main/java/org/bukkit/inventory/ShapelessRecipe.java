// Stand-in for the Bukkit API: ingredients in any place of the grid.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;

public class ShapelessRecipe extends KeyedRecipe {

  private final List<RecipeChoice> ingredients = new ArrayList<>();

  public ShapelessRecipe(NamespacedKey key, ItemStack result) {
    super(key, result);
  }

  public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
    ingredients.add(ingredient);
    return this;
  }

  public List<RecipeChoice> getChoiceList() {
    return new ArrayList<>(ingredients);
  }
}
