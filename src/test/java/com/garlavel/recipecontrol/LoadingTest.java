/*
 * Writes recipe and config files before start, then checks what the plug-in sets up on enable: its
 * default flags, command and permissions, each recipe kind read from YAML files in nested folders,
 * the move of an old custom config section, and the delayed removal of disabled recipes. The log
 * line with the count tells how many entries loaded.
 */
package com.garlavel.recipecontrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;
import org.junit.jupiter.api.Test;

class LoadingTest extends ServerHarness {

  @Test
  void enablesWithDefaultsCommandAndPermissions() throws Exception {
    write("recipes/a.yml", "cut: {id: cut, type: stonecutting, result: STONE, input: COAL}");
    RecipeControl plugin = start();
    // The fallback is true, so these pass only if the config holds both flags as false.
    assertFalse(plugin.getConfig().getBoolean("require-permission-custom", true));
    assertFalse(plugin.getConfig().getBoolean("require-permission-vanilla", true));
    assertNotNull(server.getPluginCommand("recipes"));
    // A permission exists for a vanilla recipe key, under the minecraft namespace.
    assertNotNull(server.getPluginManager().getPermission("minecraft.recipes.chest"));
    // The one stonecutting entry is the only recipe loaded, as the count shows.
    assertTrue(output().contains("[RecipeControl] Loaded 1 recipes."));
  }

  @Test
  void loadsEveryKindFromRecipeFilesAndSkipsABrokenEntry() throws Exception {
    // Four entries here do not load: an unknown result material, a misspelled type, no type, and a
    // value that is not a section.
    write("recipes/crafting.yml", """
        shaped: {id: shaped, type: shaped_crafting, result: DIAMOND_BLOCK,
          input: {gridWidth: 2, gridHeight: 1, items: {0: DIAMOND, 1: EMERALD}}}
        shapeless: {id: shapeless, type: shapeless_crafting, input: GOLD_INGOT,
          result: {type: GOLDEN_APPLE, amount: 2}}
        broken: {id: broken, type: furnace, result: NO_SUCH_MATERIAL, input: STONE}
        misspelled: {id: misspelled, type: furnaec, result: COAL, input: STONE}
        untyped: {id: untyped, result: COAL, input: STONE}
        plain: not a section
        """);
    // A file in a subfolder with the .yaml extension is read as well.
    write("recipes/cooking/all.yaml", """
        furnace: {id: furnace, type: furnace, result: COAL, input: OAK_LOG,
          attributes: {experience: 0.5, cookTime: 150}}
        blasting: {id: blasting, type: blasting, result: GOLD_INGOT, input: RAW_IRON}
        smoking: {id: smoking, type: smoking, result: COOKED_BEEF, input: BEEF}
        campfire: {id: campfire, type: campfire, result: COAL, input: BEEF,
          attributes: {cookTime: 20}}
        """);
    write("recipes/other.yml", """
        cut: {id: cut, type: stonecutting, input: STONE,
          result: {==: ItemStack, type: STONE_BRICKS, meta: {==: ItemMeta, display-name: Cut}}}
        smith: {id: smith, type: smithing, result: DIAMOND_SWORD,
          input: {gridWidth: 2, items: {0: DIAMOND_SWORD, 1: EMERALD}}}
        """);
    start();
    assertTrue(output().contains("FAILED to load."));
    // Eight load: two crafting, four cooking, one stonecutting and one smithing; the four bad
    // entries above leave a failure line but do not stop the rest.
    assertTrue(output().contains("Loaded 8 recipes."));
    assertNull(recipe("recipecontrol:broken"));

    ShapedRecipe shaped = (ShapedRecipe) recipe("recipecontrol:shaped");
    // A grid 2 wide and 1 high gives one row, with cell 1 (the emerald) as b.
    assertArrayEquals(new String[] {"ab"}, shaped.getShape());
    assertTrue(shaped.getChoiceMap().get('b').test(new ItemStack(Material.EMERALD)));
    ShapelessRecipe shapeless = (ShapelessRecipe) recipe("recipecontrol:shapeless");
    // The result can be a section with a type and an amount.
    assertEquals(new ItemStack(Material.GOLDEN_APPLE, 2), shapeless.getResult());
    assertTrue(shapeless.getChoiceList().get(0).test(new ItemStack(Material.GOLD_INGOT)));

    FurnaceRecipe furnace = (FurnaceRecipe) recipe("recipecontrol:furnace");
    // Both attributes from the furnace entry are applied.
    assertEquals(150, furnace.getCookingTime());
    assertEquals(0.5f, furnace.getExperience());
    assertInstanceOf(BlastingRecipe.class, recipe("recipecontrol:blasting"));
    assertInstanceOf(SmokingRecipe.class, recipe("recipecontrol:smoking"));
    assertEquals(20, ((CampfireRecipe) recipe("recipecontrol:campfire")).getCookingTime());

    StonecuttingRecipe cut = (StonecuttingRecipe) recipe("recipecontrol:cut");
    // A serialized ItemStack with item meta keeps its display name.
    assertEquals("Cut", cut.getResult().getItemMeta().getDisplayName());
    SmithingRecipe smith = (SmithingRecipe) recipe("recipecontrol:smith");
    // In a 2-wide smithing grid, cell 0 is the base and cell 1 the addition.
    assertTrue(smith.getBase().test(new ItemStack(Material.DIAMOND_SWORD)));
    assertTrue(smith.getAddition().test(new ItemStack(Material.EMERALD)));
  }

