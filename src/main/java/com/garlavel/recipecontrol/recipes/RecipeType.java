/*
 * Lists the supported recipe kinds. Each constant carries its Bukkit recipe class, an icon
 * material, a name with '&' colour codes, the input grid's width and height, and its default
 * attributes. Each constant also implements `build`, which turns a grid, result and attribute map
 * into a Bukkit recipe, and `attributes`, which reads those values back from a built recipe. A
 * type counts as enabled only when its recipe class is non-null. `of` maps a recipe back to the
 * first enabled type whose class matches it.
 */
package com.garlavel.recipecontrol.recipes;

import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.util.RecipeUtil;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public enum RecipeType {
  SHAPED_CRAFTING(
      ShapedRecipe.class,
      Material.CRAFTING_TABLE,
      "&bShaped Crafting",
      3,
      3,
      new Attribute[] {}) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      // Gives each grid cell its own letter in row-major order; a 3×3 grid yields the rows "abc",
      // "def" and "ghi".
      int i = 0;
      StringBuilder[] shape = new StringBuilder[grid.getHeight()];
      for (int gy = 0; gy < grid.getHeight(); gy++) {
        for (int gx = 0; gx < grid.getWidth(); gx++) {
          if (shape[gy] == null) shape[gy] = new StringBuilder();
          shape[gy].append(ALPHABET[i++]);
        }
      }
      ShapedRecipe recipe = new ShapedRecipe(key, result);
      // `ALPHABET` holds nine letters, so the grid can have at most nine cells before this
      // indexing runs past the array.
      recipe.shape(Arrays.stream(shape).map(StringBuilder::toString).toArray(String[]::new));
      int recipeSlot = 0;
      for (RecipeChoice choice : grid.choices()) {
        // `recipeSlot` also advances on empty cells, so the nth choice always gets the nth letter
        // and the empty cell's letter stays in the shape with no ingredient.
        if (choice == null || choice.getItemStack().getType() == Material.AIR) {
          recipeSlot++;
          continue;
        }
        recipe.setIngredient(ALPHABET[recipeSlot++], choice);
      }
      return recipe;
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      return new Attribute[0];
    }
  },
  SHAPELESS_CRAFTING(
      ShapelessRecipe.class,
      Material.CRAFTING_TABLE,
      "&aShapeless Crafting",
      3,
      3,
      new Attribute[] {}) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      ShapelessRecipe recipe = new ShapelessRecipe(key, result);
      for (RecipeChoice choice : grid.choices()) {
        // Empty cells are dropped, since a shapeless recipe only needs the set of ingredients and
        // not their positions.
        if (choice == null || choice.getItemStack().getType() == Material.AIR) continue;
        recipe.addIngredient(choice);
      }
      return recipe;
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      return new Attribute[0];
    }
  },
  FURNACE(
      FurnaceRecipe.class,
      Material.FURNACE,
      "&7Furnace",
      1,
      1,
      new Attribute[] {
        new Attribute("experience", Material.EXPERIENCE_BOTTLE, 0f),
        new Attribute("cookTime", Material.CLOCK, 200)
      }) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      // The input comes from cell 0 of the 1×1 grid. Values are read through `Number`, so an
      // Integer or a Double from the map both convert, and missing keys fall back to 0 experience
      // and 200 cook time, the same as the defaults.
      RecipeChoice choice = getSingleInput(grid);
      float experience = 0;
      if (attributes.containsKey("experience"))
        experience = ((Number) attributes.get("experience")).floatValue();
      int cookTime = 200;
      if (attributes.containsKey("cookTime"))
        cookTime = ((Number) attributes.get("cookTime")).intValue();
      return new FurnaceRecipe(key, result, choice, experience, cookTime);
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      // Reads the values back from the built recipe, and `attribute` attaches the icons from this
      // type's defaults.
      Attribute experience = attribute("experience", ((FurnaceRecipe) recipe).getExperience());
      Attribute cookTime = attribute("cookTime", ((FurnaceRecipe) recipe).getCookingTime());
      return new Attribute[] {experience, cookTime};
    }
  },
  BLASTING(
      BlastingRecipe.class,
      Material.BLAST_FURNACE,
      "&4Blast Furnace",
      1,
      1,
      new Attribute[] {
        new Attribute("experience", Material.EXPERIENCE_BOTTLE, 0f),
        new Attribute("cookTime", Material.CLOCK, 100)
      }) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      RecipeChoice choice = getSingleInput(grid);
      float experience = 0;
      if (attributes.containsKey("experience"))
        experience = ((Number) attributes.get("experience")).floatValue();
      // The fallback cook time of 100 matches the blasting default, which is half the furnace
      // value.
      int cookTime = 100;
      if (attributes.containsKey("cookTime"))
        cookTime = ((Number) attributes.get("cookTime")).intValue();
      return new BlastingRecipe(key, result, choice, experience, cookTime);
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      Attribute experience = attribute("experience", ((BlastingRecipe) recipe).getExperience());
      Attribute cookTime = attribute("cookTime", ((BlastingRecipe) recipe).getCookingTime());
      return new Attribute[] {experience, cookTime};
    }
  },
  SMOKING(
      SmokingRecipe.class,
      Material.SMOKER,
      "&8Smoker",
      1,
      1,
      new Attribute[] {
        new Attribute("experience", Material.EXPERIENCE_BOTTLE, 0f),
        new Attribute("cookTime", Material.CLOCK, 100)
      }) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      RecipeChoice choice = getSingleInput(grid);
      float experience = 0;
      if (attributes.containsKey("experience"))
        experience = ((Number) attributes.get("experience")).floatValue();
      // Missing keys fall back to 0 experience and 100 cook time, the same as the smoker defaults.
      int cookTime = 100;
      if (attributes.containsKey("cookTime"))
        cookTime = ((Number) attributes.get("cookTime")).intValue();
      return new SmokingRecipe(key, result, choice, experience, cookTime);
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      Attribute experience = attribute("experience", ((SmokingRecipe) recipe).getExperience());
      Attribute cookTime = attribute("cookTime", ((SmokingRecipe) recipe).getCookingTime());
      return new Attribute[] {experience, cookTime};
    }
  },
  CAMPFIRE(
      CampfireRecipe.class,
      Material.CAMPFIRE,
      "&cCampfire",
      1,
      1,
      new Attribute[] {
        new Attribute("experience", Material.EXPERIENCE_BOTTLE, 0f),
        new Attribute("cookTime", Material.CLOCK, 400)
      }) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      RecipeChoice choice = getSingleInput(grid);
      float experience = 0;
      if (attributes.containsKey("experience"))
        experience = ((Number) attributes.get("experience")).floatValue();
      // Missing keys fall back to 0 experience and 400 cook time, the same as the campfire
      // defaults.
      int cookTime = 400;
      if (attributes.containsKey("cookTime"))
        cookTime = ((Number) attributes.get("cookTime")).intValue();
      return new CampfireRecipe(key, result, choice, experience, cookTime);
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      Attribute experience = attribute("experience", ((CampfireRecipe) recipe).getExperience());
      Attribute cookTime = attribute("cookTime", ((CampfireRecipe) recipe).getCookingTime());
      return new Attribute[] {experience, cookTime};
    }
  },
  STONECUTTING(
      StonecuttingRecipe.class,
      Material.STONECUTTER,
      "&fStonecutter",
      1,
      1,
      new Attribute[] {}) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      // Stonecutting takes no attributes; the map is ignored.
      RecipeChoice choice = getSingleInput(grid);
      return new StonecuttingRecipe(key, result, choice);
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      return new Attribute[0];
    }
  },
  /**
   * The recipe class comes from `RecipeUtil.getSmithingClass()`, so this type is enabled only when
   * that call returns a non-null class.
   */
  SMITHING(
      RecipeUtil.getSmithingClass(),
      Material.SMITHING_TABLE,
      "&8Smithing",
      2,
      1,
      new Attribute[] {}) {
    @Override
    public Recipe build(
        NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes) {
      // Cells 0 and 1 of the 2×1 grid become the base and addition inputs, in the order the
      // `SmithingRecipe` constructor takes them.
      return new SmithingRecipe(key, result, grid.getItem(0), grid.getItem(1));
    }

    @Override
    public Attribute[] attributes(Recipe recipe) {
      return new Attribute[0];
    }
  };

  /**
   * Shape letters for up to nine cells, enough for a 3×3 crafting grid.
   */
  private static final char[] ALPHABET = "abcdefghi".toCharArray();

  /**
   * Used by the single-input types, whose grid is 1×1.
   */
  private static RecipeChoice getSingleInput(RecipeGrid grid) {
    return grid.getItem(0);
  }

  /**
   * Disabled types are skipped because their null class cannot be checked with `isInstance`.
   * Matching follows declaration order, and null is returned when nothing matches.
   */
  public static RecipeType of(Recipe recipe) {
    for (RecipeType type : RecipeType.values()) {
      if (!type.isEnabled()) continue;
      if (type.getRecipeClass().isInstance(recipe)) return type;
    }
    return null;
  }

  private Class<? extends Recipe> recipeClass;
  private Material iconType;
  private String name;
  private int gridWidth;
  private int gridHeight;
  private Attribute[] defaultAttributes;

  public ItemStack getIcon() {
    ItemStack item = new ItemStack(iconType);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
    item.setItemMeta(meta);
    return item;
  }

  public abstract Recipe build(
      NamespacedKey key, ItemStack result, RecipeGrid grid, Map<String, Object> attributes);

  public abstract Attribute[] attributes(Recipe recipe);

  /**
   * Returns a new attribute with the given value and the icon of the default that has the same
   * key. Returns null when the key is not among the defaults, so it always returns null for types
   * that have no defaults.
   */
  public Attribute attribute(String key, Number value) {
    for (Attribute attr : defaultAttributes) {
      if (attr.getKey().equals(key)) return new Attribute(key, attr.getIcon(), value);
    }
    return null;
  }

  public boolean isEnabled() {
    return recipeClass != null;
  }

  RecipeType(
      Class<? extends Recipe> recipeClass,
      Material iconType,
      String name,
      int gridWidth,
      int gridHeight,
      Attribute[] defaultAttributes) {
    this.recipeClass = recipeClass;
    this.iconType = iconType;
    this.name = name;
    this.gridWidth = gridWidth;
    this.gridHeight = gridHeight;
    this.defaultAttributes = defaultAttributes;
  }

  public Class<? extends Recipe> getRecipeClass() {
    return recipeClass;
  }

  public Material getIconType() {
    return iconType;
  }

  public String getName() {
    return name;
  }

  public int getGridWidth() {
    return gridWidth;
  }

  public int getGridHeight() {
    return gridHeight;
  }

  public Attribute[] getDefaultAttributes() {
    return defaultAttributes;
  }

  /**
   * A named numeric setting with a display icon. The value can be replaced later through
   * `setValue`, and `clone` copies the key, icon and value into a new instance.
   */
  public static class Attribute {
    private String key;
    private Material icon;
    private Number value;

    @Override
    public Attribute clone() {
      return new Attribute(key, icon, value);
    }

    public Attribute(String key, Material icon, Number value) {
      this.key = key;
      this.icon = icon;
      this.value = value;
    }

    public String getKey() {
      return key;
    }

    public Material getIcon() {
      return icon;
    }

    public Number getValue() {
      return value;
    }

    public void setValue(Number value) {
      this.value = value;
    }
  }
}
