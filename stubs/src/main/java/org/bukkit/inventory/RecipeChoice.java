// Stand-in for the Bukkit API: what a recipe accepts in one place, by material or exactly.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;

public interface RecipeChoice {

  /** The item that shows this choice. */
  ItemStack getItemStack();

  boolean test(ItemStack item);

  /** Any item of one of the materials. */
  class MaterialChoice implements RecipeChoice {

    private final List<Material> choices;

    public MaterialChoice(Material... choices) {
      this.choices = List.of(choices);
    }

    @Override
    public ItemStack getItemStack() {
      return new ItemStack(choices.get(0));
    }

    @Override
    public boolean test(ItemStack item) {
      return item != null && choices.contains(item.getType());
    }

    @Override
    public String toString() {
      return choices.toString();
    }
  }

  /** An item similar to one of the stacks: the same material and meta. */
  class ExactChoice implements RecipeChoice {

    private final List<ItemStack> choices;

    public ExactChoice(ItemStack... choices) {
      this.choices = List.of(choices).stream().map(ItemStack::clone).toList();
    }

    @Override
    public ItemStack getItemStack() {
      return choices.get(0).clone();
    }

    @Override
    public boolean test(ItemStack item) {
      return choices.stream().anyMatch(choice -> choice.isSimilar(item));
    }

    @Override
    public String toString() {
      return "exactly " + choices;
    }
  }
}
