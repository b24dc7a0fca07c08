// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

/** A wall sign's data: it hangs on the block behind the way it faces. */
public class Sign extends MaterialData {

    private final BlockFace facing;

    public Sign(BlockFace facing) {
        this.facing = facing;
    }

    public BlockFace getFacing() {
        return facing;
    }

    public BlockFace getAttachedFace() {
        return facing.getOppositeFace();
    }
}
