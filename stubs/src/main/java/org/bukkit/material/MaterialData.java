// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.material;

/** The data value of a block or item, read as a type. */
public class MaterialData {
}
