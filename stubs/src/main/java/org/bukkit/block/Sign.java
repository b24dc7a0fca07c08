// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.block;

/** A wall sign's state: its lines are copied, and update stores them back on the block. */
public class Sign extends BlockState {

    private final String[] lines;

    Sign(Block block) {
        super(block);
        this.lines = block.getLines();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean update(boolean force) {
        getBlock().setLines(lines);
        return true;
    }
}
