package com.garlavel.recipecontrol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in server in a temporary folder, with the plug-in loaded from its plugin.yml, driven
 * by console lines.
 */
abstract class ServerHarness {

  @TempDir
  File folder;
  Server server;
  private Console console;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /** A file in the plug-in's data folder. */
  File data(String path) {
    return new File(folder, "plugins/RecipeControl/" + path);
  }

  void write(String path, String text) throws IOException {
    data(path).getParentFile().mkdirs();
    Files.writeString(data(path).toPath(), text);
  }

  YamlConfiguration yaml(String path) {
    return YamlConfiguration.loadConfiguration(data(path));
  }

  /** Starts a new server on the same folder, so a second call is a restart. */
  RecipeControl start() throws Exception {
    server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
    Bukkit.setServer(server);
    ClassLoader loader = RecipeControl.class.getClassLoader();
    RecipeControl plugin =
        (RecipeControl) server.loadPlugin(loader.getResource("plugin.yml"), loader);
    server.enablePlugins();
    console = new Console(server);
    return plugin;
  }

  /** Runs console lines and returns what they printed. */
  String run(String... lines) {
    int from = output().length();
    for (String line : lines) {
      console.run(line);
    }
    return output().substring(from);
  }

  String output() {
    return out.toString(StandardCharsets.UTF_8);
  }

  Recipe recipe(String key) {
    String[] parts = key.split(":");
    return server.getRecipes().get(new NamespacedKey(parts[0], parts[1]));
  }

  Inventory top(String player) {
    return server.getPlayers().get(player).getOpenInventory().getTopInventory();
  }
}
