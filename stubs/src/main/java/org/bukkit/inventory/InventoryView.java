// Stand-in for the Bukkit API: what a player sees, a top inventory over the player's own; raw
// slots count the top's first.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {

  private final Player player;
  private final Inventory top;
  private final Inventory bottom;

  public InventoryView(Player player, Inventory top, Inventory bottom) {
    this.player = player;
    this.top = top;
    this.bottom = bottom;
  }

  public Player getPlayer() {
    return player;
  }

  public Inventory getTopInventory() {
    return top;
  }

  public Inventory getBottomInventory() {
    return bottom;
  }

  public Inventory getInventory(int rawSlot) {
    return rawSlot < top.getSize() ? top : bottom;
  }

  public int convertSlot(int rawSlot) {
    return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
  }

  public ItemStack getItem(int rawSlot) {
    return getInventory(rawSlot).getItem(convertSlot(rawSlot));
  }

  public void setItem(int rawSlot, ItemStack item) {
    getInventory(rawSlot).setItem(convertSlot(rawSlot), item);
  }
}
