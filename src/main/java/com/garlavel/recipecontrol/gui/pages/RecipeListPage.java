/*
 * Lists the existing recipes of the chosen type, 45 to a page in slots 0 to 44, with back,
 * previous, create and next buttons on the bottom row. The list is fetched once, when the page is
 * built. index is the zero-based page number, so slot s on page p stands for entry 45*p+s.
 * Clicking a recipe loads it into the menu and opens the edit page. Create resets the grid and the
 * attributes and moves on to choosing the result item.
 */
package com.garlavel.recipecontrol.gui.pages;

import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.gui.RecipeEditMenu;
import com.garlavel.recipecontrol.gui.RecipeMenuPage;
import com.garlavel.recipecontrol.recipes.RecipeType;
import com.garlavel.recipecontrol.util.RecipeUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;

public class RecipeListPage extends RecipeMenuPage {

  private static final int previousPageSlot = 48;
  private static final int nextPageSlot = 50;
  private static final int backSlot = 46;
  private static final int createSlot = 49;

  private ItemStack previous;
  private ItemStack next;
  private ItemStack back;
  private ItemStack create;

  private int index;
  private List<Recipe> existingRecipes;

  public RecipeListPage(RecipeEditMenu menu) {
    super(menu, 54, "Create or edit existing");

    existingRecipes = RecipeUtil.getRecipes(menu.getType());

    // Initialize buttons
    back = new ItemStack(Material.BARRIER);
    ItemMeta backm = back.getItemMeta();
    backm.setDisplayName(ChatColor.RED + "Go Back");
    back.setItemMeta(backm);
    inventory.setItem(backSlot, back);

    previous = new ItemStack(Material.ARROW);
    ItemMeta previousm = previous.getItemMeta();
    previousm.setDisplayName(ChatColor.WHITE + "< Previous Page");
    previous.setItemMeta(previousm);

    next = new ItemStack(Material.ARROW);
    ItemMeta nextm = next.getItemMeta();
    nextm.setDisplayName(ChatColor.WHITE + "Next Page >");
    next.setItemMeta(nextm);

    create = new ItemStack(Material.EMERALD);
    ItemMeta createm = create.getItemMeta();
    createm.setDisplayName(ChatColor.GREEN + "Create New Recipe");
    create.setItemMeta(createm);
    inventory.setItem(createSlot, create);

    // setup draws the recipes and the previous and next buttons for page 0.
    setup();
  }

  @Override
  public void onClick(InventoryClickEvent event) {
    event.setCancelled(true);
    // Empty slots are ignored. This also stops clicks past the last recipe on a partly filled page
    // from indexing beyond the list.
    if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
      return;
    }
    if (event.getSlot() == createSlot) {
      // A new recipe starts from an empty grid sized for the type. Each default attribute is added
      // to the factory as a fresh attribute built from its key and value.
      menu.setGrid(new RecipeGrid(menu.getType().getGridWidth(), menu.getType().getGridHeight()));
      for (RecipeType.Attribute defaultAttribute : menu.getType().getDefaultAttributes()) {
        menu.getFactory().attribute(menu.getType().attribute(
            defaultAttribute.getKey(), defaultAttribute.getValue()));
      }
      menu.open(ResultItemPage.class);
    } else if (event.getSlot() < 45) {
      // On page 1, slot 3 picks entry 48.
      Recipe recipe = existingRecipes.get(45 * index + event.getSlot());
      menu.setRecipe(recipe);
      menu.open(RecipeEditPage.class);
    } else if (event.getSlot() == backSlot) { // Back
      menu.open(RecipeTypePage.class);
    } else if (event.getSlot() == previousPageSlot) { // Previous Page
      index--;
      setup();
    } else if (event.getSlot() == nextPageSlot) { // Next page
      index++;
      setup();
    } else return;
    menu.soundEffect(Sound.UI_BUTTON_CLICK, 2);
  }

  private void setup() {
    if (index > 0) {
      inventory.setItem(previousPageSlot, previous);
    } else {
      inventory.setItem(previousPageSlot, null);
    }

    // The last page index is (size-1)/45: 90 recipes give 1, and 91 give 2. An empty list gives 0,
    // since integer division rounds -1/45 toward zero, so no next button appears.
    if (index < (existingRecipes.size() - 1) / 45) {
      inventory.setItem(nextPageSlot, next);
    } else {
      inventory.setItem(nextPageSlot, null);
    }

    // All 45 list slots are emptied first, so a shorter page leaves no items from the page before.
    ItemStack stack = new ItemStack(Material.AIR);
    for (int i = 0; i < 45; i++) {
      inventory.setItem(i, stack);
    }
    int i = 0;
    for (int index = this.index * 45; index < existingRecipes.size() && i < 45; index++) {
      Recipe recipe = existingRecipes.get(index);
      // The lore is added to a copy, so the recipe's own result item is left as it was.
      stack = new ItemStack(recipe.getResult());
      // An air result could not be shown and would be skipped by the click check, so it is shown
      // as black glass.
      if (stack.getType() == Material.AIR) {
        stack = new ItemStack(Material.BLACK_STAINED_GLASS);
      }
      ItemMeta m = stack.getItemMeta();
      if (m != null) {
        List<String> lore;
        if (m.hasLore()) {
          lore = m.getLore();
        } else {
          lore = new ArrayList<>();
        }
        lore.add(" ");
        lore.add(ChatColor.GRAY + "Recipe ID: " + ChatColor.WHITE + RecipeUtil.getKey(recipe).getKey());
        m.setLore(lore);
        stack.setItemMeta(m);
      }
      inventory.setItem(i++, stack);
    }
  }
}
