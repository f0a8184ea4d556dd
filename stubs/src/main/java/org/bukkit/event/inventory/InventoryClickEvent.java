// Stand-in for the Bukkit API: a click on a raw slot of a view, top inventory first. Where no
// handler cancels it, the server exchanges the cursor and the slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {

  private final int rawSlot;
  private boolean cancelled;

  public InventoryClickEvent(InventoryView view, int rawSlot) {
    super(view);
    this.rawSlot = rawSlot;
  }

  public int getRawSlot() {
    return rawSlot;
  }

  /** The slot within the clicked inventory. */
  public int getSlot() {
    return getView().convertSlot(rawSlot);
  }

  public Inventory getClickedInventory() {
    return getView().getInventory(rawSlot);
  }

  public ItemStack getCurrentItem() {
    return getView().getItem(rawSlot);
  }

  public Player getWhoClicked() {
    return getView().getPlayer();
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
