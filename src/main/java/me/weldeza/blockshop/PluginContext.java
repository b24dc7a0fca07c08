package me.weldeza.blockshop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.weldeza.blockshop.core.BlockShopPlayer;
import me.weldeza.blockshop.core.ConfigAccessor;
import me.weldeza.blockshop.core.Shop;
import me.weldeza.blockshop.core.ShopType;
import me.weldeza.blockshop.core.ThinLocation;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;

/**
 * What the listeners and the command share: the online players, the shops by sign location, the
 * plugin and the economy.
 */
public class PluginContext {

    private final BlockShopPlugin plugin;
    private final Economy economy;

    private final Map<String, BlockShopPlayer> players = new HashMap<String, BlockShopPlayer>();
    // Async tasks read the shops while the main thread changes them.
    private final Map<ThinLocation, Shop> shops = new ConcurrentHashMap<ThinLocation, Shop>();

    public PluginContext(BlockShopPlugin plugin) {
        this.plugin = plugin;
        this.economy = plugin.getServer().getServicesManager().load(Economy.class);
    }

    /**
     * Loads every shops/*.shop file under the data folder, from the keys that the shop saves.
     */
    public void loadShops() {
        File[] files = getShopFolder().listFiles();

        if (files == null) { return; }

        for (File file : files) {

            if (!file.getName().endsWith(".shop")) { continue; }

            FileConfiguration config = new ConfigAccessor(plugin, file).getConfig();

            ThinLocation location = new ThinLocation(config.getString("location.world"),
                    config.getInt("location.x"), config.getInt("location.y"), config.getInt("location.z"));

            addShop(new Shop(this, file, config.getInt("stock"), config.getDouble("buyPrice"),
                    config.getDouble("sellPrice"), config.getInt("buyLimit"), ShopType.valueOf(config.getString("type")),
                    config.getItemStack("itemStack"), config.getString("owner"), location));
        }
    }

    public BlockShopPlayer getPlayer(Player player) {
        return players.get(player.getName());
    }

    public void addPlayer(Player player) {
        players.put(player.getName(), new BlockShopPlayer(player));
    }

    public void removePlayer(Player player) {
        players.remove(player.getName());
    }

    public Shop getShop(Location location) {
        return getShop(toThinLocation(location));
    }

    public Shop getShop(ThinLocation location) {
        return shops.get(location);
    }

    public Map<ThinLocation, Shop> getShops() {
        return shops;
    }

    public void addShop(Shop shop) {
        shops.put(shop.getLocation(), shop);
    }

    public void removeShop(ThinLocation location) {
        shops.remove(location);
    }

    public BlockShopPlugin getPlugin() {
        return plugin;
    }

    public Economy getEconomy() {
        return economy;
    }

    /**
     * The lowest id from 1 that neither a file in the shops folder nor a shop whose file is not
     * written yet has.
     */
    public int getNewFileId() {
        int id = 1;

        while (isFileTaken(new File(getShopFolder(), id + ".shop"))) {
            id++;
        }

        return id;
    }

    private boolean isFileTaken(File file) {
        if (file.exists()) { return true; }

        for (Shop shop : shops.values()) {
            if (shop.getFile().equals(file)) { return true; }
        }

        return false;
    }

    private File getShopFolder() {
        return new File(plugin.getDataFolder(), "shops");
    }

    public ThinLocation toThinLocation(Location location) {
        return new ThinLocation(location.getWorld().getName(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Sets the anvil repair cost to 0, so stacks that differ only in repair cost compare equal.
     */
    public void removeItemRepairCost(ItemStack itemStack) {
        ItemMeta meta = itemStack.getItemMeta();

        if (meta instanceof Repairable) {
            ((Repairable) meta).setRepairCost(0);
            itemStack.setItemMeta(meta);
        }
    }
}
