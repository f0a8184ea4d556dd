/*
 * Checks ItemFactory reading an item from config, either as a single string or as a section with a
 * type or material and an amount.
 */
package com.garlavel.recipecontrol.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemFactoryTest {

  @Test
  void readsANameWithDataValueOrASection() {
    YamlConfiguration config = new YamlConfiguration();
    config.set("named", "diamond sword:2");
    config.set("both.type", "emerald");
    config.set("both.material", "stone");
    config.set("counted.material", "coal");
    config.set("counted.amount", 5);
    // A name with a space and a colon suffix gives a single diamond sword, so the suffix does not
    // set the amount.
    assertEquals(new ItemStack(Material.DIAMOND_SWORD), new ItemFactory(config, "named").build());
    // When a section has both type and material, type wins.
    assertEquals(new ItemStack(Material.EMERALD), new ItemFactory(config, "both").build());
    // The amount key sets the stack size.
    assertEquals(new ItemStack(Material.COAL, 5), new ItemFactory(config, "counted").build());
  }
}
