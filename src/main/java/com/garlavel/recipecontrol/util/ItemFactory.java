/*
 * Builds Bukkit item stacks from either a material or a config entry, which may be a material name
 * string, a serialized item stack, or a section with a type or material, an amount and optional
 * meta. Chainable setters change the held stack's meta, and build hands out a clone so the factory
 * can be reused.
 */
package com.garlavel.recipecontrol.util;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Simple tool to create items easier.
 */
public class ItemFactory {

  private ItemStack item;

  public ItemFactory(Material type) {
    item = new ItemStack(type);
  }

  @SuppressWarnings("deprecation")
  public ItemFactory(ConfigurationSection config, String key) {
    if (config.isString(key)) {
      // For example, "oak log:2" becomes "OAK LOG:2", then OAK_LOG:2, and finally OAK_LOG.
      String material = config.getString(key).toUpperCase().replace(" ", "_");
      if (material.contains(":")) {
        material = material.split(":")[0]; // Remove DV.
      }
      item = new ItemStack(Material.getMaterial(material));
    } else if (config.isItemStack(key)) {
      item = config.getItemStack(key);
    } else if (config.isConfigurationSection(key)) {
      ConfigurationSection section = config.getConfigurationSection(key);
      // The "type" key wins, and "material" is read only as its fallback.
      String material =
          section.getString("type", section.getString("material")).toUpperCase().replace(" ", "_");
      int amount = section.getInt("amount", 1);
      item = new ItemStack(Material.getMaterial(material), amount);
      if (section.contains("meta")) {
        ItemMeta meta = section.getSerializable("meta", ItemMeta.class);
        if (meta != null) {
          item.setItemMeta(meta);
        }
      }
    }
  }

  public ItemStack build() {
    // Cloning keeps later setter calls from changing stacks that were already built.
    return item.clone();
  }

  public ItemFactory display(String display) {
    // The meta must be written back with setItemMeta for the change to reach the stack, and the
    // other setters follow the same pattern.
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(display);
    item.setItemMeta(meta);
    return this;
  }

  public ItemFactory lore(String... lore) {
    ItemMeta meta = item.getItemMeta();
    meta.setLore(Arrays.asList(lore));
    item.setItemMeta(meta);
    return this;
  }

  public ItemFactory flags(ItemFlag... flag) {
    ItemMeta meta = item.getItemMeta();
    meta.addItemFlags(flag);
    item.setItemMeta(meta);
    return this;
  }

}
