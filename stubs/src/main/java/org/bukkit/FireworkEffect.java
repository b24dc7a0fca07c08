// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

    private final List<Color> colors;

    public FireworkEffect(List<Color> colors) {
        this.colors = new ArrayList<Color>(colors);
    }

    public List<Color> getColors() {
        return new ArrayList<Color>(colors);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FireworkEffect && colors.equals(((FireworkEffect) o).colors);
    }

    @Override
    public int hashCode() {
        return colors.hashCode();
    }
}
