// Stand-in for the Bukkit API: an item's display name, lore and flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemFlag;

/**
 * A class made with new in this stub, whereas in Bukkit ItemMeta is an interface whose objects
 * come from an item or the item factory.
 */
public class ItemMeta implements ConfigurationSerializable {

  private String displayName;
  private List<String> lore;
  private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public boolean hasLore() {
    return lore != null;
  }

  /** A copy that the caller may change. */
  public List<String> getLore() {
    return lore == null ? null : new ArrayList<>(lore);
  }

  public void setLore(List<String> lore) {
    this.lore = lore == null ? null : new ArrayList<>(lore);
  }

  public void addItemFlags(ItemFlag... itemFlags) {
    flags.addAll(Arrays.asList(itemFlags));
  }

  public boolean isEmpty() {
    return displayName == null && lore == null && flags.isEmpty();
  }

  @Override
  public ItemMeta clone() {
    ItemMeta copy = new ItemMeta();
    copy.displayName = displayName;
    copy.setLore(lore);
    copy.flags.addAll(flags);
    return copy;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ItemMeta that && Objects.equals(displayName, that.displayName)
        && Objects.equals(lore, that.lore) && flags.equals(that.flags);
  }

  @Override
  public int hashCode() {
    return Objects.hash(displayName, lore, flags);
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> map = new LinkedHashMap<>();
    if (displayName != null) map.put("display-name", displayName);
    if (lore != null) map.put("lore", lore);
    if (!flags.isEmpty()) map.put("flags", flags.stream().map(Enum::name).toList());
    return map;
  }

  /** Reads what serialize writes. */
  public static ItemMeta deserialize(Map<String, Object> map) {
    ItemMeta meta = new ItemMeta();
    meta.displayName = (String) map.get("display-name");
    if (map.get("lore") instanceof List<?> lines) {
      meta.setLore(lines.stream().map(String::valueOf).toList());
    }
    if (map.get("flags") instanceof List<?> names) {
      names.forEach(name -> meta.flags.add(ItemFlag.valueOf(String.valueOf(name))));
    }
    return meta;
  }

  /** The name in quotes, then the lore. */
  @Override
  public String toString() {
    String name = displayName == null ? "" : "\"" + displayName + "\"";
    return lore == null ? name : (name + " " + lore).trim();
  }
}
