// Stand-in for the Bukkit API: a key with its namespace, "namespace:key".
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

  private final String namespace;
  private final String key;

  public NamespacedKey(String namespace, String key) {
    this.namespace = namespace;
    this.key = key;
  }

  /** The plug-in's name in lower case is the namespace. */
  public NamespacedKey(Plugin plugin, String key) {
    this(plugin.getName().toLowerCase(Locale.ROOT), key);
  }

  public String getNamespace() {
    return namespace;
  }

  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof NamespacedKey that
        && namespace.equals(that.namespace) && key.equals(that.key);
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespace, key);
  }

  @Override
  public String toString() {
    return namespace + ":" + key;
  }
}
