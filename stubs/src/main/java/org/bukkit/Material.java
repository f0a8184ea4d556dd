// Stand-in for the Bukkit API: the materials that the plug-in, the built-in recipes and the
// README's examples use.
package org.bukkit;

public enum Material {
  AIR,
  ARROW,
  BARRIER,
  BEEF,
  BLACK_STAINED_GLASS,
  BLACK_STAINED_GLASS_PANE,
  BLAST_FURNACE,
  CAMPFIRE,
  CHEST,
  CLOCK,
  COAL,
  COOKED_BEEF,
  CRAFTING_TABLE,
  DIAMOND,
  DIAMOND_BLOCK,
  DIAMOND_SWORD,
  EMERALD,
  EXPERIENCE_BOTTLE,
  FURNACE,
  GOLD_INGOT,
  GOLDEN_APPLE,
  GREEN_DYE,
  IRON_INGOT,
  NETHERITE_INGOT,
  NETHERITE_SWORD,
  OAK_LOG,
  OAK_PLANKS,
  RAW_IRON,
  SMITHING_TABLE,
  SMOKER,
  STICK,
  STONE,
  STONE_BRICKS,
  STONECUTTER,
  TNT;

  /** The material of that exact name, or null where there is none. */
  public static Material getMaterial(String name) {
    try {
      return valueOf(name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
