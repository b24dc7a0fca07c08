// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.inventory.meta;

/** What an item carries beside its type, amount and data: here, its repair cost. */
public class ItemMeta implements Repairable, Cloneable {

    private int repairCost;

    @Override
    public int getRepairCost() {
        return repairCost;
    }

    @Override
    public void setRepairCost(int cost) {
        this.repairCost = cost;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((ItemMeta) o).repairCost == repairCost;
    }

    @Override
    public int hashCode() {
        return repairCost;
    }
}
