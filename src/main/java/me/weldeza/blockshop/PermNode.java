/*
 * Pairs each shop permission (create, buy, sell) with the permission node string it checks.
 */
package me.weldeza.blockshop;

public enum PermNode {

    Create("blockshop.create"),
    Buy("blockshop.buy"),
    Sell("blockshop.sell");

    private String node;

    private PermNode(String node) {
        this.node = node;
    }

    public String getNode() {
        return node;
    }

}
