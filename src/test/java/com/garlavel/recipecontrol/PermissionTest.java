/*
 * Checks how the two permission flags and explicit per-recipe permissions decide whether a player
 * keeps a crafting or smithing result. keeps crafts a grid, checks that the result appeared, runs
 * one tick and reports whether it is still there, so a result taken away a tick later counts as
 * denied. takeCancelled reports whether taking the result was cancelled.
 */
package com.garlavel.recipecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PermissionTest extends ServerHarness {

  /**
   * OWN is a diamond in the top-left cell; STICK puts planks in cells 0 and 3, one above the
   * other.
   */
  private static final String OWN = "diamond - - - - - - - -";
  private static final String STICK = "oak_planks - - oak_planks - - - - -";

  /** The result is there at first; whether it is still there a tick later. */
  private boolean keeps(String player, String grid) {
    run("craft " + player + " " + grid);
    assertNotNull(top(player).getItem(0));
    run("tick");
    return top(player).getItem(0) != null;
  }

  private boolean takeCancelled(String player) {
    return run("take " + player).contains(": cancelled");
  }

  @Test
  void craftingFollowsTheFlagsAndExplicitPermissions() throws Exception {
    write("recipes/r.yml", """
        own: {id: own, type: shapeless_crafting, result: COAL, input: DIAMOND}
        """);
    write("config.yml", "require-permission-custom: true");
    start();
    run("join Steve", "join Alex", "perm Alex recipecontrol.recipes.own true",
        "perm Alex minecraft.recipes.stick false");
    // With require-permission-custom on, Steve has no permission for own and loses the result, yet
    // his take is not cancelled; Alex's explicit grant keeps it.
    assertFalse(keeps("Steve", OWN));
    assertFalse(takeCancelled("Steve"));
    assertTrue(keeps("Alex", OWN));
    assertTrue(keeps("Steve", STICK));
    // With the custom flag alone, Steve keeps the vanilla stick, while Alex's explicit denial
    // takes it away and cancels his take.
    assertFalse(keeps("Alex", STICK));
    assertTrue(takeCancelled("Alex"));

    // After a restart with only the vanilla flag on, the stick needs a permission and own does
    // not.
    write("config.yml", "require-permission-vanilla: true");
    start();
    run("join Steve");
    assertFalse(keeps("Steve", STICK));
    assertTrue(keeps("Steve", OWN));
  }

  @Test
  void smithingGivesTheOwnResultUnlessDenied() throws Exception {
    write("recipes/s.yml", """
        blade: {id: blade, type: smithing, result: {type: DIAMOND_SWORD,
          meta: {==: ItemMeta, display-name: Blade}},
          input: {gridWidth: 2, items: {0: DIAMOND_SWORD, 1: EMERALD}}}
        """);
    start();
    run("join Steve", "smith Steve diamond_sword emerald");
    // The console's smithing result is the base with the result's type, so the name Blade shows
    // the recipe's own result was given instead.
    assertEquals("Blade", top("Steve").getItem(2).getItemMeta().getDisplayName());
    run("perm Steve recipecontrol.recipes.blade false", "smith Steve diamond_sword emerald");
    assertNull(top("Steve").getItem(2));
  }
}
