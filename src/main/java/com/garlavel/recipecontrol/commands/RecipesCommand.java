/*
 * Handles the command by opening a new recipe editor menu on its type page for the player who ran
 * it; console and other non-player senders get no response.
 */
package com.garlavel.recipecontrol.commands;

import com.garlavel.recipecontrol.RecipeControl;
import com.garlavel.recipecontrol.gui.editor.RecipeMenu;
import com.garlavel.recipecontrol.gui.editor.pages.TypePage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RecipesCommand implements CommandExecutor {

  private RecipeControl plugin;

  public RecipesCommand(RecipeControl plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // Returning true here too keeps Bukkit from printing the command's usage message to non-player
    // senders.
    if (!(sender instanceof Player)) return true;
    Player player = (Player) sender;
    new RecipeMenu(plugin, player).open(TypePage.class);
    return true;
  }

}
