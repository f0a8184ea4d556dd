// Stand-in for the Bukkit API: the registered handlers.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

  /** Also from inside one of the listener's own handlers. */
  public static void unregisterAll(Listener listener) {
    Bukkit.getServer().getPluginManager().unregisterAll(listener);
  }
}
