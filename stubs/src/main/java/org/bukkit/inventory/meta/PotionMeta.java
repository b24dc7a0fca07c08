// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.inventory.meta;

/** The meta of a potion; no stand-in item has it. */
public interface PotionMeta {
}
