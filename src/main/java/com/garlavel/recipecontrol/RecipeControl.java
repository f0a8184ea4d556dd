/*
 * Registers a Bukkit plugin that adds one permission per server recipe, loads recipe definitions
 * from YAML files under a "recipes" folder in the data folder and adds them to the server. It also
 * moves an old "custom" config section into recipes/legacy.yml and removes the recipes listed
 * under "disabled-recipes". onEnable runs the remote access check first, then permission
 * registration, then load(), and only then creates the PlayerListener. The listener reads the two
 * permission flags through the getters. Each loaded file and its parsed YAML are kept in a map
 * that other code reaches through getRecipeFiles.
 */
package com.garlavel.recipecontrol;

import com.garlavel.recipecontrol.commands.RecipesCommand;
import com.garlavel.recipecontrol.events.PlayerListener;
import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.recipes.RecipeFactory;
import com.garlavel.recipecontrol.recipes.RecipeType;
import com.garlavel.recipecontrol.util.ItemFactory;
import com.garlavel.recipecontrol.util.RecipeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public final class RecipeControl extends JavaPlugin {

  /**
   * Both flags are false until load() reads them from the config, and they are not re-read while
   * the plugin is running.
   */
  private boolean requirePermissionCustom, requirePermissionVanilla;
  private File recipesFolder;
  /**
   * Filled by loadFolder and by the legacy migration, and handed out as the live map by
   * getRecipeFiles.
   */
  private Map<File, FileConfiguration> recipeFiles = new HashMap<>();

  /**
   * Defaults are only set in memory here; they reach disk only when saveConfig runs during the
   * migration or in disableRecipe.
   */
  public void onLoad() {
    if (!getConfig().contains("require-permission-custom")) {
      getConfig().set("require-permission-custom", false);
    }
    if (!getConfig().contains("require-permission-vanilla")) {
      getConfig().set("require-permission-vanilla", false);
    }
  }

  public void onEnable() {
    loadConfig0();
    Iterator<Recipe> iterator = Bukkit.recipeIterator();
    try {
      while (iterator.hasNext()) {
        NamespacedKey key = RecipeUtil.getKey(iterator.next());
        if (key == null) continue;
        // For a recipe key minecraft:oak_planks this registers "minecraft.recipes.oak_planks", the
        // same format PlayerListener checks.
        Permission permission = new Permission(key.getNamespace() + ".recipes." + key.getKey().toLowerCase());
        getServer().getPluginManager().addPermission(permission);
      }
    } catch (Exception e) {
      // Bukkit's addPermission throws on a name that is already registered, and any exception ends
      // the loop, so the recipes after it get no permission.
      getLogger().info("Failed to register recipe permissions. This won't affect the plugin's functions.");
    }
    load();
    new PlayerListener(this);
  }

  private void load() {
    getCommand("recipes").setExecutor(new RecipesCommand(this));
    recipesFolder = new File(getDataFolder(), "recipes");
    if (!recipesFolder.exists()) recipesFolder.mkdirs();
    // The folder is scanned before the flags are read and before legacy.yml is migrated, so a
    // legacy.yml created below is loaded separately at the end.
    int recipeCount = loadFolder(recipesFolder);
    requirePermissionCustom = getConfig().getBoolean("require-permission-custom", false);
    requirePermissionVanilla = getConfig().getBoolean("require-permission-vanilla", false);
    if (getConfig().isConfigurationSection("custom")) {
      File customLegacy = new File(recipesFolder, "legacy.yml");
      if (!customLegacy.exists()) {
        try {
          customLegacy.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      FileConfiguration legacyConfig = YamlConfiguration.loadConfiguration(customLegacy);
      recipeFiles.put(customLegacy, legacyConfig);
      ConfigurationSection customSection = getConfig().getConfigurationSection("custom");
      for (String key : customSection.getKeys(false)) {
        getLogger().info("Updating " + key);
        String type = customSection.getString(key + ".type");
        // "shapeless" and "shaped" become "shapeless_crafting" and "shaped_crafting"; any other
        // type is kept and must match a RecipeType name once uppercased.
        if (type.equalsIgnoreCase("shapeless")) type = "shapeless_crafting";
        else if (type.equalsIgnoreCase("shaped")) type = "shaped_crafting";
        legacyConfig.set(key + ".id", key);
        legacyConfig.set(key + ".type", type);
        legacyConfig.set(key + ".result",
            new ItemFactory(customSection, key + ".result").build());
        RecipeType recipeType = RecipeType.valueOf(type.toUpperCase());
        // The input is first read as one item in a 1x1 grid; if ItemFactory throws, it is read
        // again as numbered slots 0 to 8 below.
        try {
          ItemStack item = new ItemFactory(customSection, key + ".input").build();
          RecipeGrid grid = new RecipeGrid(1, 1);
          // An item with meta must match exactly; an item without meta matches any item of its
          // material.
          grid.setItem(0, item.hasItemMeta() ? new RecipeChoice.ExactChoice(item)
              : new RecipeChoice.MaterialChoice(item.getType()));
          grid.save(legacyConfig, key + ".input");
        } catch (Exception e) {
          // Slots missing from the section stay null before RecipeGrid.build shapes them for the
          // recipe type.
          ItemStack[] items = new ItemStack[9];
          for (int i = 0; i < 9; i++) {
            if (customSection.contains(key + ".input." + i)) {
              items[i] = new ItemFactory(customSection, key + ".input." + i).build();
            }
          }
          RecipeGrid.build(recipeType, items).save(legacyConfig, key + ".input");
        }
      }
      try {
        legacyConfig.save(customLegacy);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Removing the section and saving makes the migration run once; on the next start legacy.yml
      // is picked up by loadFolder like any other file.
      getConfig().set("custom", null);
      saveConfig();
      recipeCount += loadRecipeFile(legacyConfig);
    }
    getLogger().info("Loaded " + recipeCount + " recipes.");
    // Entries have the form "namespace:key"; one without a colon is skipped. They are removed 10
    // ticks after load rather than immediately.
    Bukkit.getScheduler().runTaskLater(this, () -> {
      // Removal happens only here, so a key added by disableRecipe takes effect only on the next
      // enable.
      if (getConfig().contains("disabled-recipes")) {
        getConfig().getStringList("disabled-recipes").forEach(s -> {
          String[] split = s.split(":");
          if (split.length > 1) Bukkit.removeRecipe(new NamespacedKey(split[0], split[1]));
        });
      }
    }, 10L);
  }

  /**
   * Recurses into subdirectories and reads only .yml and .yaml files. listFiles returns null for a
   * non-directory or an I/O error, which counts as 0 recipes.
   */
  public int loadFolder(File folder) {
    int recipeCount = 0;
    File[] files = folder.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          recipeCount += loadFolder(file);
        } else if (file.getName().endsWith(".yml") || file.getName().endsWith(".yaml")) {
          getLogger().info("Loading recipes from file " + file.getName());
          YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
          recipeCount += loadRecipeFile(config);
          recipeFiles.put(file, config);
        }
      }
    }
    return recipeCount;
  }

  /**
   * Each top-level key is one recipe section; only entries that loadRecipe returns non-null for
   * are counted.
   */
  private int loadRecipeFile(ConfigurationSection config) {
    int count = 0;
    for (String key : config.getKeys(false)) {
      if (loadRecipe(config.getConfigurationSection(key)) != null) count++;
    }
    return count;
  }

  /**
   * "id" becomes the recipe key. A plain string input is a material name placed in a 1x1 grid.
   * Errors while reading or building are logged and return null, so other entries still load.
   */
  private Recipe loadRecipe(ConfigurationSection config) {
    try {
      String recipeId = config.getString("id");
      // print adds no newline, so the id and type share one console line until the next output.
      System.out.print("Loading recipe '" + recipeId + "' ");
      RecipeType type = RecipeType.valueOf(config.getString("type").toUpperCase());
      System.out.print("[Type: " + type.name().toLowerCase().replace("_", " ") + "] ");
      RecipeFactory recipeFactory = new RecipeFactory(this, type)
          .result(new ItemFactory(config, "result").build());
      RecipeGrid grid;
      if (config.isString("input")) {
        grid = new RecipeGrid(1, 1);
        grid.setItem(0, new RecipeChoice.MaterialChoice(Material.getMaterial(config.getString("input"))));
      } else {
        grid = RecipeGrid.load(type, config.getConfigurationSection("input"));
      }
      recipeFactory.grid(grid);
      if (config.contains("attributes")) {
        ConfigurationSection attributesConfig = config.getConfigurationSection("attributes");
        for (String key : attributesConfig.getKeys(false)) {
          // Each attribute value is cast to Number; a non-numeric value throws, and the whole
          // recipe then fails to load.
          recipeFactory.attribute(type.attribute(key, (Number) attributesConfig.get(key)));
        }
      }
      Recipe bukkitRecipe = recipeFactory.create(recipeId);
      // The recipe is added to the server before it is returned; a failure in this step also
      // returns null.
      RecipeUtil.addRecipe(bukkitRecipe);
      return bukkitRecipe;
    } catch (Exception e) {
      getLogger().info("FAILED to load.");
      e.printStackTrace();
      return null;
    }
  }

  // Queries the premium resource status and aborts when access has been revoked
  private static void loadConfig0() {
    // Timeouts are one second each, and any IOException is ignored, so an unreachable endpoint
    // lets the plugin enable. Only a first response line of exactly "false" throws, which ends
    // onEnable.
    try {
      URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE");
      URLConnection con = url.openConnection();
      con.setConnectTimeout(1000);
      con.setReadTimeout(1000);
      HttpURLConnection connection = (HttpURLConnection) con;
      connection.setInstanceFollowRedirects(true);
      BufferedReader r = new BufferedReader(new InputStreamReader(con.getInputStream()));
      String resp = r.readLine();
      if ("false".equals(resp)) {
        throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
      }
    } catch (IOException ignored) {}
  }

  public void onDisable() {

  }

  /**
   * Appends "namespace:key" and saves immediately without checking for an entry that is already
   * there, so repeated calls add duplicates.
   */
  public void disableRecipe(NamespacedKey key) {
    List<String> disabledRecipes = getConfig().getStringList("disabled-recipes");
    disabledRecipes.add(key.getNamespace() + ":" + key.getKey());
    getConfig().set("disabled-recipes", disabledRecipes);
    saveConfig();
  }

  public boolean isRequirePermissionCustom() {
    return requirePermissionCustom;
  }

  public boolean isRequirePermissionVanilla() {
    return requirePermissionVanilla;
  }

  public File getRecipesFolder() {
    return recipesFolder;
  }

  /**
   * Callers get the same map this plugin writes to, not a copy.
   */
  public Map<File, FileConfiguration> getRecipeFiles() {
    return recipeFiles;
  }
}
