/*
 * Checks RecipeGrid on its own: building a grid from a crafting table's nine cells, saving it to
 * YAML and loading it back, and reading grids from shaped and shapeless recipes. Cells count row
 * by row, so in a 2x2 grid cell 3 is the lower right one.
 */
package com.garlavel.recipecontrol.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlavel.recipecontrol.recipes.RecipeType;
import com.garlavel.recipecontrol.util.ItemFactory;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeGridTest {

  private static final ItemStack DIAMOND = new ItemStack(Material.DIAMOND);
  private static final ItemStack EMERALD = new ItemStack(Material.EMERALD);

  @Test
  void buildTrimsToTheBoxOfTheFilledCells() {
    ItemStack[] items = new ItemStack[9];
    items[0] = new ItemStack(Material.AIR);
    items[1] = DIAMOND;
    items[2] = new ItemStack(Material.AIR);
    items[5] = EMERALD;
    // AIR counts as empty, so only cells 1 and 5 are filled; in a 3-wide table they span rows 0 to
    // 1 and columns 1 to 2, giving a 2x2 box with the diamond in cell 0 and the emerald in cell 3.
    RecipeGrid grid = RecipeGrid.build(RecipeType.SHAPED_CRAFTING, items);
    assertEquals(2, grid.getWidth());
    assertEquals(2, grid.getHeight());
    assertTrue(grid.getItem(0).test(DIAMOND));
    assertNull(grid.getItem(1));
    assertNull(grid.getItem(2));
    assertTrue(grid.getItem(3).test(EMERALD));
    // A table with nothing in it gives no grid.
    assertNull(RecipeGrid.build(RecipeType.SHAPED_CRAFTING, new ItemStack[9]));
  }

  @Test
  void savedGridLoadsBackUnchanged(@TempDir File folder) throws Exception {
    RecipeGrid grid = new RecipeGrid(2, 2);
    // An exact choice with a display name, saved and reloaded, must still match only an item with
    // that name.
    grid.setItem(0, new RecipeChoice.ExactChoice(
        new ItemFactory(Material.DIAMOND).display("Gem").build()));
    grid.setItem(1, 1, new RecipeChoice.MaterialChoice(Material.EMERALD));
    YamlConfiguration config = new YamlConfiguration();
    grid.save(config, "input");
    File file = new File(folder, "grid.yml");
    config.save(file);
    config = YamlConfiguration.loadConfiguration(file);

    RecipeGrid loaded =
        RecipeGrid.load(RecipeType.SHAPED_CRAFTING, config.getConfigurationSection("input"));
    assertEquals(2, loaded.getWidth());
    assertEquals(2, loaded.getHeight());
    assertTrue(loaded.getItem(0).test(grid.getItem(0).getItemStack()));
    // A plain diamond without the name fails the exact choice that was loaded back.
    assertFalse(loaded.getItem(0).test(DIAMOND));
    assertNull(loaded.getItem(1));
    assertNull(loaded.getItem(2));
    assertTrue(loaded.getItem(3).test(EMERALD));
    // Smithing matches on material only.
    RecipeGrid smithing =
        RecipeGrid.load(RecipeType.SMITHING, config.getConfigurationSection("input"));
    // Loaded as smithing, the same named diamond entry matches a plain diamond.
    assertTrue(smithing.getItem(0).test(DIAMOND));
  }

  @Test
  void ofReadsShapedAndShapelessRecipes() {
    ShapedRecipe shaped = new ShapedRecipe(new NamespacedKey("test", "shaped"), DIAMOND);
    shaped.shape("a ", "ab");
    shaped.setIngredient('a', new RecipeChoice.MaterialChoice(Material.DIAMOND));
    shaped.setIngredient('b', new RecipeChoice.MaterialChoice(Material.EMERALD));
    // The shape rows are a-space and ab, so cell 1 is empty, cell 2 is the diamond and cell 3 the
    // emerald.
    RecipeGrid grid = RecipeGrid.of(shaped);
    assertEquals(2, grid.getWidth());
    assertEquals(2, grid.getHeight());
    assertNull(grid.getItem(1));
    assertTrue(grid.getItem(2).test(DIAMOND));
    assertTrue(grid.getItem(3).test(EMERALD));

    ShapelessRecipe shapeless = new ShapelessRecipe(new NamespacedKey("test", "loose"), DIAMOND);
    shapeless.addIngredient(new RecipeChoice.MaterialChoice(Material.EMERALD));
    shapeless.addIngredient(new RecipeChoice.MaterialChoice(Material.DIAMOND));
    grid = RecipeGrid.of(shapeless);
    // A shapeless recipe becomes a full 3x3 grid with its ingredients in list order and the rest
    // empty.
    assertEquals(9, grid.size());
    assertTrue(grid.getItem(0).test(EMERALD));
    assertTrue(grid.getItem(1).test(DIAMOND));
    assertNull(grid.getItem(2));
  }
}
