/*
 * Drives the plug-in end to end through console scripts, one test per shop command or behaviour,
 * and checks the text that each script prints. Every test starts from the fixture's state: bob
 * online with buy and sell permissions and 1000 money, and alice owning an empty diamond shop
 * whose sign is at 0 64 1 while she still holds all 256 diamonds.
 */
package me.weldeza.blockshop;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** One test a feature, each with a mistake that its code checks for. */
class ShopFeaturesTest extends PluginFixture {

    @Test
    void startShowsHelpAndUsage() throws Exception {
        // A bare /shop prints the help, and an unknown subcommand prints the usage line instead.
        has(run("bob /shop"), "[bob] [ BlockShop Help ]=-", "[bob] /shop buylimit <amount> Limit the sell amount.");
        has(run("bob /shop nonsense"), "[bob] Usage: /shop");
    }

    @Test
    void createMakesShopSignAndFile() throws Exception {
        // A new shop has no prices and no stock, so the sign shows N/A twice and Stock: 0.
        has(run("sign 0 64 1"), "sign: DIAMOND | Buy: N/A | Sell: N/A | Stock: 0");
        // Two "type:" entries are expected in 1.shop: the shop's block type and the item stack's
        // material.
        has(new String(Files.readAllBytes(shopFile(1).toPath()), StandardCharsets.UTF_8), "owner: alice", "type: GOLD_BLOCK", "type: DIAMOND");
        // A stone base block is refused, and the message lists the allowed block types.
        has(run("place 5 64 0 STONE", "place 5 64 1 WALL_SIGN SOUTH", "click alice 5 64 1", "alice /shop create"),
                "[alice] Invalid Block. Valid Block types are: LAPIS_BLOCK, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK");
    }

    @Test
    void clickDescribesShop() throws Exception {
        has(run("click bob 0 64 1"), "[bob] alice's Shop: DIAMOND", "Buy (from shop): Not selling to customers.", "Available Stock: 0");
        // Wool data 14 is the fifteenth DyeColor, RED, and the enchantment level 2 is echoed in
        // the description.
        shop("carol", 2, "WOOL:14 1 DAMAGE_ALL:2");
        has(run("click bob 2 64 1"), "Color: RED", "Enchantments: Damage all 2, ");
        shop("dave", 4, "FIREWORK 1 firework=RED,BLUE");
        has(run("click bob 4 64 1"), "Effect 1: REDCOLOR, BLUECOLOR, ");
        // Sapling data 2 maps to the third TreeSpecies, BIRCH.
        shop("erin", 6, "SAPLING:2 1");
        has(run("click bob 6 64 1"), "Tree Type: BIRCH");
        // Only the sign answers a click; clicking the shop block itself sends bob nothing.
        assertFalse(run("click bob 0 64 0").contains("[bob]"), "a click on the shop block is no click on its sign");
    }

    @Test
    void buyPrice() throws Exception {
        // Stock 1 makes the sign show the buy price, while the sell price is still unset.
        has(run("alice /shop buyprice 2", "alice /shop addstock 1", "sign 0 64 1"), "Buy price set to: 2.0", "Buy: 2.0 | Sell: N/A | Stock: 1");
        has(run("alice /shop buyprice two"), "Unknown price: two");
        // bob's click makes the sign his selected shop, but only alice may change its prices.
        has(run("click bob 0 64 1", "bob /shop buyprice 3"), "[bob] You are not the owner of this shop.");
    }

    @Test
    void sellPrice() throws Exception {
        has(run("alice /shop buyprice 2", "alice /shop sellprice 1", "alice /shop buylimit 1", "sign 0 64 1"), "Sell price set to: 1.0", "Sell: 1.0");
        has(run("alice /shop sellprice 3"), "The \"Sell Price\" must be less than the \"Buy Price\".");
    }

    @Test
    void buyLimit() throws Exception {
        // The s suffix counts stacks, so 1s of diamonds is 64.
        has(run("alice /shop buylimit 1s"), "Buy limit set to: 64");
        has(run("alice /shop buylimit"), "useage: /shop buylimit <amount>");
    }

    @Test
    void addStock() throws Exception {
        // Adding 2s takes 128 of alice's 256 diamonds, and her slot 2 still holds a full stack
        // afterwards.
        has(run("alice /shop addstock 2s", "sign 0 64 1", "inv alice"), "Added 128 DIAMOND to the shop stock", "Stock: 128", "alice slot 2: DIAMOND:0 x 64");
        // "all" moves her remaining 128, so adding one more fails because she has none left.
        has(run("alice /shop addstock all", "alice /shop addstock 1"), "Added 128 DIAMOND", "You do not have 1 DIAMOND");
        has(run("alice /shop addstock 0"), "Invalid amount specified: 0");
    }

    @Test
    void removeStock() throws Exception {
        // 256 stocked minus 10 removed leaves 246, and the 10 land in slot 0 because adding 4s
        // emptied her inventory.
        has(run("alice /shop addstock 4s", "alice /shop removestock 10", "sign 0 64 1", "inv alice"), "Removed 10 DIAMOND from the shop stock", "Stock: 246", "alice slot 0: DIAMOND:0 x 10");
        has(run("alice /shop removestock"), "useage: /shop removestock <amount>", "Add s directly after the amount to indicate stacks");
    }

