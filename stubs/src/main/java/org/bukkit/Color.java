// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit;

/** A firework colour, by name. */
public enum Color {
    WHITE, SILVER, GRAY, BLACK, RED, MAROON, YELLOW, OLIVE, LIME, GREEN, AQUA, TEAL, BLUE, NAVY, FUCHSIA, PURPLE, ORANGE
}
