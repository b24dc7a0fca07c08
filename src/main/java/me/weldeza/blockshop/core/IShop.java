/*
 * Contract for a shop tied to one sign location and one backing file. It covers the stock count
 * and capacity queries, a buy limit, buy and sell prices, the traded item and its Product, the
 * shop type and the owner name.
 */
package me.weldeza.blockshop.core;

import java.io.File;

import org.bukkit.inventory.ItemStack;

public interface IShop {

    public File getFile();

    public ThinLocation getLocation();

    public void addStock(int amount);
    public void removeStock(int amount);

    public int getStockCount();

    public int getMaxStacks();
    public int getMaxStock();
    public int getStockSpace();
    /**
     * In Shop this returns how many of amountToAdd would not fit, and zero when all of them fit.
     */
    public int canStockFit(int amountToAdd);

    public int getBuyLimit();
    public void setBuyLimit(int buyLimit);

    public double getBuyPrice();
    public double getSellPrice();
    public void setBuyPrice(double buyPrice);
    public void setSellPrice(double sellPrice);

    public ItemStack getItemStack();
    public Product getProduct();

    public ShopType getShopType();

    public String getOwner();


}
