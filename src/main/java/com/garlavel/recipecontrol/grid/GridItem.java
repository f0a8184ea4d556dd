/*
 * Holds one ItemStack; the Material constructor builds a new stack of that material and delegates
 * to the ItemStack constructor.
 */
package com.garlavel.recipecontrol.grid;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GridItem {

  private ItemStack item;

  public GridItem(Material material) {
    this(new ItemStack(material));
  }

  public GridItem(ItemStack item) {
    this.item = item;
  }

  public ItemStack getItem() {
    return item;
  }

}
