// Stand-in for the Bukkit API: the key and result that every kind of recipe has.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

abstract class KeyedRecipe implements Recipe, Keyed {

  private final NamespacedKey key;
  private final ItemStack result;

  KeyedRecipe(NamespacedKey key, ItemStack result) {
    this.key = key;
    this.result = result.clone();
  }

  @Override
  public NamespacedKey getKey() {
    return key;
  }

  /** A copy, so the recipe's own result never changes. */
  @Override
  public ItemStack getResult() {
    return result.clone();
  }
}
