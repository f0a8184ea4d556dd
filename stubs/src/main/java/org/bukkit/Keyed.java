// Stand-in for the Bukkit API: what has a namespaced key.
package org.bukkit;

public interface Keyed {

  NamespacedKey getKey();
}
