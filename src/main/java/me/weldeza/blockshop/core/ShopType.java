/*
 * Each constant pairs the block material that marks a shop with how many item stacks it holds.
 * Shop multiplies that stack count by the item's max stack size to get its maximum stock.
 */
package me.weldeza.blockshop.core;

import org.bukkit.Material;

/* Defines the different block-types of shop and their maximum number of item stacks. */
public enum ShopType {

    /**
     * Capacities run from 8 to 128 stacks in declaration order, so a diamond shop holds 96 stacks.
     */
    LAPIS_BLOCK(Material.LAPIS_BLOCK, 8),
    IRON_BLOCK(Material.IRON_BLOCK, 32),
    GOLD_BLOCK(Material.GOLD_BLOCK, 64),
    DIAMOND_BLOCK(Material.DIAMOND_BLOCK, 96),
    EMERALD_BLOCK(Material.EMERALD_BLOCK, 128);

    private Material material;
    private int maxStacks;

    private ShopType(Material material, int maxStacks) {
        this.material = material;
        this.maxStacks = maxStacks;
    }

    public Material getMaterial() {
        return material;
    }

    public int getMaxStacks() {
        return maxStacks;
    }

}
