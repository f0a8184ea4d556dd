// Stand-in for a server's console: each line of standard input plays the server or one of its
// players (the README lists the commands); what concerns whom goes to standard output.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;

public class Console {

  private final Server server;

  public Console(Server server) {
    this.server = server;
  }

  /** Starts the server in the working folder with the plug-ins in plugins/. */
  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("."), System.out);
    Bukkit.setServer(server);
    server.loadPlugins(new File("plugins"));
    server.enablePlugins();
    Console console = new Console(server);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null && console.run(line.trim())) {
    }
    server.disablePlugins();
  }

  /** Runs one console line; false once the server is to stop. */
  public boolean run(String line) {
    String[] words = line.split(" +");
    try {
      switch (words[0]) {
        case "" -> { }
        case "stop" -> {
          return false;
        }
        case "join" -> server.join(words[1]);
        case "perm" -> player(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
        case "give" -> player(words[1]).getInventory().addItem(new ItemStack(material(words[2]),
            words.length > 3 ? Integer.parseInt(words[3]) : 1));
        case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
        case "chat" -> player(words[1]).chat(line.split(" +", 3)[2]);
        case "close" -> player(words[1]).closeInventory();
        case "show" -> show(player(words[1]));
        case "craft" -> craft(player(words[1]), Arrays.copyOfRange(words, 2, 11));
        case "take" -> take(player(words[1]));
        case "smith" -> smith(player(words[1]), material(words[2]), material(words[3]));
        case "tick" ->
            server.getScheduler().tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
        case "list" -> list(words.length > 1 ? words[1] : "");
        default -> {
          if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
          } else if (words.length > 1 && words[1].startsWith("/")) {
            server.dispatchCommand(player(words[0]), line.split(" +", 2)[1].substring(1));
          } else {
            server.print("server", "Unknown console command: " + line);
          }
        }
      }
    } catch (RuntimeException e) {
      server.print("server", "Error: " + e);
    }
    return true;
  }

  private Player player(String name) {
    Player player = server.getPlayers().get(name);
    if (player == null) throw new IllegalArgumentException("No player " + name);
    return player;
  }

  private static Material material(String name) {
    Material material = Material.getMaterial(name.toUpperCase(Locale.ROOT));
    if (material == null) throw new IllegalArgumentException("Unknown material " + name);
    return material;
  }

  /** Where no handler cancels the click, the cursor and the slot exchange; like items stack. */
  private void click(Player player, int rawSlot) {
    InventoryView view = player.getOpenInventory();
    InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
    server.getPluginManager().callEvent(event);
    if (event.isCancelled() || player.getOpenInventory() != view) return;
    ItemStack slot = view.getItem(rawSlot);
    ItemStack cursor = player.getItemOnCursor();
    if (slot != null && slot.isSimilar(cursor)) {
      Inventory.topUp(slot, cursor);
      player.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
    } else {
      view.setItem(rawSlot, cursor);
      player.setItemOnCursor(slot);
    }
  }

  private void show(Player player) {
    InventoryView view = player.getOpenInventory();
    int size = view.getTopInventory().getSize() + view.getBottomInventory().getSize();
    String title = view.getTopInventory().getTitle();
    server.print("server", player.getName() + " sees \"" + title + "\"");
    for (int raw = 0; raw < size; raw++) {
      if (view.getItem(raw) != null) server.print("server", "  " + raw + ": " + view.getItem(raw));
    }
    server.print("server", "  cursor: " + describe(player.getItemOnCursor()));
  }

  private static String describe(ItemStack item) {
    return item == null || item.getType() == Material.AIR ? "nothing" : item.toString();
  }

  /** A crafting table's grid, row by row, "-" for empty; the matching recipe fills slot 0. */
  private void craft(Player player, String[] grid) {
    Inventory table = new Inventory(10, "Crafting Table");
    for (int i = 0; i < 9; i++) {
      if (!grid[i].equals("-")) table.setItem(i + 1, new ItemStack(material(grid[i])));
    }
    InventoryView view = player.openInventory(table);
    Recipe recipe = craftingRecipe(table);
    if (recipe != null) table.setItem(0, recipe.getResult());
    server.getPluginManager().callEvent(new PrepareItemCraftEvent(view, recipe));
    server.print("server", player.getName() + "'s crafting result: " + describe(table.getItem(0)));
  }

  private void take(Player player) {
    InventoryView view = player.getOpenInventory();
    Inventory table = view.getTopInventory();
    Recipe recipe = table.getSize() == 10 ? craftingRecipe(table) : null;
    if (recipe == null) throw new IllegalStateException(player.getName() + " crafts nothing");
    CraftItemEvent event = new CraftItemEvent(view, recipe);
    server.getPluginManager().callEvent(event);
    server.print("server", player.getName() + " takes " + recipe.getResult()
        + (event.isCancelled() ? ": cancelled" : ": done"));
  }

  /** The first shaped or shapeless recipe that the grid (slots 1 to 9) matches. */
  private Recipe craftingRecipe(Inventory table) {
    ItemStack[] grid = new ItemStack[9];
    List<ItemStack> items = new ArrayList<>();
    for (int i = 0; i < 9; i++) {
      grid[i] = table.getItem(i + 1);
      if (grid[i] != null) items.add(grid[i]);
    }
    for (Recipe recipe : server.getRecipes().values()) {
      if (recipe instanceof ShapedRecipe shaped && matches(shaped, grid)) return recipe;
      if (recipe instanceof ShapelessRecipe shapeless
          && matches(shapeless.getChoiceList(), items)) {
        return recipe;
      }
    }
    return null;
  }

  /** The shape sits anywhere in the grid, with every other cell empty. */
  private static boolean matches(ShapedRecipe recipe, ItemStack[] grid) {
    String[] shape = recipe.getShape();
    // Only the shape as written is tried at each offset, never its left-right mirror, whereas the
    // game also matches the mirrored shape of a shaped crafting recipe.
    for (int top = 0; top + shape.length <= 3; top++) {
      for (int left = 0; left + shape[0].length() <= 3; left++) {
        boolean fits = true;
        for (int i = 0; i < 9 && fits; i++) {
          int x = i % 3 - left;
          int y = i / 3 - top;
          RecipeChoice choice = y >= 0 && y < shape.length && x >= 0 && x < shape[y].length()
              ? recipe.getChoiceMap().get(shape[y].charAt(x)) : null;
          fits = choice == null ? grid[i] == null : choice.test(grid[i]);
        }
        if (fits) return true;
      }
    }
    return false;
  }

  /** Each item meets a different ingredient, and none is left over. */
  private static boolean matches(List<RecipeChoice> ingredients, List<ItemStack> items) {
    if (items.isEmpty()) return ingredients.isEmpty();
    for (int i = 0; i < ingredients.size(); i++) {
      if (ingredients.get(i) == null || !ingredients.get(i).test(items.get(0))) continue;
      List<RecipeChoice> rest = new ArrayList<>(ingredients);
      rest.remove(i);
      if (matches(rest, items.subList(1, items.size()))) return true;
    }
    return false;
  }

  /** The base turns into the result's type and keeps its meta. */
  private void smith(Player player, Material base, Material addition) {
    Inventory table = new Inventory(3, "Smithing Table");
    table.setItem(0, new ItemStack(base));
    table.setItem(1, new ItemStack(addition));
    InventoryView view = player.openInventory(table);
    ItemStack result = null;
    for (Recipe recipe : server.getRecipes().values()) {
      if (recipe instanceof SmithingRecipe smithing && smithing.getBase().test(table.getItem(0))
          && smithing.getAddition().test(table.getItem(1))) {
        result = table.getItem(0).clone();
        result.setType(recipe.getResult().getType());
        break;
      }
    }
    PrepareSmithingEvent event = new PrepareSmithingEvent(view, result);
    server.getPluginManager().callEvent(event);
    table.setItem(2, event.getResult());
    server.print("server", player.getName() + "'s smithing result: " + describe(table.getItem(2)));
  }

  /** Each recipe: key, kind, result, inputs, and experience and cooking time where it has them. */
  private void list(String kind) {
    for (Recipe recipe : server.getRecipes().values()) {
      String recipeKind =
          recipe.getClass().getSimpleName().replace("Recipe", "").toLowerCase(Locale.ROOT);
      if (!kind.isEmpty() && !kind.equalsIgnoreCase(recipeKind)) continue;
      String inputs;
      if (recipe instanceof ShapedRecipe shaped) {
        inputs = "shape " + Arrays.toString(shaped.getShape()) + " " + shaped.getChoiceMap();
      } else if (recipe instanceof ShapelessRecipe shapeless) {
        inputs = "ingredients " + shapeless.getChoiceList();
      } else if (recipe instanceof CookingRecipe<?> cooking) {
        inputs = "input " + cooking.getInputChoice() + ", experience " + cooking.getExperience()
            + ", cooking time " + cooking.getCookingTime();
      } else if (recipe instanceof StonecuttingRecipe stonecutting) {
        inputs = "input " + stonecutting.getInputChoice();
      } else {
        SmithingRecipe smithing = (SmithingRecipe) recipe;
        inputs = "base " + smithing.getBase() + ", addition " + smithing.getAddition();
      }
      server.print("server", ((Keyed) recipe).getKey() + " (" + recipeKind + ") -> "
          + recipe.getResult() + ": " + inputs);
    }
  }
}