    @Test
    void buy() throws Exception {
        run("alice /shop buyprice 2", "alice /shop addstock 2s", "click bob 0 64 1");
        // 64 diamonds at 2 cost 128: bob goes from 1000 to 872, alice from 0 to 128, and stock
        // falls from 128 to 64.
        has(run("bob /shop buy 1s", "balance bob", "balance alice", "inv bob", "sign 0 64 1"),
                "[alice] Player bob has purchased 64 DIAMOND from you for 128.0", "[bob] You have purchased 64 DIAMOND for 128.0",
                "bob has 872.0", "alice has 128.0", "bob slot 0: DIAMOND:0 x 64", "Stock: 64");
        // Lowering bob's money leaves him short of the 2.0 that one diamond costs.
        has(run("money bob -1000", "bob /shop buy 1"), "You do not have the required funds: 2.0");
        // The permission is granted first so that the refusal comes from ownership and not from a
        // missing permission.
        has(run("perm alice blockshop.buy", "alice /shop buy 1"), "You cannot buy from your own shop.");
    }

    @Test
    void sell() throws Exception {
        run("alice /shop buyprice 2", "alice /shop sellprice 0.5", "alice /shop buylimit 10", "money alice 100",
                "give bob DIAMOND 5", "click bob 0 64 1");
        // 3 at 0.5 pays 1.5: bob goes from 1000 to 1001.5 and alice from 100 to 98.5, bob keeps 2
        // of his 5, and the limit of 10 leaves 7.
        has(run("bob /shop sell 3", "balance bob", "balance alice", "inv bob", "click bob 0 64 1"),
                "[bob] You have sold 3 DIAMOND for 1.5", "bob has 1001.5", "alice has 98.5", "bob slot 0: DIAMOND:0 x 2",
                "Available Stock: 3", "will buy (max) 7 items");
        // Amounts in messages keep a dot even when the default format locale uses a decimal comma.
        has(runWithCommaDecimals("bob /shop sell 1"), "[bob] You have sold 1 DIAMOND for 0.5");
        has(run("perm alice blockshop.sell", "alice /shop sell 1"), "You cannot sell to your own shop.");
    }

    @Test
    void findByNameOrId() throws Exception {
        run("alice /shop buyprice 2", "alice /shop addstock 5");
        // A lower-case name and the numeric id 264 both find alice's shop with its stock of 5.
        has(run("bob /shop find diamond", "bob /shop find 264"), "[bob] alice has 5\n[bob] alice has 5");
        has(run("bob /shop find cobble"), "Unknown material name or ID: cobble");
    }

    @Test
    void myStock() throws Exception {
        // Total value is stock times buy price: 100 × 2 = 200.0.
        has(run("alice /shop buyprice 2", "alice /shop addstock 100", "alice /shop mystock"), "[alice] DIAMOND: 100", "Total Stock Value: 200.0");
        has(run("bob /shop mystock"), "[bob] You do not have any shops.");
    }

    @Test
    void breakingProtectsShopsUntilOwnerEmptiesThem() throws Exception {
        run("alice /shop addstock 1");
        has(run("break alice 0 64 1"), "You must empty all stock before you can break the shop sign.", "break cancelled");
        // The sign and its block stay protected from bob, and from alice too while stock remains.
        has(run("break bob 0 64 1", "break bob 0 64 0", "break alice 0 64 0"), "break cancelled\nbreak cancelled\nbreak cancelled");
        // Once the stock is empty, the owner breaking the sign removes the shop along with its
        // file.
        has(run("alice /shop removestock all", "break alice 0 64 1"), "Shop removed successfully.", "broken");
        assertFalse(shopFile(1).exists());
        // With the shop gone, the gold block is an ordinary block that anyone can break.
        has(run("break bob 0 64 0"), "broken");
    }

    @Test
    void presenceKeepsTheLastClickedBlock() throws Exception {
        // Commands act on the last clicked block, so a click on the shop block rather than its
        // sign is refused.
        has(run("click alice 0 64 0", "alice /shop buyprice 2"), "You must click a shop sign in which to set prices.");
        // After quitting and rejoining, the sign alice clicked earlier no longer counts as
        // selected.
        has(run("click alice 0 64 1", "quit alice", "join alice", "alice /shop buyprice 2"), "You must click a shop sign in which to set prices.");
    }

    @Test
    void savedShopsComeBackAtTheNextStart() throws Exception {
        run("alice /shop buyprice 2.5", "alice /shop sellprice 1", "alice /shop buylimit 20", "alice /shop addstock 30");
        // The new server reloads world.yml and 1.shop from the same folder, but it has no players
        // online, which is why bob joins again below.
        restart();
        // Prices, stock and buy limit survive the restart, and a purchase of one at 2.5 brings the
        // stock from 30 down to 29.
        has(run("join bob", "click bob 0 64 1", "perm bob blockshop.buy", "money bob 10", "bob /shop buy 1", "sign 0 64 1"),
                "Buy (from shop): $2.5 per item.", "Sell (to shop): $1.0 per item.", "Available Stock: 30",
                "will buy (max) 20 items", "You have purchased 1 DIAMOND", "Buy: 2.5 | Sell: 1.0 | Stock: 29");
    }
}
