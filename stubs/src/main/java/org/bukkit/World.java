// Stand-in for the Bukkit API: the one world, where dropped items are reported.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

  private final Server server;

  public World(Server server) {
    this.server = server;
  }

  public void dropItem(Location location, ItemStack item) {
    server.print("server", "dropped " + item);
  }
}
