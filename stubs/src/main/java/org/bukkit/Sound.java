// Stand-in for the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
  UI_BUTTON_CLICK, ENTITY_VILLAGER_HURT
}
