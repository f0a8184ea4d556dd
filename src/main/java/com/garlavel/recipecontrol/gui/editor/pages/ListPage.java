/*
 * Shows the existing recipes of the menu's chosen type as a paged 54-slot inventory, with up to 45
 * result items per page in slots 0–44 and control buttons in the bottom row. The constructor loads
 * the recipe list once, builds the button items and draws the first page. `setup` redraws the page
 * for the current `index`. `onClick` cancels every click and then routes it: create starts a fresh
 * grid with the type's default attributes, a recipe slot passes that recipe to the menu's editor,
 * back returns to type selection, and the arrows change `index` and redraw.
 */
package com.garlavel.recipecontrol.gui.editor.pages;

import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.gui.MenuPage;
import com.garlavel.recipecontrol.gui.editor.RecipeMenu;
import com.garlavel.recipecontrol.recipes.RecipeType;
import com.garlavel.recipecontrol.util.RecipeUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;

public class ListPage extends MenuPage {

  /**
   * Bottom-row controls sit in slots 45–53, below the 45 recipe slots: back at 46, previous at 48,
   * create at 49, next at 50.
   */
  private static final int previousPageSlot = 48;
  private static final int nextPageSlot = 50;

  private static final int backSlot = 46;
  private static final int createSlot = 49;

  private RecipeMenu menu;

  private ItemStack previous;
  private ItemStack next;

  private ItemStack back;
  private ItemStack create;

  private int index = 0;
  /**
   * Fetched once in the constructor and never refreshed, so recipes added or removed later only
   * show up on a newly built page.
   */
  private List<Recipe> existingRecipes;

  public ListPage(RecipeMenu menu) {
    super(54, "Create or edit existing");
    this.menu = menu;
    this.existingRecipes = RecipeUtil.getRecipes(menu.getType());

    back = new ItemStack(Material.BARRIER);
    ItemMeta backMeta = back.getItemMeta();
    backMeta.setDisplayName(ChatColor.RED + "Go Back");
    back.setItemMeta(backMeta);
    inventory.setItem(backSlot, back);

    previous = new ItemStack(Material.ARROW);
    ItemMeta previousMeta = previous.getItemMeta();
    previousMeta.setDisplayName(ChatColor.WHITE + "< Previous Page");
    previous.setItemMeta(previousMeta);

    next = new ItemStack(Material.ARROW);
    ItemMeta nextMeta = next.getItemMeta();
    nextMeta.setDisplayName(ChatColor.WHITE + "Next Page >");
    next.setItemMeta(nextMeta);

    create = new ItemStack(Material.EMERALD);
    ItemMeta createMeta = create.getItemMeta();
    createMeta.setDisplayName(ChatColor.GREEN + "Create New Recipe");
    create.setItemMeta(createMeta);
    inventory.setItem(createSlot, create);

    setup();
  }

  @Override
  public void onClick(InventoryClickEvent event) {
    event.setCancelled(true);
    // Besides ignoring empty slots, this keeps the recipe lookup in range, because `setup` fills
    // slots past the last recipe with air.
    if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;
    if (event.getRawSlot() == createSlot) {
      // Starts a new grid sized for the type and adds each default attribute to the factory
      // through `attribute`, which reuses the default's key and icon.
      menu.setGrid(new RecipeGrid(menu.getType().getGridWidth(), menu.getType().getGridHeight()));
      for (RecipeType.Attribute attribute : menu.getType().getDefaultAttributes()) {
        menu.getFactory().attribute(menu.getType().attribute(attribute.getKey(), attribute.getValue()));
      }
      menu.open(ResultItemPage.class);
    } else if (event.getRawSlot() < 45) {
      // Converts the page and slot into a list position: on page 1, slot 3 maps to recipe 45 * 1 +
      // 3 = 48.
      Recipe recipe = existingRecipes.get(45 * index + event.getRawSlot());
      menu.setRecipe(recipe);
      menu.open(EditPage.class);
    } else if (event.getRawSlot() == backSlot) {
      menu.open(TypePage.class);
    } else if (event.getRawSlot() == previousPageSlot) {
      index--;
      setup();
    } else if (event.getRawSlot() == nextPageSlot) {
      index++;
      setup();
    } else {
      // Clicks on other bottom-row slots, including glass or empty ones, return before the click
      // sound plays.
      return;
    }
    menu.soundEffect(Sound.UI_BUTTON_CLICK, 2);
  }

  private void setup() {
    if (index > 0) {
      inventory.setItem(previousPageSlot, previous);
    } else {
      inventory.setItem(previousPageSlot, null);
    }
    // The last page index is (size - 1) / 45. With 90 recipes that is 89 / 45 = 1, so there are
    // pages 0 and 1; with 91 it is 2. For an empty list, Java integer division truncates -1 / 45
    // to 0, so the next arrow stays hidden.
    if (index < (existingRecipes.size() - 1) / 45) {
      inventory.setItem(nextPageSlot, next);
    } else {
      inventory.setItem(nextPageSlot, null);
    }
    // Clears every recipe slot before drawing, so a short last page leaves no items from the
    // previous page.
    ItemStack air = new ItemStack(Material.AIR);
    for (int i = 0; i < 45; i++) {
      inventory.setItem(i, air);
    }
    int slot = 0;
    for (int i = 45 * index; i < existingRecipes.size() && slot < 45; i++) {
      Recipe recipe = existingRecipes.get(i);
      // Works on a copy of the result, so the lore added below goes onto the displayed item rather
      // than the recipe's result.
      ItemStack result = new ItemStack(recipe.getResult());
      // An air result would be skipped by the empty-slot check in `onClick`, so black glass stands
      // in to keep that recipe clickable.
      if (result.getType() == Material.AIR) {
        result = new ItemStack(Material.BLACK_STAINED_GLASS);
      }
      ItemMeta meta = result.getItemMeta();
      if (meta != null) {
        List<String> lore;
        if (meta.hasLore()) lore = meta.getLore();
        else lore = new ArrayList<>();
        lore.add(" ");

        NamespacedKey key = RecipeUtil.getKey(recipe);
        lore.add(ChatColor.GRAY + "Recipe ID: " + ChatColor.WHITE + key.getKey());
        RecipeType type = RecipeType.of(recipe);
        // Only the shaped, shapeless and smithing types get a permission line, built as namespace
        // + ".recipes." + key.
        if (type == RecipeType.SHAPED_CRAFTING
            || type == RecipeType.SHAPELESS_CRAFTING
            || type == RecipeType.SMITHING) {
          lore.add(
              ChatColor.GRAY
                  + "Permission: "
                  + ChatColor.WHITE
                  + key.getNamespace()
                  + ".recipes."
                  + key.getKey());
        }

        meta.setLore(lore);
        result.setItemMeta(meta);
      }
      inventory.setItem(slot++, result);
    }
  }
}
