// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

/** One block of the world: its type and, for a wall sign, the way it faces and its four lines. */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockFace facing;
    private String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Places a new block here; facing is the way a wall sign faces. */
    public void place(Material type, BlockFace facing) {
        this.type = type;
        this.facing = facing;
        this.lines = new String[]{"", "", "", ""};
    }

    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y, z + face.getModZ());
    }

    public BlockState getState() {
        return type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
    }

    public boolean isEmpty() {
        return type == Material.AIR;
    }

    public boolean isLiquid() {
        return type == Material.WATER || type == Material.LAVA;
    }

    MaterialData getData() {
        return type == Material.WALL_SIGN ? new org.bukkit.material.Sign(facing) : new MaterialData();
    }

    public BlockFace getFacing() {
        return facing;
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLines(String[] lines) {
        this.lines = lines.clone();
    }
}
