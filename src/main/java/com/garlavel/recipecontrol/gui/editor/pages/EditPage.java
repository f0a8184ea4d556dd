/*
 * Shows a 45-slot editor for the recipe a RecipeMenu holds, with ingredient cells in the top-left
 * corner, the type icon and result as locked displays, attribute buttons from slot 37, and save,
 * delete and cancel buttons. Saving turns the cells into a RecipeGrid, stores it on the menu,
 * writes it through the menu's factory into the type's YAML file and registers the recipe. An
 * existing recipe is replaced under its key, while a new one is named through a chat prompt.
 * Deleting takes the recipe off the server and then drops its file entry or puts it on the
 * disabled list.
 */
package com.garlavel.recipecontrol.gui.editor.pages;

import com.garlavel.recipecontrol.grid.RecipeGrid;
import com.garlavel.recipecontrol.gui.MenuPage;
import com.garlavel.recipecontrol.gui.editor.RecipeMenu;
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

public class EditPage extends MenuPage {

    /**
     * Allowed recipe names: the character set NamespacedKey accepts for keys, less '.', which the
     * recipe file would take as a path separator.
     */
    private static final Pattern VALID_KEY = Pattern.compile("[a-z0-9/_-]+");

    /**
     * Slots in the 9-wide inventory: grid cell (x, y) sits at slot y * 9 + x, so a 3x3 area uses
     * 0-2, 9-11 and 18-20, while single-input types use slot 10.
     */
    private static final int typeSlot = 13;
    private static final int outputSlot = 16;
    private static final int saveAndExitSlot = 41;
    private static final int deleteSlot = 42;
    private static final int cancelSlot = 43;

    private RecipeMenu menu;

