// Stand-in for the Bukkit API: a stack of one material with an amount and, where set, its meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements ConfigurationSerializable {

  private Material type;
  private int amount;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this(type, 1);
  }

  /** An unknown (null) material is refused. */
  public ItemStack(Material type, int amount) {
    this.type = Objects.requireNonNull(type, "material");
    this.amount = amount;
  }

  public ItemStack(ItemStack stack) {
    this(stack.type, stack.amount);
    setItemMeta(stack.meta);
  }

  public Material getType() {
    return type;
  }

  public void setType(Material type) {
    this.type = type;
  }

  public int getAmount() {
    return amount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public boolean hasItemMeta() {
    return meta != null;
  }

  /** A copy: changes count once it is set back. Air has none. */
  public ItemMeta getItemMeta() {
    if (type == Material.AIR) return null;
    return meta == null ? new ItemMeta() : meta.clone();
  }

  /** Meta with nothing set leaves the item without meta. */
  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta == null || meta.isEmpty() ? null : meta.clone();
    return true;
  }

  /** The same material and meta, whatever the amounts. */
  public boolean isSimilar(ItemStack other) {
    return other != null && type == other.type && Objects.equals(meta, other.meta);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ItemStack that && isSimilar(that) && amount == that.amount;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, amount, meta);
  }

  @Override
  public ItemStack clone() {
    return new ItemStack(this);
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> map = new LinkedHashMap<>();
    map.put("type", type.name());
    if (amount != 1) map.put("amount", amount);
    if (meta != null) map.put("meta", meta);
    return map;
  }

  public static ItemStack deserialize(Map<String, Object> map) {
    ItemStack item = new ItemStack(Material.getMaterial(String.valueOf(map.get("type"))),
        map.get("amount") instanceof Number amount ? amount.intValue() : 1);
    if (map.get("meta") instanceof ItemMeta meta) item.setItemMeta(meta);
    return item;
  }

  @Override
  public String toString() {
    return type + " x" + amount + (meta == null ? "" : " " + meta);
  }
}
