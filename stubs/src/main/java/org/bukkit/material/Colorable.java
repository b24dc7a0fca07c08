// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.material;

import org.bukkit.DyeColor;

public interface Colorable {

    DyeColor getColor();
}
