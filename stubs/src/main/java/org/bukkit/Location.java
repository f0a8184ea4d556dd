// Stand-in for the Bukkit API: a place in the world; the stand-in has no positions.
package org.bukkit;

public class Location {
}
