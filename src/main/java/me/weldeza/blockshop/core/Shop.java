/*
 * Models a sign-based shop with a fixed identity (file, sign location, type, item, owner) plus
 * mutable stock, buy limit and prices. Each mutator writes its field, redraws the sign from the
 * current state, then schedules an asynchronous save of every field through ConfigAccessor.
 * Capacity is the shop type's stack count times the item's max stack size. Shops order by stock,
 * with the highest stock first.
 */
package me.weldeza.blockshop.core;

import java.io.File;

import me.weldeza.blockshop.PluginContext;

import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class Shop implements IShop, Comparable<Shop> {

    private final PluginContext context;

    private final File file;
    private final ThinLocation signLocation;
    private final ShopType shopType;
    private final ItemStack itemStack;
    private final Product product;
    private final String shopOwner;

    private int stockCount;
    private int buyLimit;

    private double buyPrice;
    private double sellPrice;

    public Shop(PluginContext context, File file, int stockCount,
                double buyPrice, double sellPrice, int buyLimit, ShopType shopType, ItemStack itemStack, String shopOwner,
                ThinLocation signLocation) {

        this.context = context;

        this.file = file;

        this.stockCount = stockCount;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
        this.buyLimit = buyLimit;

        this.shopType = shopType;
        this.itemStack = itemStack;
        // The stack is cut to one item and has its repair cost removed before Product is built, so
        // Product sees the changed stack. The caller's stack object is changed as well.
        this.itemStack.setAmount(1);
        context.removeItemRepairCost(itemStack); // remove the anvil repair cost

        this.shopOwner = shopOwner;

        this.signLocation = signLocation;

        this.product = new Product(itemStack);

    }

    @Override public File getFile() { return this.file; }

    @Override
    public ThinLocation getLocation() {
        return this.signLocation;
    }

    @Override
    public Product getProduct() {
        return this.product;
    }

    @Override
    public double getBuyPrice() {
        return this.buyPrice;
    }

    @Override
    public double getSellPrice() {
        return this.sellPrice;
    }

    @Override
    public void setBuyPrice(double price) {
        this.buyPrice = price;
        // updateSign runs on the calling thread before the save is queued, and it needs the block
        // at the sign location to still be a sign.
        this.updateSign();
        this.saveShopToDisk();
    }

    @Override
    public void setSellPrice(double price) {
        this.sellPrice = price;
        this.updateSign();
        this.saveShopToDisk();
    }

    @Override
    public void addStock(int amount) {
        // The amount is added as given, with no bound check. Callers keep it within capacity by
        // using canStockFit first.
        stockCount = stockCount + amount;
        updateSign();
        saveShopToDisk();
    }

    @Override
    public void removeStock(int amount) {
        // The amount is subtracted as given, so callers check the current stock before removing.
        stockCount = stockCount - amount;
        updateSign();
        saveShopToDisk();
    }

    @Override
    public int getStockCount() {
        return stockCount;
    }

    @Override
    public int getBuyLimit() {

        // A sell price under 0.01 reports zero without touching the stored buyLimit. Raising the
        // price later brings the stored value back.
        if (sellPrice < 0.01) { return 0; } // players cannot sell to this shop

        return buyLimit;
    }

    @Override
    public void setBuyLimit(int buyLimit) {
        // Clamps to the free space at call time. For example, max 512, stock 500 and a request of
        // 50 stores 12. Later stock changes do not clamp it again.
        if (buyLimit > getStockSpace()) {
            this.buyLimit = getStockSpace(); // return the maximum that can be bought - ie. the available space.
        } else {
            this.buyLimit = buyLimit;
        }

        this.updateSign();
        saveShopToDisk();
    }

    @Override
    public int getMaxStacks() {
        return shopType.getMaxStacks();
    }

    @Override
    public int getMaxStock() {
        // For example, LAPIS_BLOCK (8 stacks) with an item that stacks to 64 gives 512, and with
        // one that stacks to 16 gives 128.
        return getMaxStacks() * itemStack.getMaxStackSize();
    }

    @Override
    public int getStockSpace() {
        // Goes negative if stock has been pushed past the maximum.
        return getMaxStock() - stockCount;
    }

    @Override
    public int canStockFit(int amountToAdd) {
        // Worked case: stock 500 of max 512, adding 20 gives a proposed 520 and a difference of
        // 12, so 8 items are returned. When everything fits the result is 0.
        int proposedStock = (stockCount + amountToAdd);

        int itemsReturned = 0;

        if (proposedStock > getMaxStock()) {
            int difference = getMaxStock() - stockCount;

            itemsReturned = amountToAdd - difference;
        }

        return itemsReturned;
    }

    @Override
    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public ShopType getShopType() {
        return shopType;
    }

    @Override
    public String getOwner() {
        return shopOwner;
    }

    /**
     * The synchronized modifier only covers the scheduling call. The write itself happens later on
     * a scheduler thread and locks on this shop's File instance.
     */
    private synchronized void saveShopToDisk() {

        // Fields are read when the task runs, not when it is scheduled, so the save holds whatever
        // values are current at that time. Saves of the same file take turns on it, so the last
        // one to run writes the newest values.
        context.getPlugin().getServer().getScheduler().runTaskAsynchronously(context.getPlugin(), new Runnable() {
            @Override
            public void run() {
                synchronized (file) {
                
                    ConfigAccessor configAccessor = new ConfigAccessor(context.getPlugin(), file);
                    FileConfiguration fileConfig = configAccessor.getConfig();

                    // Every field is written each time, whichever one changed. The type is stored
                    // by enum constant name and the location as x, y, z and the world name.
                    fileConfig.set("stock", stockCount);
                    fileConfig.set("buyPrice", buyPrice);
                    fileConfig.set("sellPrice", sellPrice);
                    fileConfig.set("buyLimit", buyLimit);
                    fileConfig.set("type", shopType.name());
                    fileConfig.set("itemStack", itemStack);
                    fileConfig.set("owner", shopOwner);
                    fileConfig.set("location.x", signLocation.getX());
                    fileConfig.set("location.y", signLocation.getY());
                    fileConfig.set("location.z", signLocation.getZ());
                    fileConfig.set("location.world", signLocation.getWorld());

                    configAccessor.saveConfig();
                }
            }
        });

    }

    public Sign getShopSign() {
        // Looks the world up by name and casts the block state to Sign, so a non-sign block at
        // that spot throws a ClassCastException.
        return (Sign) context.getPlugin().getServer().getWorld(signLocation.getWorld()).getBlockAt(signLocation.getX(), signLocation.getY(), signLocation.getZ()).getState();
    }

    public void updateSign() {

        Sign sign = getShopSign();

        // The first sign line shows the material name with underscores replaced by spaces, so
        // DIAMOND_SWORD becomes DIAMOND SWORD.
        sign.setLine(0, product.getMaterial().name().replaceAll("_", " "));

        if (buyPrice > 0.0 && stockCount > 0) {
            sign.setLine(1, ShopHelper.SIGN_BUY + buyPrice);
        } else {
            sign.setLine(1, ShopHelper.SIGN_BUY + ShopHelper.SIGN_NOT_AVAILABLE);
        }

        // The sell line tests the stored buyLimit directly, not getBuyLimit, and also requires a
        // sell price above zero.
        if (sellPrice > 0.0 && buyLimit > 0) {
            sign.setLine(2, ShopHelper.SIGN_SELL + sellPrice);
        } else {
            sign.setLine(2, ShopHelper.SIGN_SELL + ShopHelper.SIGN_NOT_AVAILABLE);
        }

        sign.setLine(3, ShopHelper.SIGN_STOCK + stockCount);

        // Forcing the update writes the state even if the block changed since getState was read.
        sign.update(true);

    }

    @Override
    public int compareTo(Shop o) {

        // Sorts in reverse: stocks of 10 and 5 give -1, so the 10-stock shop comes first. A null
        // argument also returns -1.
        if (o == null || !(o instanceof Shop)) { return -1; }

        return (this.stockCount < o.getStockCount() ? 1 : (this.stockCount == o.getStockCount() ? 0 : -1));
    }
}
