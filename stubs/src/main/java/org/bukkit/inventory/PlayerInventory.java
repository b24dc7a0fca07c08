// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** 36 slots; the held slot is the hand. */
public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;

    /** Fills stacks of the same item up to its max stack size, then empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack item) {
        int left = item.getAmount();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (pass == 0 ? item.isSimilar(slots[i]) : slots[i] == null) {
                    if (slots[i] == null) {
                        slots[i] = item.clone();
                        slots[i].setAmount(0);
                    }
                    int moved = Math.max(0, Math.min(left, item.getMaxStackSize() - slots[i].getAmount()));
                    slots[i].setAmount(slots[i].getAmount() + moved);
                    left -= moved;
                }
            }
        }
        HashMap<Integer, ItemStack> notAdded = new HashMap<Integer, ItemStack>();
        if (left > 0) {
            ItemStack rest = item.clone();
            rest.setAmount(left);
            notAdded.put(0, rest);
        }
        return notAdded;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** A stack of no items empties the slot. */
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getAmount() < 1 ? null : item;
    }

    public ItemStack getItemInHand() {
        return slots[heldSlot] == null ? new ItemStack(Material.AIR) : slots[heldSlot];
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot >= 9) {
            throw new IllegalArgumentException("the hand holds slot 0 to 8");
        }
        heldSlot = slot;
    }
}
