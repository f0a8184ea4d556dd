// Stand-in for the Bukkit API: one input cut into the result.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public class StonecuttingRecipe extends KeyedRecipe {

  private final RecipeChoice input;

  public StonecuttingRecipe(NamespacedKey key, ItemStack result, RecipeChoice input) {
    super(key, result);
    this.input = input;
  }

  public RecipeChoice getInputChoice() {
    return input;
  }
}
