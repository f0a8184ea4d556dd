// Stand-in for the Bukkit API: numbered slots holding items, with a title; an empty slot is null.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

  private final ItemStack[] items;
  private final String title;

  public Inventory(int size, String title) {
    items = new ItemStack[size];
    this.title = title;
  }

  public int getSize() {
    return items.length;
  }

  public String getTitle() {
    return title;
  }

  public ItemStack getItem(int index) {
    return items[index];
  }

  public void setItem(int index, ItemStack item) {
    items[index] = item == null || item.getType() == Material.AIR ? null : item;
  }

  /**
   * Tops up like stacks to 64, then takes the first empty slot; what does not fit is returned by
   * its argument's index.
   */
  public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
    HashMap<Integer, ItemStack> leftover = new HashMap<>();
    for (int n = 0; n < stacks.length; n++) {
      ItemStack rest = stacks[n].clone();
      for (ItemStack item : items) {
        if (item != null && item.isSimilar(rest)) topUp(item, rest);
      }
      for (int i = 0; i < items.length && rest.getAmount() > 0; i++) {
        if (items[i] == null) {
          items[i] = rest.clone();
          rest.setAmount(0);
        }
      }
      if (rest.getAmount() > 0) leftover.put(n, rest);
    }
    return leftover;
  }

  /** Moves as much of from onto the like stack to as fits under 64. */
  public static void topUp(ItemStack to, ItemStack from) {
    int moved = Math.max(0, Math.min(from.getAmount(), 64 - to.getAmount()));
    to.setAmount(to.getAmount() + moved);
    from.setAmount(from.getAmount() - moved);
  }
}
