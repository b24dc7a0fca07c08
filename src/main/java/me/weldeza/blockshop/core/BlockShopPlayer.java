/*
 * Wraps a Player with a mutable reference to the block they last clicked. That reference is null
 * until setLastClickedBlock is first called.
 */
package me.weldeza.blockshop.core;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockShopPlayer {

    private final Player player;
    private Block lastClickedBlock;

    public BlockShopPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getLastClickedBlock() {
        return lastClickedBlock;
    }

    public void setLastClickedBlock(Block block) {
        lastClickedBlock = block;
    }

}
