// Stand-in for the Bukkit API: a player with an inventory, a cursor item, an open view, the
// permissions set on it and a running conversation. What it is sent or hears is printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversation;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class Player implements CommandSender {

  private final Server server;
  private final String name;
  private final Inventory inventory;
  /** The view while no other is open: the player's own crafting grid over the inventory. */
  private final InventoryView ownView;
  private InventoryView view;
  private ItemStack cursor;
  private final Map<String, Boolean> permissions = new LinkedHashMap<>();
  private final Set<NamespacedKey> discovered = new HashSet<>();
  private Conversation conversation;

  public Player(Server server, String name) {
    this.server = server;
    this.name = name;
    inventory = new Inventory(36, name + "'s inventory");
    ownView = new InventoryView(this, new Inventory(5, "Crafting"), inventory);
  }

  public String getName() {
    return name;
  }

  @Override
  public void sendMessage(String message) {
    server.print(name, message);
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    server.print(name, "hears " + sound + " at pitch " + pitch);
  }

  /** Chat goes to the running conversation, or else to everyone. */
  public void chat(String message) {
    if (conversation != null) conversation.acceptInput(message);
    else server.print("chat", "<" + name + "> " + message);
  }

  public boolean beginConversation(Conversation conversation) {
    this.conversation = conversation;
    return true;
  }

  public void abandonConversation(Conversation conversation) {
    if (this.conversation == conversation) this.conversation = null;
  }

  public Inventory getInventory() {
    return inventory;
  }

  /** An empty cursor holds air. */
  public ItemStack getItemOnCursor() {
    return cursor == null ? new ItemStack(Material.AIR) : cursor;
  }

  public void setItemOnCursor(ItemStack item) {
    cursor = item == null || item.getType() == Material.AIR ? null : item;
  }

  /** Closes the open view first, then shows the inventory over the player's own. */
  public InventoryView openInventory(Inventory top) {
    closeInventory();
    view = new InventoryView(this, top, inventory);
    return view;
  }

  public void closeInventory() {
    if (view == null) return;
    InventoryView closed = view;
    view = null;
    server.getPluginManager().callEvent(new InventoryCloseEvent(closed));
  }

  public InventoryView getOpenInventory() {
    return view == null ? ownView : view;
  }

  /** The client redraws from the server's state; the console shows it on "show". */
  public void updateInventory() {
  }

  public void setPermission(String node, boolean value) {
    permissions.put(node, value);
  }

  /** The permissions set explicitly on this player, each with its value. */
  public Set<PermissionAttachmentInfo> getEffectivePermissions() {
    Set<PermissionAttachmentInfo> infos = new LinkedHashSet<>();
    permissions.forEach((node, value) -> infos.add(new PermissionAttachmentInfo(node, value)));
    return infos;
  }

  public boolean discoverRecipe(NamespacedKey recipe) {
    return discovered.add(recipe);
  }

  public boolean undiscoverRecipe(NamespacedKey recipe) {
    return discovered.remove(recipe);
  }

  public World getWorld() {
    return server.getWorld();
  }

  public Location getLocation() {
    return new Location();
  }

  public Location getEyeLocation() {
    return new Location();
  }
}