    /**
     * Glass goes in first so that clearGrid can then empty the input cells and draw the stored
     * grid over it, and the attribute icons replace glass from slot 37. The delete button appears
     * only when an existing recipe is being edited.
     */
    public EditPage(RecipeMenu menu) {
        super(45, "Recipe Editor");
        this.menu = menu;
        fillWithGlass();
        clearGrid();
        inventory.setItem(typeSlot, menu.getType().getIcon());
        inventory.setItem(outputSlot, menu.getResult());
        attributes();
        inventory.setItem(saveAndExitSlot, new ItemFactory(Material.GREEN_DYE).display(ChatColor.GREEN + "Save and Exit")
            .flags(ItemFlag.HIDE_ATTRIBUTES).build());
        inventory.setItem(cancelSlot, new ItemFactory(Material.BARRIER).display(ChatColor.RED + "Cancel").build());
        if (menu.getExistingRecipe() != null) {
            inventory.setItem(deleteSlot, new ItemFactory(Material.TNT).display(ChatColor.RED + "Delete Recipe")
                    .lore(" ", ChatColor.GRAY + "WARNING: This may not be reversible").build());
        }
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Clicks on filler, the type icon or the result are blocked; clicks on input cells and in
        // the player's own inventory reach the final branch uncancelled, which is how ingredients
        // get placed.
        if (BACKGROUND_GLASS.isSimilar(event.getCurrentItem()) ||
                event.getRawSlot() == typeSlot ||
                event.getRawSlot() == outputSlot) {
            event.setCancelled(true);
            return;
        }
        // Slot 37 is attribute 0, up to slot 39; a slot past the attribute count does nothing but
        // stays cancelled. The close flag is cleared first, so closing for the chat prompt keeps
        // the menu registered.
        if (event.getRawSlot() >= 37 && event.getRawSlot() <= 39) {
            event.setCancelled(true);
            int i = event.getRawSlot() - 37;
            if (i >= menu.getFactory().getAttributes().size()) return;
            RecipeType.Attribute attribute = menu.getFactory().getAttributes().get(i);
            menu.setCancelOnClose(false);
            event.getWhoClicked().closeInventory();
            conversation(attribute);
        } else if (event.getRawSlot() == saveAndExitSlot) {
            event.setCancelled(true);
            menu.getPlayer().closeInventory();
            RecipeGrid grid = null;
            if (menu.getType().getGridWidth() * menu.getType().getGridHeight() == 1) {
                ItemStack stack = inventory.getItem(10);
                if (stack != null && stack.getType() != Material.AIR) {
                    grid = new RecipeGrid(1, 1);
                    grid.setItem(0, stack.hasItemMeta() ? new RecipeChoice.ExactChoice(stack) : new RecipeChoice.MaterialChoice(stack.getType()));
                }
            } else {
                // Copies the cells from 9-wide inventory rows into the dense array that build
                // expects, indexed with the type's own width; in a 3x3 type, cell (2, 1) comes
                // from slot 11 into items[5].
                ItemStack[] items = new ItemStack[menu.getType().getGridHeight() * menu.getType().getGridWidth()];
                for (int y = 0; y < menu.getType().getGridHeight(); y++) {
                    for (int x = 0; x < menu.getType().getGridWidth(); x++) {
                        items[y  * menu.getType().getGridWidth() + x] = inventory.getItem(y * 9 + x);
                    }
                }
                grid = RecipeGrid.build(menu.getType(), items);
            }
            // A smithing recipe needs both its base and its addition.
            if (grid == null || menu.getType() == RecipeType.SMITHING && grid.size() < 2) {
                menu.getPlayer().sendMessage(ChatColor.RED + "Failed to save changes. No recipe input provided.");
                return;
            }
            menu.setGrid(grid);
            // Each type has its own file named after the lowercased constant, such as smithing.yml
            // for RecipeType.SMITHING.
            File file = new File(menu.getPlugin().getRecipesFolder(), menu.getType().name().toLowerCase() + ".yml");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The plug-in's own copy of the file, so Delete later sees what is saved here.
            FileConfiguration config = menu.getPlugin().getRecipeFiles()
                    .computeIfAbsent(file, YamlConfiguration::loadConfiguration);
            // An existing recipe keeps its key: it is taken off the server, a recipe outside the
            // recipecontrol namespace is also added to the disabled list, and the replacement is
            // registered under the same key string.
            if (menu.getExistingRecipe() != null) {
                NamespacedKey key = RecipeUtil.getKey(menu.getExistingRecipe());
                RecipeUtil.removeRecipe(key);
                if (!key.getNamespace().equals("recipecontrol"))
                    menu.getPlugin().disableRecipe(key);
                RecipeUtil.addRecipe(menu.getFactory().create(key.getKey()));
                // An own recipe's entry may stand under another name or in another file, such as
                // example.yml or legacy.yml. It goes, so that the edited one is what loads.
                if (key.getNamespace().equals("recipecontrol")) {
                    // Entries in other files are removed and saved at once. A match in this file
                    // is only removed here, so the factory can write the new entry afterwards and
                    // a single save covers both changes.
                    menu.getPlugin().getRecipeFiles().forEach((otherFile, otherConfig) -> {
                        for (String k : otherConfig.getKeys(false)) {
                            if (!key.getKey().equalsIgnoreCase(otherConfig.getString(k + ".id"))) continue;
                            otherConfig.set(k, null);
                            if (otherConfig == config) continue;
                            try {
                                otherConfig.save(otherFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Runs after the removal above, so an old entry stored under this same name is
                // replaced rather than lost.
                menu.getFactory().save(config, key.getKey());
                try {
                    config.save(file);
                    menu.getPlayer().sendMessage(ChatColor.GREEN + "Modifications saved successfully!");
                } catch (IOException e) {
                    e.printStackTrace();
                    menu.getPlayer().sendMessage(ChatColor.RED + "Failed to save changes.");
                }
            } else {
                // A new recipe needs a name. Input that fails isInputValid makes the prompt ask
                // again, and returning null ends the conversation. The entry is written to the
                // file before the recipe is registered, so a failed write leaves it unregistered.
                new ConversationFactory(menu.getPlugin()).withFirstPrompt(new ValidatingPrompt() {
                    @Override
                    public String getPromptText(ConversationContext context) {
                        return ChatColor.YELLOW + "What do you want to call the recipe? Must be [a-z0-9/_-]";
                    }

                    @Override
                    public Prompt acceptValidatedInput(ConversationContext context, String input) {
                        menu.getFactory().save(config, input);
                        try {
                            config.save(file);
                            RecipeUtil.addRecipe(menu.getFactory().create(input));
                            menu.getPlayer().sendMessage(ChatColor.GREEN + "Saved new recipe " + input);
                        } catch (IOException e) {
                            e.printStackTrace();
                            menu.getPlayer().sendMessage(ChatColor.RED + "Failed to save changes.");
                        }
                        return null;
                    }

                    @Override
                    protected boolean isInputValid(ConversationContext context, String input) {
                        return VALID_KEY.matcher(input).matches();
                    }
                }).buildConversation(menu.getPlayer()).begin();
            }
        } else if (event.getRawSlot() == cancelSlot) {
            event.setCancelled(true);
            event.getWhoClicked().closeInventory();
        } else if (event.getRawSlot() == deleteSlot) {
            event.setCancelled(true);
            NamespacedKey key = RecipeUtil.getKey(menu.getExistingRecipe());
            RecipeUtil.removeRecipe(key);
            if (key.getNamespace().equals("recipecontrol")) {
                // In each cached file, the first entry whose id matches the key, ignoring case, is
                // removed and that file saved. If no file matches, the recipe is only taken off
                // the server and no message is sent.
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
                            break;
                        }
                    }
                }
            } else {
                menu.getPlugin().disableRecipe(key);
                menu.getPlayer().sendMessage(ChatColor.GREEN + "This recipe wasn't created with Recipe Control, so it has been added to the disabled list in config.yml.");
            }
            menu.getPlayer().closeInventory();
        } else {
            // Input cells and the player's inventory: the click goes through and no sound plays.
            return;
        }
        menu.soundEffect(Sound.UI_BUTTON_CLICK, 2);
    }

    private void conversation(RecipeType.Attribute attribute) {
        new ConversationFactory(menu.getPlugin())
                .addConversationAbandonedListener((event) -> {
                    menu.getPlayer().openInventory(inventory);
                    menu.setCancelOnClose(true);
                })
                .withFirstPrompt(new NumericPrompt() {
                    @Override
                    protected Prompt acceptValidatedInput(ConversationContext conversationContext, Number number) {
                        // NumericPrompt passes on only input it could parse as a number; the
                        // attribute icons are redrawn in the stored inventory before the page
                        // reopens.
                        attribute.setValue(number);
                        attributes();
                        return null;
                    }

                    @Override
                    public String getPromptText(ConversationContext conversationContext) {
                        return ChatColor.YELLOW + "Please enter a new value for " + attribute.getKey() +
                                " (" + attribute.getValue() + "):";
                    }
                }).buildConversation(menu.getPlayer()).begin();
    }

    /**
     * Empties the type's input cells, then draws the menu's stored grid into them from the
     * top-left corner. A one-cell grid goes to slot 10; any other grid maps cell i to slot (i /
     * width) * 9 + i % width, so in a 2-wide grid cell 3 lands in slot 10.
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
        if (menu.getGrid() != null) {
            if (menu.getGrid().size() == 1) {
                RecipeChoice choice = menu.getGrid().getItem(0);
                if (choice != null) {
                    inventory.setItem(10, choice.getItemStack());
                }
            } else {
                for (int i = 0; i < menu.getGrid().size(); i++) {
                    RecipeChoice choice = menu.getGrid().getItem(i);
                    if (choice == null) continue;
                    int x = i % menu.getGrid().getWidth();
                    int slot = (i / menu.getGrid().getWidth()) * 9 + x;
                    inventory.setItem(slot, choice.getItemStack());
                }
            }
        }
    }

    /**
     * Draws one icon per attribute from slot 37 in list order, matching the index onClick takes as
     * slot - 37, and each icon shows the current value.
     */
    private void attributes() {
        int slot = 37;
        for (RecipeType.Attribute attribute : menu.getFactory().getAttributes()) {
            inventory.setItem(slot++, new ItemFactory(attribute.getIcon())
                    .display(ChatColor.GREEN + attribute.getKey())
                    .lore(ChatColor.GRAY + "Current Value: " + ChatColor.WHITE + attribute.getValue()).build());
        }
    }

}
