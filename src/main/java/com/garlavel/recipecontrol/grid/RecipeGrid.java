/*
 * Holds a recipe's ingredients as a width-by-height grid of RecipeChoice cells in one flat
 * row-major array, where a null cell has no ingredient. A grid comes from a config section through
 * load, from a registered Bukkit recipe through of, or from inventory slots through build, which
 * trims empty outer rows and columns; save writes the layout that load reads back. When load and
 * build turn stacks into choices, a stack with item meta becomes an exact choice and any other
 * stack a material choice, except that smithing always uses material choices.
 */
package com.garlavel.recipecontrol.grid;

import com.garlavel.recipecontrol.recipes.RecipeType;
import com.garlavel.recipecontrol.util.ItemFactory;
import com.garlavel.recipecontrol.util.RecipeUtil;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;

public class RecipeGrid {

    private int width;
    private int height;
    private RecipeChoice[] grid;

    public RecipeGrid(int width, int height) {
        this.width = width;
        this.height = height;
        grid = new RecipeChoice[width * height];
    }

    /**
     * Reads gridWidth and gridHeight, each defaulting to 1, then one cell per key under items.
     * Every key must be a decimal cell index inside the grid, or the parse or the array store
     * throws.
     */
    public static RecipeGrid load(RecipeType type, ConfigurationSection config) {
        int width = config.getInt("gridWidth", 1);
        int height = config.getInt("gridHeight", 1);
        RecipeGrid grid = new RecipeGrid(width, height);
        ConfigurationSection items = config.getConfigurationSection("items");
        for (String slot : items.getKeys(false)) {
            int index = Integer.parseInt(slot);
            ItemStack stack = new ItemFactory(items, slot).build();
            if (stack.hasItemMeta() && type != RecipeType.SMITHING) {
                grid.setItem(index, new RecipeChoice.ExactChoice(stack));
            } else {
                grid.setItem(index, new RecipeChoice.MaterialChoice(stack.getType()));
            }
        }
        return grid;
    }

    /**
     * Returns null for any recipe kind not matched below. Cooking and stonecutting recipes give a
     * 1x1 grid, and smithing gives a 2x1 grid of base then addition.
     */
    public static RecipeGrid of(Recipe recipe) {
        if (recipe instanceof CookingRecipe) {
            RecipeChoice choice = ((CookingRecipe<?>) recipe).getInputChoice();
            RecipeGrid grid = new RecipeGrid(1, 1);
            grid.setItem(0, choice);
            return grid;
        } else if (recipe instanceof ShapedRecipe) {
            ShapedRecipe shaped = (ShapedRecipe) recipe;
            // Width comes from the first shape row, and cells are filled row by row from the
            // choice map, so rows "AB" and "CD" put the choices for A, B, C and D at indices 0 to
            // 3.
            int height = shaped.getShape().length;
            int width = shaped.getShape()[0].length();
            RecipeGrid grid = new RecipeGrid(width, height);
            int i = 0;
            for (String row : shaped.getShape()) {
                for (char c : row.toCharArray()) {
                    grid.setItem(i++, shaped.getChoiceMap().get(c));
                }
            }
            return grid;
        } else if (recipe instanceof ShapelessRecipe) {
            ShapelessRecipe shapeless = (ShapelessRecipe) recipe;
            // Shapeless ingredients have no positions, so they fill a 3x3 grid in list order from
            // index 0, and the cells after the last one stay null.
            RecipeGrid grid = new RecipeGrid(3, 3);
            int i = 0;
            for (RecipeChoice choice : shapeless.getChoiceList()) {
                grid.setItem(i++, choice);
            }
            return grid;
        } else if (recipe instanceof StonecuttingRecipe) {
            StonecuttingRecipe stonecutting = (StonecuttingRecipe) recipe;
            RecipeGrid grid = new RecipeGrid(1, 1);
            grid.setItem(0, stonecutting.getInputChoice());
            return grid;
        } else if (RecipeUtil.getSmithingClass() != null && RecipeUtil.getSmithingClass().isInstance(recipe)) {
            SmithingRecipe smithing = (SmithingRecipe) recipe;
            RecipeGrid grid = new RecipeGrid(2, 1);
            grid.setItem(0, smithing.getBase());
            grid.setItem(1, smithing.getAddition());
            return grid;
        }
        return null;
    }

    /**
     * Expects items in row-major order with the type's grid width, at least width * height long,
     * and returns null when every slot is null or air.
     */
    public static RecipeGrid build(RecipeType type, ItemStack[] items) {
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;
        boolean found = false;
        // find the bounds of the occupied slots so empty rows and columns are trimmed
        for (int y = 0; y < type.getGridHeight(); y++) {
            for (int x = 0; x < type.getGridWidth(); x++) {
                ItemStack item = items[y * type.getGridWidth() + x];
                // Until the first occupied cell sets maxX, minX and minY follow the highest column
                // and row scanned so far; an occupied cell then pulls them down to its own
                // position. In a 3x3 grid with items only at (2,0) and (0,1), row 0 ends with minX
                // 2, maxX 3, minY 0 and maxY 1, then (0,1) gives minX 0 and maxY 2, so the box is
                // 3 wide and 2 tall.
                if (maxX == 0 && x > minX) minX = x;
                if (maxY == 0 && y > minY) minY = y;
                if (item != null && item.getType() != Material.AIR) {
                    // maxX and maxY are exclusive, one past the last occupied column and row.
                    if (maxX <= x) maxX = x + 1;
                    if (maxY <= y) maxY = y + 1;
                    if (x < minX) minX = x;
                    if (y < minY) minY = y;
                    found = true;
                }
            }
        }
        int width = maxX - minX;
        int height = maxY - minY;
        if (!found) return null;
        RecipeGrid grid = new RecipeGrid(width, height);
        int index = 0;
        // Walks only the trimmed box but reads the source with the full grid width.
        for (int y = minY; y < height + minY; y++) {
            for (int x = minX; x < width + minX; x++) {
                ItemStack item = items[y * type.getGridWidth() + x];
                // Null and air cells still advance the index, so later items keep their row-major
                // position inside the trimmed box.
                if (item == null || item.getType() == Material.AIR) {
                    index++;
                    continue;
                }
                grid.setItem(index++, item.hasItemMeta() && type != RecipeType.SMITHING ?
                        new RecipeChoice.ExactChoice(item) :
                        new RecipeChoice.MaterialChoice(item.getType()));
            }
        }
        return grid;
    }

    /**
     * Writes the same layout load reads. Null slots write nothing, so load leaves them empty.
     * Cells saved before under this key are cleared first.
     */
    public void save(ConfigurationSection config, String key) {
        config.set(key + ".items", null);
        config.set(key + ".gridWidth", width);
        config.set(key + ".gridHeight", height);
        int index = 0;
        for (RecipeChoice choice : grid) {
            if (choice == null) {
                index++;
                continue;
            }
            config.set(key + ".items." + index++, choice.getItemStack());
        }
    }

    public void setItem(int index, RecipeChoice item) {
        grid[index] = item;
    }

    /**
     * Row-major like the array, so (x, y) is cell y * width + x; an x past the width lands in a
     * later row.
     */
    public void setItem(int x, int y, RecipeChoice item) {
        grid[y * width + x] = item;
    }

    public RecipeChoice getItem(int index) {
        return grid[index];
    }

    /**
     * Returns the backing array itself, as getGrid does, so writes into it change this grid.
     */
    public RecipeChoice[] choices() {
        return grid;
    }

    public int size() {
        return grid.length;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public RecipeChoice[] getGrid() {
        return grid;
    }

}
