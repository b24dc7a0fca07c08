// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit;

/** The game's numeric ids and max stack sizes, for the materials that the plug-in and its tries use. */
public enum Material {
    AIR(0), STONE(1), COBBLESTONE(4), SAPLING(6), WATER(8), LAVA(10), LOG(17), LAPIS_BLOCK(22), WOOL(35),
    GOLD_BLOCK(41), IRON_BLOCK(42), DIAMOND_BLOCK(57), WALL_SIGN(68), EMERALD_BLOCK(133), DIAMOND(264),
    DIAMOND_SWORD(276, 1), ENDER_PEARL(368, 16), FIREWORK(401);

    private final int id;
    private final int maxStackSize;

    Material(int id) {
        this(id, 64);
    }

    Material(int id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
