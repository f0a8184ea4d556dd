// Stand-in for the Bukkit API: a plug-in, known by its name.
package org.bukkit.plugin;

public interface Plugin {

  String getName();
}
