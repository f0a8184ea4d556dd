/*
 * Indexes every string or list value in a configuration, at any depth and under its full path, as
 * a ConfigMessage for later sending.
 */
package com.garlavel.pluginbase.config;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

  private Map<String, ConfigMessage> messages = new HashMap<>();

  public Config(FileConfiguration configuration) {
    configuration.getKeys(true).forEach(key -> {
      if (configuration.isString(key) || configuration.isList(key)) {
        messages.put(key, new ConfigMessage(configuration, key));
      }
    });
  }

  public ConfigMessage getMessage(String path) {
    return messages.get(path);
  }

  public void send(CommandSender sender, String messagePath,
      Object[] replacements) {
    // An unloaded path makes getMessage return null, so this call throws.
    getMessage(messagePath).send(sender, replacements);
  }

}
