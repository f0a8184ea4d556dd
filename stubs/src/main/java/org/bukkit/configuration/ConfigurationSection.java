// Stand-in for the Bukkit API: a section of a YAML file, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

  private final Map<String, Object> values = new LinkedHashMap<>();

  /** The keys in file order; deep adds the paths inside subsections, "a.b". */
  public Set<String> getKeys(boolean deep) {
    Set<String> keys = new LinkedHashSet<>();
    values.forEach((key, value) -> {
      keys.add(key);
      if (deep && value instanceof ConfigurationSection section) {
        section.getKeys(true).forEach(path -> keys.add(key + "." + path));
      }
    });
    return keys;
  }

  public Object get(String path) {
    int dot = path.indexOf('.');
    if (dot < 0) return values.get(path);
    Object child = values.get(path.substring(0, dot));
    if (!(child instanceof ConfigurationSection section)) return null;
    return section.get(path.substring(dot + 1));
  }

  /** Creates the sections on the way; null removes the value. */
  public void set(String path, Object value) {
    int dot = path.indexOf('.');
    if (dot < 0) {
      if (value == null) values.remove(path);
      else values.put(path, value);
      return;
    }
    String head = path.substring(0, dot);
    if (!(values.get(head) instanceof ConfigurationSection)) {
      if (value == null) return;
      values.put(head, new ConfigurationSection());
    }
    ((ConfigurationSection) values.get(head)).set(path.substring(dot + 1), value);
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  public boolean isString(String path) {
    return get(path) instanceof String;
  }

  public boolean isList(String path) {
    return get(path) instanceof List;
  }

  public boolean isConfigurationSection(String path) {
    return get(path) instanceof ConfigurationSection;
  }

  public boolean isItemStack(String path) {
    return get(path) instanceof ItemStack;
  }

  public String getString(String path) {
    return getString(path, null);
  }

  /** Any plain value as text; def where there is none or it is a section. */
  public String getString(String path, String def) {
    Object value = get(path);
    return value == null || value instanceof ConfigurationSection ? def : value.toString();
  }

  /** A new list, empty where the path holds none. */
  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    if (get(path) instanceof List<?> values) {
      values.forEach(value -> list.add(String.valueOf(value)));
    }
    return list;
  }

  public int getInt(String path, int def) {
    return get(path) instanceof Number number ? number.intValue() : def;
  }

  public boolean getBoolean(String path, boolean def) {
    return get(path) instanceof Boolean value ? value : def;
  }

  public ConfigurationSection getConfigurationSection(String path) {
    return get(path) instanceof ConfigurationSection section ? section : null;
  }

  public ItemStack getItemStack(String path) {
    return get(path) instanceof ItemStack item ? item : null;
  }

  public <T> T getSerializable(String path, Class<T> type) {
    Object value = get(path);
    return type.isInstance(value) ? type.cast(value) : null;
  }
}
