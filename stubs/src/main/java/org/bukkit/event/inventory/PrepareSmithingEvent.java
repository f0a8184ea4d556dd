// Stand-in for the Bukkit API: a smithing table was filled (base slot 0, addition slot 1); the
// server puts the result, which setResult changes, in slot 2 once the handlers have run.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PrepareSmithingEvent extends InventoryEvent {

  private ItemStack result;

  public PrepareSmithingEvent(InventoryView view, ItemStack result) {
    super(view);
    this.result = result;
  }

  public ItemStack getResult() {
    return result;
  }

  public void setResult(ItemStack result) {
    this.result = result;
  }
}
