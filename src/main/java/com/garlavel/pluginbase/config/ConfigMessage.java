/*
 * Holds a configured message as colored lines and fills placeholders; replacements is a flat array
 * of target-value pairs applied in order to each line.
 */
package com.garlavel.pluginbase.config;

import com.garlavel.pluginbase.utils.Colors;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;

public class ConfigMessage {

  private String[] message;

  public ConfigMessage(@NotNull ConfigurationSection config, @NotNull String path) {
    if (config.isString(path)) {
      message = new String[] {Colors.color(config.getString(path))};
    } else {
      message = Colors.color(config.getStringList(path)).toArray(new String[0]);
    }
  }

  public String[] toArray(Object[] replacements) {
    return Arrays.stream(message).map(message -> {
      // Pairs are read at indices 0-1, 2-3 and so on; with an odd length the last element is
      // ignored, so {"%a", 1, "%b"} only replaces %a.
      for (int i = 0; i < replacements.length - 1; i += 2) {
        message = message.replace(replacements[i].toString(), replacements[i + 1].toString());
      }
      return message;
    }).toArray(String[]::new);
  }

  public String join(CharSequence delimiter, Object[] replacements) {
    return String.join(delimiter, toArray(replacements));
  }

  public String getAsString(Object[] replacements) {
    return join(" ", replacements);
  }

  /**
   * Each substituted line goes to the sender as its own message.
   */
  public void send(@NotNull CommandSender sender, @NotNull Object[] replacements) {
    for (String line : this.message) {
      for (int i = 0; i < replacements.length - 1; i += 2) {
        line = line.replace(replacements[i].toString(), replacements[i + 1].toString());
      }
      sender.sendMessage(line);
    }
  }

}