  @Test
  void movesTheOldCustomSectionIntoLegacyYmlThatTheEditorThenDeletesFrom() throws Exception {
    write("recipes/legacy.yml", "kept: {id: kept, type: furnace, result: STONE, input: COAL}");
    write("config.yml", """
        custom:
          blocky: {type: shaped, result: DIAMOND_BLOCK, input: {0: DIAMOND, 4: EMERALD}}
          ash: {type: furnace, result: COAL, input: OAK_LOG}
        """);
    start();
    // The custom section leaves config.yml and its entries join kept in legacy.yml, the old type
    // shaped being written as shaped_crafting.
    assertFalse(yaml("config.yml").contains("custom"));
    YamlConfiguration legacy = yaml("recipes/legacy.yml");
    assertEquals("shaped_crafting", legacy.getString("blocky.type"));
    assertEquals("furnace", legacy.getString("ash.type"));
    ShapedRecipe blocky = (ShapedRecipe) recipe("recipecontrol:blocky");
    // Inputs 0 and 4 of a 3-wide grid are the corners of a 2x2 box, so the shape is two rows with
    // cell 4 (the emerald) as d.
    assertArrayEquals(new String[] {"ab", "cd"}, blocky.getShape());
    assertTrue(blocky.getChoiceMap().get('d').test(new ItemStack(Material.EMERALD)));
    assertNotNull(recipe("recipecontrol:ash"));
    // Three recipes: kept plus the two moved entries.
    assertTrue(output().contains("Loaded 3 recipes."));
    // The furnace page lists minecraft:iron_ingot, then kept, then ash.
    assertTrue(run("join Steve", "Steve /recipes", "click Steve 14", "click Steve 1",
        "click Steve 42").contains("Successfully deleted kept"));
    // Deleting kept rewrites legacy.yml but leaves the two moved entries in it.
    assertEquals(Set.of("blocky", "ash"), yaml("recipes/legacy.yml").getKeys(false));
  }

  @Test
  void removesDisabledRecipesTenTicksAfterEnabling() throws Exception {
    write("config.yml", "disabled-recipes: ['minecraft:stick', 'minecraft:iron_ingot']");
    start();
    // After nine ticks the disabled recipe is still registered; the tenth removes both.
    run("tick 9");
    assertNotNull(recipe("minecraft:stick"));
    run("tick");
    assertNull(recipe("minecraft:stick"));
    assertNull(recipe("minecraft:iron_ingot"));
  }
}
