/*
 * Collects a grid, a result item and attribute values for one fixed recipe type, using chained
 * setters that return the factory. `create` turns them into a Bukkit recipe through the type's
 * `build`, keyed under the plugin's namespace. `save` writes the same data into a configuration
 * section named by the id.
 */
package com.garlavel.recipecontrol.recipes;

import com.garlavel.recipecontrol.RecipeControl;
import com.garlavel.recipecontrol.grid.RecipeGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class RecipeFactory {

  private RecipeControl plugin;
  private RecipeType type;

  private RecipeGrid grid;

  private ItemStack result;

  private List<RecipeType.Attribute> attributes = new ArrayList<>();

  public RecipeFactory(RecipeControl plugin, RecipeType type) {
    this.plugin = plugin;
    this.type = type;
  }

  public RecipeFactory grid(RecipeGrid grid) {
    this.grid = grid;
    return this;
  }

  public RecipeFactory result(ItemStack result) {
    this.result = result;
    return this;
  }

  public RecipeFactory attribute(RecipeType.Attribute attribute) {
    this.attributes.add(attribute);
    return this;
  }

  public Recipe create(String key) {
    // Attributes are flattened to a map here; if the same key was added twice, the later value
    // wins.
    return type.build(new NamespacedKey(plugin, key), result, grid, toMap(attributes));
  }

  public void save(FileConfiguration config, String id) {
    config.set(id + ".id", id);
    // The type is stored as its lower-cased enum name.
    config.set(id + ".type", type.name().toLowerCase());
    config.set(id + ".result", result);
    // `grid` has to be set before saving, because it is dereferenced here.
    grid.save(config, id + ".input");
    for (RecipeType.Attribute attr : attributes) {
      config.set(id + ".attributes." + attr.getKey(), attr.getValue());
    }
  }

  /**
   * Builds the key-to-value map expected by `RecipeType.build`, with later entries overwriting
   * earlier ones that share a key.
   */
  private static Map<String, Object> toMap(List<RecipeType.Attribute> list) {
    Map<String, Object> map = new HashMap<>();
    for (RecipeType.Attribute attr : list) {
      map.put(attr.getKey(), attr.getValue());
    }
    return map;
  }

  public RecipeGrid getGrid() {
    return grid;
  }

  public ItemStack getResult() {
    return result;
  }

  public List<RecipeType.Attribute> getAttributes() {
    return attributes;
  }
}
