// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.inventory.meta;

/** The anvil repair cost of an item. */
public interface Repairable {

    int getRepairCost();

    void setRepairCost(int cost);
}
