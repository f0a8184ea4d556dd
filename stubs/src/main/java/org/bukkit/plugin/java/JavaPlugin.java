// Stand-in for the Bukkit API: a plug-in's main class; the server gives it its name, data folder
// and logger before onLoad.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

  private Server server;
  private String name;
  private File dataFolder;
  private Logger logger;
  private FileConfiguration config;

  /**
   * Public here, unlike Bukkit, where the plug-in loader sets these up itself.
   */
  public final void init(Server server, String name, File dataFolder, Logger logger) {
    this.server = server;
    this.name = name;
    this.dataFolder = dataFolder;
    this.logger = logger;
  }

  public void onLoad() {
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  /** config.yml in the data folder, read once. */
  public FileConfiguration getConfig() {
    if (config == null) {
      // Unlike Bukkit, no defaults from the plug-in's own bundled config.yml are added.
      config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      logger.severe("Could not save config.yml: " + e);
    }
  }

  public PluginCommand getCommand(String name) {
    return server.getPluginCommand(name);
  }

  @Override
  public String getName() {
    return name;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public Logger getLogger() {
    return logger;
  }

  public Server getServer() {
    return server;
  }
}
