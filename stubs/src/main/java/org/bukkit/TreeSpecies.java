// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit;

/** In the order of the sapling and log data values. */
public enum TreeSpecies {
    GENERIC, REDWOOD, BIRCH, JUNGLE, ACACIA, DARK_OAK
}
