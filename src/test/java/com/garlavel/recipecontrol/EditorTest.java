/*
 * Drives the recipe editor through console lines on the harness server: a player opens /recipes,
 * clicks raw slots and answers chat prompts. Each test then checks the printed replies, the
 * recipes registered on the server and the YAML files the plug-in writes. Tests that call start a
 * second time restart on the same folder, which proves that what was saved loads again.
 */
package com.garlavel.recipecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/** Clicks are raw slots: the page's slots first, then the player's inventory. */
class EditorTest extends ServerHarness {

  @Test
  void recipesOpensTheKindPageForAPlayerOnly() throws Exception {
    start();
    run("join Steve", "/recipes");
    // Sent from the console, /recipes leaves Steve's default view as it was; only Steve's own
    // command opens the page.
    assertEquals("Crafting", top("Steve").getTitle());
    run("Steve /recipes");
    Inventory page = top("Steve");
    assertEquals("What Type of Recipe?", page.getTitle());
    // getType is called on every slot, so the page must fill all of them or this throws; exactly
    // eight slots hold something other than the black glass pane.
    assertEquals(8, IntStream.range(0, page.getSize())
        .filter(i -> page.getItem(i).getType() != Material.BLACK_STAINED_GLASS_PANE).count());
  }

  @Test
  void createsAShapelessRecipeWithAGapAndItCrafts() throws Exception {
    start();
    // Kind, Create New Recipe, the result into slot 11, then inputs in cells 0 and 2.
    run("join Steve", "give Steve diamond_block", "give Steve gold_ingot", "give Steve emerald",
        "Steve /recipes", "click Steve 12", "click Steve 49",
        "click Steve 27", "click Steve 11", "click Steve 15",
        "click Steve 46", "click Steve 0", "click Steve 47", "click Steve 2", "click Steve 41");
    // A name with a space or a dot makes the plug-in ask for the name again, and nothing is
    // written under it; a slash is accepted.
    assertTrue(run("chat Steve Gold Apple").contains("What do you want to call the recipe?"));
    assertTrue(run("chat Steve gold.apple").contains("What do you want to call the recipe?"));
    assertFalse(yaml("recipes/shapeless_crafting.yml").contains("Gold Apple"));
    assertTrue(run("chat Steve gold/apple").contains("Saved new recipe gold/apple"));
    // The entry goes into a file named after the recipe type, keyed by the name typed in chat.
    assertEquals("shapeless_crafting", yaml("recipes/shapeless_crafting.yml")
        .getString("gold/apple.type"));
    String crafted = "crafting result: DIAMOND_BLOCK";
    // The recipe is shapeless, so the emerald in cell 0 and the gold in cell 4 match, although the
    // editor filled cells 0 and 2.
    assertTrue(run("craft Steve emerald - - - gold_ingot - - - -").contains(crafted));

    // After the restart the recipe is read back from the file, and a player who joins later crafts
    // it with the inputs in a third arrangement.
    start();
    assertNotNull(recipe("recipecontrol:gold/apple"));
    assertTrue(run("join Alex", "craft Alex gold_ingot emerald - - - - - - -").contains(crafted));
  }

  @Test
  void editsAnotherNamespacesRecipeIntoItsOwn() throws Exception {
    start();
    run("join Steve", "Steve /recipes", "click Steve 14", "click Steve 0", "click Steve 38",
        "chat Steve 150");
    assertEquals("Recipe Editor", top("Steve").getTitle());
    assertTrue(top("Steve").getItem(38).getItemMeta().getLore().get(0).endsWith("150"));
    // Saving an edited minecraft recipe lists the original in disabled-recipes, removes it from
    // the server and registers a copy under the plug-in's namespace with the same path.
    assertTrue(run("click Steve 41").contains("Modifications saved successfully!"));
    assertEquals(List.of("minecraft:iron_ingot"),
        yaml("config.yml").getStringList("disabled-recipes"));
    assertNull(recipe("minecraft:iron_ingot"));
    assertEquals(150, ((FurnaceRecipe) recipe("recipecontrol:iron_ingot")).getCookingTime());
    // The fallback 0 makes a missing attribute fail the check instead of passing by chance.
    assertEquals(150, yaml("recipes/furnace.yml").getInt("iron_ingot.attributes.cookTime", 0));
  }

  @Test
  void refusesASmithingRecipeWithOneInputAndKeepsTheOldOne() throws Exception {
    start();
    // The addition taken out of the netherite sword's recipe.
    run("join Steve", "Steve /recipes", "click Steve 34", "click Steve 0", "click Steve 1");
    // With the addition gone the smithing recipe has one input, so the save fails, the original
    // stays registered and nothing is disabled.
    assertTrue(run("click Steve 41").contains("Failed to save changes."));
    assertNotNull(recipe("minecraft:netherite_sword_smithing"));
    assertEquals(List.of(), yaml("config.yml").getStringList("disabled-recipes"));
  }

  @Test
  void deletesItsOwnRecipesFromServerAndFileWithThoseSavedInTheRun() throws Exception {
    write("recipes/stonecutting.yml",
        "cut: {id: cut, type: stonecutting, result: STONE, input: COAL}");
    start();
    // A new stonecutting recipe saved in this run, then cut deleted, then the new one.
    run("join Steve", "give Steve stone_bricks", "give Steve stone", "Steve /recipes",
        "click Steve 32", "click Steve 49", "click Steve 27", "click Steve 11", "click Steve 15",
        "click Steve 46", "click Steve 10", "click Steve 41", "chat Steve fresh",
        "Steve /recipes", "click Steve 32", "click Steve 1");
    // The first entry on the stonecutting page is cut; deleting it removes it from the server and
    // from the file, but leaves fresh, saved earlier in this run, in place.
    assertTrue(run("click Steve 42").contains("Successfully deleted cut"));
    assertNull(recipe("recipecontrol:cut"));
    assertEquals(Set.of("fresh"), yaml("recipes/stonecutting.yml").getKeys(false));
    // The same slot now lists fresh, and deleting it leaves the file with no keys.
    run("Steve /recipes", "click Steve 32", "click Steve 1");
    assertTrue(run("click Steve 42").contains("Successfully deleted fresh"));
    assertEquals(Set.of(), yaml("recipes/stonecutting.yml").getKeys(false));
  }

  @Test
  void reSavesARecipeWithAnotherGridShapeThatLoadsAgain() throws Exception {
    // The YAML key is loose but the id is gap, and the key checked after the restart is
    // recipecontrol:gap, so the registered key follows the id.
    write("recipes/example.yml", """
        loose: {id: gap, type: shapeless_crafting, result: DIAMOND_BLOCK,
          input: {gridWidth: 3, items: {0: GOLD_INGOT, 2: EMERALD}}}
        """);
    start();
    // The editor shows the two inputs side by side, so the grid saved is 2x1. It goes into
    // shapeless_crafting.yml, in place of the entry in example.yml.
    run("join Steve", "Steve /recipes", "click Steve 12", "click Steve 1", "click Steve 41");
    // The re-saved recipe is no longer in example.yml, which now has no keys.
    assertEquals(Set.of(), yaml("recipes/example.yml").getKeys(false));
    start();
    assertNotNull(recipe("recipecontrol:gap"));
    // The output buffer spans both starts, so this covers the first load as well as the reload.
    assertFalse(output().contains("FAILED to load."));
  }
}
