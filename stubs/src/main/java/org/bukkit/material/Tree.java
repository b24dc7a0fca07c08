// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.material;

import org.bukkit.TreeSpecies;

public class Tree extends MaterialData {

    private final TreeSpecies species;

    public Tree(TreeSpecies species) {
        this.species = species;
    }

    public TreeSpecies getSpecies() {
        return species;
    }
}
