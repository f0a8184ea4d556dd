// Stand-in for the Bukkit API: a base item and an addition give the result.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public class SmithingRecipe extends KeyedRecipe {

  private final RecipeChoice base;
  private final RecipeChoice addition;

  public SmithingRecipe(NamespacedKey key, ItemStack result, RecipeChoice base,
      RecipeChoice addition) {
    super(key, result);
    this.base = base;
    this.addition = addition;
  }

  public RecipeChoice getBase() {
    return base;
  }

  public RecipeChoice getAddition() {
    return addition;
  }
}
