/*
 * Checks RecipeType.build and RecipeType.attributes: each cooking kind built with no attributes
 * gets its own default cooking time and no experience, and attributes read back what was passed
 * in. The crafting kinds turn a grid with a gap into a shape whose gap has no ingredient, or into
 * a list without it.
 */
package com.garlavel.recipecontrol.recipes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garlavel.recipecontrol.grid.RecipeGrid;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.jupiter.api.Test;

class RecipeTypeTest {

  private static final NamespacedKey KEY = new NamespacedKey("test", "recipe");
  private static final ItemStack RESULT = new ItemStack(Material.COAL);

  @Test
  void cookingKindsBuildWithTheirAttributesOrDefaults() {
    RecipeGrid grid = new RecipeGrid(1, 1);
    grid.setItem(0, new RecipeChoice.MaterialChoice(Material.OAK_LOG));
    RecipeType[] kinds = {RecipeType.FURNACE, RecipeType.BLASTING, RecipeType.SMOKING,
        RecipeType.CAMPFIRE};
    // Default cooking times in the order of kinds above, checked together with zero experience.
    int[] cookTimes = {200, 100, 100, 400};
    for (int i = 0; i < kinds.length; i++) {
      CookingRecipe<?> plain = (CookingRecipe<?>) kinds[i].build(KEY, RESULT, grid, Map.of());
      assertEquals(cookTimes[i], plain.getCookingTime(), kinds[i].name());
      assertEquals(0f, plain.getExperience());

      // Experience is passed as a double 1.5 and read back as the float 1.5f, with experience
      // first and cookTime second.
      Recipe set = kinds[i].build(KEY, RESULT, grid, Map.of("experience", 1.5, "cookTime", 30));
      RecipeType.Attribute[] attributes = kinds[i].attributes(set);
      assertEquals("experience", attributes[0].getKey());
      assertEquals(1.5f, attributes[0].getValue());
      assertEquals("cookTime", attributes[1].getKey());
      assertEquals(30, attributes[1].getValue());
    }
    // An attribute name the kind does not know gives null.
    assertNull(RecipeType.FURNACE.attribute("speed", 1));
  }

  @Test
  void craftingKindsLeaveEmptyCellsOut() {
    RecipeGrid grid = new RecipeGrid(3, 1);
    grid.setItem(0, new RecipeChoice.MaterialChoice(Material.DIAMOND));
    grid.setItem(2, new RecipeChoice.MaterialChoice(Material.EMERALD));
    ShapedRecipe shaped =
        (ShapedRecipe) RecipeType.SHAPED_CRAFTING.build(KEY, RESULT, grid, Map.of());
    // The middle cell keeps its letter b in the shape, but b maps to no ingredient, so that cell
    // must be empty; c maps to the original choice.
    assertArrayEquals(new String[] {"abc"}, shaped.getShape());
    assertNull(shaped.getChoiceMap().get('b'));
    assertEquals(grid.getItem(2), shaped.getChoiceMap().get('c'));
    ShapelessRecipe shapeless =
        (ShapelessRecipe) RecipeType.SHAPELESS_CRAFTING.build(KEY, RESULT, grid, Map.of());
    // The shapeless recipe has only the two filled cells as ingredients.
    assertEquals(2, shapeless.getChoiceList().size());
  }
}
