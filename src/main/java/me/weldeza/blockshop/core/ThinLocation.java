package me.weldeza.blockshop.core;

/**
 * A block position without the world object: the world's name and whole-block coordinates. Two
 * are equal when all four match, so it serves as a map key.
 */
public final class ThinLocation {

    private final String world;
    private final int x;
    private final int y;
    private final int z;

    public ThinLocation(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThinLocation)) { return false; }

        ThinLocation other = (ThinLocation) o;

        return world.equals(other.world) && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return ((world.hashCode() * 31 + x) * 31 + y) * 31 + z;
    }
}
