// Stand-in for the Bukkit API: one input cooked for a time, giving experience.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public abstract class CookingRecipe<T extends CookingRecipe<T>> extends KeyedRecipe {

  /**
   * Final in this stub, unlike Bukkit, whose cooking recipes have setters.
   */
  private final RecipeChoice input;
  private final float experience;
  private final int cookingTime;

  protected CookingRecipe(NamespacedKey key, ItemStack result, RecipeChoice input,
      float experience, int cookingTime) {
    super(key, result);
    this.input = input;
    this.experience = experience;
    this.cookingTime = cookingTime;
  }

  public RecipeChoice getInputChoice() {
    return input;
  }

  public float getExperience() {
    return experience;
  }

  public int getCookingTime() {
    return cookingTime;
  }
}
