// Stand-in for the Bukkit API: rows of letters, each letter's ingredient; a letter with none is an
// empty cell.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class ShapedRecipe extends KeyedRecipe {

  private String[] rows = new String[0];
  private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

  public ShapedRecipe(NamespacedKey key, ItemStack result) {
    super(key, result);
  }

  public ShapedRecipe shape(String... shape) {
    rows = shape.clone();
    return this;
  }

  public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
    ingredients.put(key, ingredient);
    return this;
  }

  public String[] getShape() {
    return rows.clone();
  }

  public Map<Character, RecipeChoice> getChoiceMap() {
    return new HashMap<>(ingredients);
  }
}
