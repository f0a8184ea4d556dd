/*
 * A Menu subclass that adds no members of its own; its constructor only forwards the plugin and
 * player to Menu.
 */
package com.garlavel.recipecontrol.gui.advanced;

import com.garlavel.recipecontrol.RecipeControl;
import com.garlavel.recipecontrol.gui.Menu;

import org.bukkit.entity.Player;

public class AdvancedCraftingMenu extends Menu {
  public AdvancedCraftingMenu(RecipeControl plugin, Player player) {
    super(plugin, player);
  }
}
