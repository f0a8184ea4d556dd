/*
 * Main editing screen for one recipe in a 45-slot inventory. The input grid sits at the top left,
 * where row y and column x map to slot y*9+x; a type with a 1x1 grid uses slot 10 instead. The
 * type icon is in slot 13, the result in 16, attributes in 37 to 39, and the buttons in 41 to 43.
 * Clicks on grid slots are left uncancelled so the player can place items there. Save reads the
 * grid back, writes the factory into the type's yml file and registers the recipe; a new recipe
 * first asks for a name in chat. Delete removes the recipe from the server, then either strips it
 * from its file or adds it to the disabled list.
 */
package com.garlavel.recipecontrol.gui.pages;

import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.gui.RecipeEditMenu;
import com.garlavel.recipecontrol.gui.RecipeMenuPage;
import com.garlavel.recipecontrol.recipes.RecipeType;
import com.garlavel.recipecontrol.util.ItemFactory;
import com.garlavel.recipecontrol.util.RecipeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.NumericPrompt;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.ValidatingPrompt;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public class RecipeEditPage extends RecipeMenuPage {

  /**
   * Allowed characters for a new recipe name, the set a NamespacedKey key accepts less '.', which
   * the recipe file would take as a path separator.
   */
  private static final Pattern VALID_KEY = Pattern.compile("[a-z0-9/_-]+");

  private static final int typeSlot = 13;
  private static final int outputSlot = 16;
  private static final int saveAndExitSlot = 41;
  private static final int deleteSlot = 42;
  private static final int cancelSlot = 43;

  public RecipeEditPage(RecipeEditMenu menu) {
    super(menu, 45, "Recipe Editor");

    fillWithGlass();
    clearGrid();
    inventory.setItem(typeSlot, menu.getType().getIcon());
    inventory.setItem(outputSlot, menu.getResult());
    attributes();
    inventory.setItem(saveAndExitSlot, new ItemFactory(Material.GREEN_DYE)
        .display(ChatColor.GREEN + "Save and Exit")
        .flags(ItemFlag.HIDE_ATTRIBUTES)
        .build());
    inventory.setItem(cancelSlot, new ItemFactory(Material.BARRIER)
        .display(ChatColor.RED + "Cancel")
        .build());
    // The delete button appears only when an existing recipe is being edited, because the delete
    // branch reads that recipe's key.
    if (menu.getExistingRecipe() != null) {
      inventory.setItem(deleteSlot, new ItemFactory(Material.TNT)
          .display(ChatColor.RED + "Delete Recipe")
          .lore(" ", ChatColor.GRAY + "WARNING: This may not be reversible")
          .build());
    }
  }

  @Override
  public void onClick(InventoryClickEvent event) {
    // The type and output slots and the filler are display-only. Other clicks are left
    // uncancelled so the player can place grid items.
    if (BACKGROUND_GLASS.isSimilar(event.getCurrentItem()) ||
        event.getSlot() == typeSlot || event.getSlot() == outputSlot) {
      event.setCancelled(true);
      return;
    }
    // Attribute buttons map slot to list index, so slot 38 gives index 1. Clicks past the last
    // attribute are ignored.
    if (event.getSlot() >= 37 && event.getSlot() <= 39) {
      event.setCancelled(true);
      int index = event.getSlot() - 37;
      if (index >= menu.getFactory().getAttributes().size()) return;
      RecipeType.Attribute attribute = menu.getFactory().getAttributes().get(index);
      // The inventory closes so the player can type in chat. The flag stops that close from ending
      // the session, and the conversation's abandoned listener reopens the page.
      menu.setCancelOnClose(false);
      event.getWhoClicked().closeInventory();
      conversation(attribute);
    } else if (event.getSlot() == saveAndExitSlot) { // Save and exit
      event.setCancelled(true);
      // cancelOnClose is still true here, so this close ends the session's listener. Whatever
      // follows, including the chat prompt, runs without the page.
      menu.getPlayer().closeInventory();
      RecipeGrid grid = null;
      // A 1x1 type reads its input from slot 10, the same slot clearGrid uses when it draws such a
      // grid.
      if (menu.getType().getGridWidth() * menu.getType().getGridHeight() == 1) {
        ItemStack item = inventory.getItem(10);
        if (item != null && item.getType() != Material.AIR) {
          grid = new RecipeGrid(1, 1);
          // An item with meta becomes an exact choice, so its meta must match as well. A plain
          // item only has to match its material.
          grid.setItem(0, item.hasItemMeta() ? new RecipeChoice.ExactChoice(item) :
              new RecipeChoice.MaterialChoice(item.getType()));
        }
      } else {
        ItemStack[] stacks = new ItemStack[menu.getType().getGridHeight() * menu.getType().getGridWidth()];
        for (int y = 0; y < menu.getType().getGridHeight(); y++) {
          for (int x = 0; x < menu.getType().getGridWidth(); x++) {
            // Copies the grid row by row. For a 3x3 type, x=2 and y=1 read slot 11 into stacks[5].
            stacks[y * menu.getType().getGridWidth() + x] = inventory.getItem(y * 9 + x);
          }
        }
        grid = RecipeGrid.build(menu.getType(), stacks);
      }
      // grid stays null when the single input slot is empty, and a smithing recipe needs both
      // its inputs. Nothing is saved in those cases.
      if (grid == null || menu.getType() == RecipeType.SMITHING && grid.size() < 2) {
        menu.getPlayer().sendMessage(ChatColor.RED + "Failed to save changes. No recipe input provided.");
        return;
      }
      menu.setGrid(grid);
      // Each type has its own file named after it in lower case; SMITHING, for example, goes to
      // smithing.yml.
      File file = new File(menu.getPlugin().getRecipesFolder(), menu.getType().name().toLowerCase() + ".yml");
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      FileConfiguration config = YamlConfiguration.loadConfiguration(file);
      if (menu.getExistingRecipe() != null) { // Editing existing recipe
        // The old recipe is removed and rebuilt under the path of the same key. A key outside the
        // "recipecontrol" namespace is also put on the plugin's disabled list.
        NamespacedKey key = RecipeUtil.getKey(menu.getExistingRecipe());
        RecipeUtil.removeRecipe(key);
        if (!key.getNamespace().equals("recipecontrol")) {
          menu.getPlugin().disableRecipe(key);
        }
        RecipeUtil.addRecipe(menu.getFactory().create(key.getKey()));
        menu.getFactory().save(config, key.getKey());
        try {
          config.save(file);
          menu.getPlayer().sendMessage(ChatColor.GREEN + "Modifications saved successfully!");
        } catch (IOException e) {
          e.printStackTrace();
          menu.getPlayer().sendMessage(ChatColor.RED + "Failed to save changes.");
        }
      } else {
        // A new recipe needs a name first, so it is saved and registered only once the chat prompt
        // accepts one.
        new ConversationFactory(menu.getPlugin())
            .withFirstPrompt(new ValidatingPrompt() {
              @Override
              public String getPromptText(ConversationContext context) {
                return ChatColor.YELLOW +
                    "What do you want to call the recipe? Must be [a-z0-9/_-]";
              }

              @Override
              public Prompt acceptValidatedInput(ConversationContext context, String input) {
                // The section is written into the config loaded before the prompt began, under the
                // typed name. If writing the file fails, the recipe is not registered.
                menu.getFactory().save(config, input);
                try {
                  config.save(file);
                  RecipeUtil.addRecipe(menu.getFactory().create(input));
                  menu.getPlayer().sendMessage(ChatColor.GREEN + "Saved new recipe " + input);
                } catch (IOException e) {
                  e.printStackTrace();
                  menu.getPlayer().sendMessage(ChatColor.RED + "Failed to save changes.");
                }
                // Returning null ends the conversation after a single name.
                return null;
              }

              @Override
              protected boolean isInputValid(ConversationContext context, String input) {
                // Input that fails the pattern is rejected and the prompt is shown again.
                return VALID_KEY.matcher(input).matches();
              }
            })
            .buildConversation(menu.getPlayer())
            .begin();
      }
    } else if (event.getSlot() == cancelSlot) { // Cancel and exit
      event.setCancelled(true);
      event.getWhoClicked().closeInventory();
    } else if (event.getSlot() == deleteSlot) { // Delete button
      event.setCancelled(true);
      NamespacedKey key = RecipeUtil.getKey(menu.getExistingRecipe());
      RecipeUtil.removeRecipe(key);
      // A recipe made by this plugin is looked up in every loaded recipe file by matching each
      // top-level section's id against the key path, ignoring case. The first match in a file is
      // removed and the file is saved. Recipes from elsewhere are put on the disabled list
      // instead.
      if (key.getNamespace().equals("recipecontrol")) {
        for (Map.Entry<File, FileConfiguration> entry : menu.getPlugin().getRecipeFiles().entrySet()) {
          File file = entry.getKey();
          FileConfiguration config = entry.getValue();
          for (String k : config.getKeys(false)) {
            String id = config.getString(k + ".id");
            if (key.getKey().equalsIgnoreCase(id)) {
              config.set(k, null);
              try {
                config.save(file);
                menu.getPlayer().sendMessage(ChatColor.GREEN + "Successfully deleted " + key.getKey());
              } catch (IOException e) {
                e.printStackTrace();
                menu.getPlayer().sendMessage(ChatColor.RED + "Failed to save changes.");
              }
              // Only the first matching section in each file is removed; the remaining files are
              // still searched.
              break;
            }
          }
        }
      } else {
        menu.getPlugin().disableRecipe(key);
        menu.getPlayer().sendMessage(ChatColor.GREEN + "This recipe wasn't created with Recipe Control, so it has been added to the disabled list in config.yml.");
      }
      menu.getPlayer().closeInventory();
    } else return;
    menu.soundEffect(Sound.UI_BUTTON_CLICK, 2);
  }

  /**
   * Asks for a number in chat. NumericPrompt accepts only numeric input. The new value is stored
   * on the attribute and the attribute icons are redrawn. Returning null ends the conversation,
   * which fires the abandoned listener: it reopens this page and makes closing end the session
   * again.
   */
  private void conversation(RecipeType.Attribute attribute) {
    new ConversationFactory(menu.getPlugin())
        .addConversationAbandonedListener(event -> {
          menu.getPlayer().openInventory(inventory);
          menu.setCancelOnClose(true);
        })
        .withFirstPrompt(new NumericPrompt() {
          @Override
          protected Prompt acceptValidatedInput(ConversationContext context, Number number) {
            attribute.setValue(number);
            attributes();
            return null;
          }

          @Override
          public String getPromptText(ConversationContext context) {
            return ChatColor.YELLOW + "Please enter a new value for " + attribute.getKey()
                + " (" + attribute.getValue() + "):";
          }
        })
        .buildConversation(menu.getPlayer())
        .begin();
  }

  /**
   * Empties the grid slots for the type's size, then draws the menu's grid into them. A grid of
   * size 1 goes to slot 10, matching where save reads it. Otherwise entry i goes to column i %
   * width and row i / width, so with width 2, entry 3 lands in slot 10.
   */
  private void clearGrid() {
    if (menu.getType().getGridWidth() == 1 && menu.getType().getGridHeight() == 1) {
      inventory.setItem(10, null);
    } else {
      for (int x = 0; x < menu.getType().getGridWidth(); x++) {
        for (int y = 0; y < menu.getType().getGridHeight(); y++) {
          inventory.setItem(y * 9 + x, null);
        }
      }
    }
    // When there is no grid, the grid slots are simply left empty.
    if (menu.getGrid() == null) return;
    if (menu.getGrid().size() == 1) {
      RecipeChoice item = menu.getGrid().getItem(0);
      if (item != null) inventory.setItem(10, item.getItemStack());
    } else {
      for (int i = 0; i < menu.getGrid().size(); i++) {
        RecipeChoice item = menu.getGrid().getItem(i);
        if (item != null) {
          int x = i % menu.getGrid().getWidth();
          int y = i / menu.getGrid().getWidth();
          int slot = y * 9 + x;
          inventory.setItem(slot, item.getItemStack());
        }
      }
    }
  }

  /**
   * Draws one button per factory attribute from slot 37 upward, in list order. That order is what
   * onClick relies on to map a slot back to its attribute. It is called again after each value
   * change so the lore shows the new value.
   */
  private void attributes() {
    int slot = 37;
    for (RecipeType.Attribute attribute : menu.getFactory().getAttributes()) {
      inventory.setItem(slot++, new ItemFactory(attribute.getIcon())
          .display(ChatColor.GREEN + attribute.getKey())
          .lore(ChatColor.GRAY + "Current Value: " + ChatColor.WHITE + attribute.getValue())
          .build());
    }
  }
}
