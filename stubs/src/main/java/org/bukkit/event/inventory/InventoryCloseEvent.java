// Stand-in for the Bukkit API: a player's view was closed.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {

  public InventoryCloseEvent(InventoryView view) {
    super(view);
  }

  public Player getPlayer() {
    return getView().getPlayer();
  }
}
