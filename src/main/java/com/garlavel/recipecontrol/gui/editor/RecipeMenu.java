/*
 * Holds one player's recipe being edited: its type, a factory for that type, and the recipe it
 * replaces, if any. setType must run before any method that reaches the factory, because the
 * factory is null until then. setRecipe then copies an existing recipe's result, grid and
 * attributes into that factory.
 */
package com.garlavel.recipecontrol.gui.editor;

import com.garlavel.recipecontrol.RecipeControl;
import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.gui.Menu;
import com.garlavel.recipecontrol.recipes.RecipeFactory;
import com.garlavel.recipecontrol.recipes.RecipeType;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * One player's editing session across the pages in gui/editor/pages. It holds the recipe being
 * built; opening pages and listening come from Menu.
 */
public class RecipeMenu extends Menu {

  /**
   * Null until setRecipe runs, so it stays null while a new recipe is built.
   */
  private Recipe existingRecipe;
  private RecipeType type;
  private RecipeFactory factory;

  public RecipeMenu(RecipeControl plugin, Player player) {
    super(plugin, player);
  }

  public void setType(RecipeType type) {
    this.type = type;
    // Each call builds a new factory, dropping any result, grid or attributes set before.
    factory = new RecipeFactory(plugin, type);
  }

  public void setRecipe(Recipe existingRecipe) {
    setResult(existingRecipe.getResult());
    factory.grid(RecipeGrid.of(existingRecipe));
    for (RecipeType.Attribute attribute : type.attributes(existingRecipe)) {
      factory.attribute(attribute.clone());
    }
    // Assigned last, so it is left unchanged if copying the result, grid or attributes throws.
    this.existingRecipe = existingRecipe;
  }

  public RecipeGrid getGrid() {
    return factory.getGrid();
  }

  public void setGrid(RecipeGrid grid) {
    factory.grid(grid);
  }

  public void setResult(ItemStack result) {
    factory.result(result);
  }

  public Recipe getExistingRecipe() {
    return existingRecipe;
  }

  public RecipeType getType() {
    return type;
  }

  public RecipeFactory getFactory() {
    return factory;
  }

  public ItemStack getResult() {
    return factory.getResult();
  }
}
