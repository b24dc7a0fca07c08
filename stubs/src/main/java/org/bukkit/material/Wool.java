// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.material;

import org.bukkit.DyeColor;

public class Wool extends MaterialData implements Colorable {

    private final DyeColor color;

    public Wool(DyeColor color) {
        this.color = color;
    }

    @Override
    public DyeColor getColor() {
        return color;
    }
}
