// Stand-in for the Bukkit API: YAML files, read and written with snakeyaml. Keys are read as
// text, maps become sections, and maps marked "==: ItemStack" or "==: ItemMeta" become items.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  /** A missing file gives an empty configuration; one that can't be read is reported, and empty. */
  public static YamlConfiguration loadConfiguration(File file) {
    if (!file.isFile()) return new YamlConfiguration();
    try (Reader reader = Files.newBufferedReader(file.toPath())) {
      return loadConfiguration(reader);
    } catch (IOException | RuntimeException e) {
      // Reported on System.out, not through a logger as Bukkit does, so this line bypasses the
      // Server's output stream.
      System.out.println("[server] Cannot load " + file + ": " + e);
      return new YamlConfiguration();
    }
  }

  public static YamlConfiguration loadConfiguration(Reader reader) {
    YamlConfiguration config = new YamlConfiguration();
    if (new Yaml().load(reader) instanceof Map<?, ?> map) {
      map.forEach((key, value) -> config.set(String.valueOf(key), fromYaml(value)));
    }
    return config;
  }

  private static Object fromYaml(Object value) {
    if (!(value instanceof Map<?, ?> map)) return value;
    Map<String, Object> values = new LinkedHashMap<>();
    map.forEach((key, child) -> values.put(String.valueOf(key), fromYaml(child)));
    // A marker other than these two is dropped and the map becomes a plain section; Bukkit looks
    // the type up among registered serializable classes.
    Object type = values.remove("==");
    if ("ItemStack".equals(type)) return ItemStack.deserialize(values);
    if ("ItemMeta".equals(type)) return ItemMeta.deserialize(values);
    ConfigurationSection section = new ConfigurationSection();
    values.forEach(section::set);
    return section;
  }

  private static Object toYaml(Object value) {
    Map<String, Object> map = new LinkedHashMap<>();
    if (value instanceof ConfigurationSection section) {
      section.getKeys(false).forEach(key -> map.put(key, toYaml(section.get(key))));
    } else if (value instanceof ConfigurationSerializable serializable) {
      map.put("==", value.getClass().getSimpleName());
      serializable.serialize().forEach((key, child) -> map.put(key, toYaml(child)));
    } else {
      return value;
    }
    return map;
  }

  @Override
  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(this)));
  }
}
