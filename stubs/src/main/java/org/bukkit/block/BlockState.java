// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

/** A copy of a block's state. */
public class BlockState {

    private final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public MaterialData getData() {
        return block.getData();
    }
}
