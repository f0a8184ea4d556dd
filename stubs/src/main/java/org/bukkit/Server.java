// Stand-in for a Bukkit server: it loads the plug-ins in plugins/, keeps the recipes, players,
// commands, listeners and scheduled tasks, and prints what concerns whom to its output.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice.MaterialChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

  private final File folder;
  private final PrintStream out;
  private final PluginManager pluginManager = new PluginManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final World world = new World(this);
  private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final CommandSender console = new CommandSender() {
    @Override
    public void sendMessage(String message) {
      print("console", message);
    }
  };

  /** The folder is the server's working folder: plug-ins sit in its plugins/ folder. */
  public Server(File folder, PrintStream out) {
    this.folder = folder;
    this.out = out;
    addBuiltInRecipes();
  }

  /** A few recipes of each kind in the minecraft namespace, as a new world has. */
  private void addBuiltInRecipes() {
    ShapedRecipe chest = new ShapedRecipe(minecraft("chest"), new ItemStack(Material.CHEST));
    chest.shape("###", "# #", "###");
    chest.setIngredient('#', new MaterialChoice(Material.OAK_PLANKS));
    ShapedRecipe stick = new ShapedRecipe(minecraft("stick"), new ItemStack(Material.STICK, 4));
    stick.shape("#", "#");
    stick.setIngredient('#', new MaterialChoice(Material.OAK_PLANKS));
    ShapelessRecipe planks =
        new ShapelessRecipe(minecraft("oak_planks"), new ItemStack(Material.OAK_PLANKS, 4));
    planks.addIngredient(new MaterialChoice(Material.OAK_LOG));
    ItemStack ingot = new ItemStack(Material.IRON_INGOT);
    ItemStack cookedBeef = new ItemStack(Material.COOKED_BEEF);
    MaterialChoice rawIron = new MaterialChoice(Material.RAW_IRON);
    MaterialChoice beef = new MaterialChoice(Material.BEEF);
    for (Recipe recipe : new Recipe[] {chest, stick, planks,
        new FurnaceRecipe(minecraft("iron_ingot"), ingot, rawIron, 0.7f, 200),
        new BlastingRecipe(minecraft("iron_ingot_from_blasting"), ingot, rawIron, 0.7f, 100),
        new SmokingRecipe(minecraft("cooked_beef_from_smoking"), cookedBeef, beef, 0.35f, 100),
        new CampfireRecipe(minecraft("cooked_beef_from_campfire"), cookedBeef, beef, 0.35f, 600),
        new StonecuttingRecipe(minecraft("stone_bricks_from_stonecutting"),
            new ItemStack(Material.STONE_BRICKS), new MaterialChoice(Material.STONE)),
        new SmithingRecipe(minecraft("netherite_sword_smithing"),
            new ItemStack(Material.NETHERITE_SWORD), new MaterialChoice(Material.DIAMOND_SWORD),
            new MaterialChoice(Material.NETHERITE_INGOT))}) {
      addRecipe(recipe);
    }
  }

  private static NamespacedKey minecraft(String key) {
    return new NamespacedKey("minecraft", key);
  }

  /** Loads every jar in the folder as a plug-in; enablePlugins then enables them. */
  public void loadPlugins(File pluginsFolder) throws Exception {
    File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
    if (jars == null) return;
    for (File jar : jars) {
      URLClassLoader loader =
          new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
      loadPlugin(loader.findResource("plugin.yml"), loader);
    }
  }

  /**
   * Reads a plugin.yml, creates its main class with plugins/NAME/ as its data folder, registers
   * its commands and calls onLoad.
   */
  public JavaPlugin loadPlugin(URL description, ClassLoader loader) throws Exception {
    YamlConfiguration yml;
    try (Reader reader = new InputStreamReader(description.openStream(), StandardCharsets.UTF_8)) {
      yml = YamlConfiguration.loadConfiguration(reader);
    }
    String name = yml.getString("name");
    JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main"), true, loader)
        .getConstructor().newInstance();
    plugin.init(this, name, new File(new File(folder, "plugins"), name), logger(name));
    ConfigurationSection pluginCommands = yml.getConfigurationSection("commands");
    if (pluginCommands != null) {
      for (String command : pluginCommands.getKeys(false)) {
        // Only the command names are read. Aliases and the other entries under a command are
        // ignored, so an alias is reported as an unknown command, unlike Bukkit.
        commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand());
      }
    }
    plugins.add(plugin);
    print("server", "Loading " + name + " " + yml.getString("version"));
    plugin.onLoad();
    return plugin;
  }

  /** A plug-in that throws while enabling is logged, as a server does, and the others go on. */
  public void enablePlugins() {
    for (JavaPlugin plugin : plugins) {
      print("server", "Enabling " + plugin.getName());
      try {
        plugin.onEnable();
      } catch (RuntimeException e) {
        print("server", "Error enabling " + plugin.getName() + ": " + e);
        e.printStackTrace(out);
      }
    }
  }

  public void disablePlugins() {
    for (JavaPlugin plugin : plugins) {
      print("server", "Disabling " + plugin.getName());
      // Nothing is caught here, so a plug-in that throws in onDisable keeps the later ones from
      // being disabled, unlike Bukkit, which logs the failure and goes on.
      plugin.onDisable();
    }
  }

  private Logger logger(String name) {
    Logger logger = Logger.getAnonymousLogger();
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      @Override
      public void publish(LogRecord record) {
        // Only the raw message is printed, so placeholders such as {0} are not filled from the
        // record's parameters, and neither the level nor an attached exception is shown.
        print(name, record.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    });
    return logger;
  }

  /** Runs "command args" as the sender: false where no plug-in registered the command. */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] words = commandLine.trim().split(" +");
    PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
    if (command == null) {
      sender.sendMessage("Unknown command: " + words[0]);
      return false;
    }
    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  /** A recipe whose key is taken already is refused, as a server refuses it. */
  public boolean addRecipe(Recipe recipe) {
    NamespacedKey key = ((Keyed) recipe).getKey();
    if (recipes.containsKey(key)) throw new IllegalStateException("Duplicate recipe " + key);
    recipes.put(key, recipe);
    return true;
  }

  public Player join(String name) {
    Player player = new Player(this, name);
    players.put(name, player);
    print("server", name + " joined the game");
    return player;
  }

  /** One line of output, marked with whom it concerns; colour codes are left out. */
  public void print(String who, String text) {
    out.println("[" + who + "] " + ChatColor.stripColor(text));
  }

  public PluginCommand getPluginCommand(String name) {
    return commands.get(name.toLowerCase(Locale.ROOT));
  }

  public CommandSender getConsoleSender() {
    return console;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public World getWorld() {
    return world;
  }

  public Map<NamespacedKey, Recipe> getRecipes() {
    // The live map is returned, so a caller's changes reach the server's recipes; Bukkit offers an
    // iterator instead.
    return recipes;
  }

  public Map<String, Player> getPlayers() {
    return players;
  }
}
