/*
 * Checks the rules beneath the shop commands, each test reading the result from the printed text:
 * stack sizes per material, shop capacity per block type, the buy limit cap, percentage sell
 * prices, repair-cost matching, the bounds on selling and buying, and one shop per sign and per
 * block.
 */
package me.weldeza.blockshop;

import org.junit.jupiter.api.Test;

/** The rules that the features rest on. */
class ShopRulesTest extends PluginFixture {

    @Test
    void stacksCountInTheItemsOwnStackSize() throws Exception {
        shop("carol", 2, "ENDER_PEARL 48");
        // Ender pearls stack to 16, so 2S is 32, and the upper-case S is accepted as well.
        has(run("carol /shop addstock 2S"), "Added 32 ENDER_PEARL");
    }

    @Test
    void stockIsAddedOnlyAsFarAsTheShopHasSpace() throws Exception {
        shop("carol", 2, "LAPIS_BLOCK", "DIAMOND 600");
        // A lapis shop takes 512 of carol's 600: her 600 fill slots 0–8 with 64 each plus 24 in
        // slot 9, so removing 512 empties slots 0–7 and leaves slot 9 at 24.
        has(run("carol /shop addstock all", "inv carol"), "Added 512 DIAMOND", "carol slot 9: DIAMOND:0 x 24");
        // Adding even one more fails once the capacity is reached.
        has(run("carol /shop addstock 1"), "This shop is full.");
    }

    @Test
    void buyLimitIsCappedAtFreeSpaceAndZeroWhileSellingIsDisabled() throws Exception {
        run("alice /shop addstock 4s", "alice /shop buylimit 5000");
        // With no sell price set, the shop buys nothing, whatever the stored limit.
        has(run("click bob 0 64 1"), "will buy (max) 0 items");
        // The limit of 5000 is capped at the free space: a gold shop holding 256 shows 3840, for
        // 4096 in all.
        has(run("alice /shop buyprice 2", "alice /shop sellprice 1", "click bob 0 64 1"), "will buy (max) 3840 items");
    }

    @Test
    void percentageSellPriceIsTakenOfTheBuyPrice() throws Exception {
        has(run("alice /shop sellprice 50%"), "You must specify a \"Buy Price\" before you can set a sell price percentage.");
        // 33.333% of 10 is 3.3333, which is shown rounded to 3.33.
        has(run("alice /shop buyprice 10", "alice /shop sellprice 33.333%"), "Sell price set to: 3.33");
        // Under a decimal-comma locale, "33.5%" is still read with a dot and gives 3.35.
        has(runWithCommaDecimals("alice /shop sellprice 33.5%"), "Sell price set to: 3.35");
        has(run("alice /shop sellprice 100%"), "Percentage must be lower than 100%");
        // Raising the sell price to 3.35 makes a buy price of 3 too low.
        has(run("alice /shop buyprice 3"), "The \"Buy Price\" must be greater than the \"Sell Price\".");
    }

    @Test
    void itemsThatDifferOnlyInRepairCostMatchTheShopsItem() throws Exception {
        // All 261 count as stock: the 256 plain diamonds plus the 5 that carry a repair cost of 3.
        has(run("give alice DIAMOND 5 repair=3", "alice /shop addstock all"), "Added 261 DIAMOND");
        // Diamonds with a repair cost of 7 still match, and 4 at 1.0 come to 4.0.
        has(run("alice /shop buyprice 2", "alice /shop sellprice 1", "alice /shop buylimit 10", "money alice 10",
                "give bob DIAMOND 4 repair=7", "click bob 0 64 1", "bob /shop sell all"), "You have sold 4 DIAMOND for 4.0");
    }

    @Test
    void sellingStopsAtTheBuyLimitAndTheOwnersMoney() throws Exception {
        run("alice /shop buyprice 2", "alice /shop sellprice 1", "alice /shop buylimit 10", "give bob DIAMOND 50", "click bob 0 64 1");
        // A request over the limit of 10 is refused outright.
        has(run("bob /shop sell 11"), "This shop does not want to buy that many items.");
        // "all" of bob's 50 is held to the limit, and then fails because alice has no money.
        has(run("bob /shop sell all"), "The shop owner does not have enough money for this transaction.");
        has(run("money alice 100", "bob /shop sell all"), "You have sold 10 DIAMOND for 10.0");
    }

    @Test
    void purchaseThatDoesNotFitChargesOnlyForWhatFit() throws Exception {
        run("alice /shop buyprice 2", "alice /shop addstock 2s", "give bob COBBLESTONE 2240", "click bob 0 64 1");
        // bob's 35 stacks of cobblestone leave room for only 64 of the 128 bought, so he pays 128
        // rather than 256 and the stock falls only to 64.
        has(run("bob /shop buy 2s", "balance bob", "sign 0 64 1"), "[bob] 64 items were not purchased.",
                "You have purchased 64 DIAMOND for 128.0", "bob has 872.0", "Stock: 64");
    }

    @Test
    void oneShopPerSignAndPerBlock() throws Exception {
        // alice's last click from the fixture is still this shop's sign.
        has(run("alice /shop create"), "This sign is already a shop.");
        // A second sign on the far face of the same block cannot become a second shop.
        has(run("place 0 64 -1 WALL_SIGN NORTH", "click alice 0 64 -1", "alice /shop create"), "A shop already exists on this block.");
    }
}
