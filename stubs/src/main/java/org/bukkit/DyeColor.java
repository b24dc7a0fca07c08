// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit;

/** In the order of the wool data values. */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK
}
