/*
 * Entry point for the plugin. On enable it builds one PluginContext and loads the stored shops
 * into it. It then registers the sign listener, the player-presence listener and the "shop"
 * command, and each of them gets that same context.
 */
package me.weldeza.blockshop;

import me.weldeza.blockshop.commands.ShopCommand;
import me.weldeza.blockshop.listeners.PlayerPresenceListener;
import me.weldeza.blockshop.listeners.SignListener;

import org.bukkit.plugin.java.JavaPlugin;

public class BlockShopPlugin extends JavaPlugin {

    private PluginContext context;

    @Override
    public void onEnable() {
        context = new PluginContext(this);
        context.loadShops();

        getServer().getPluginManager().registerEvents(new SignListener(context), this);
        getServer().getPluginManager().registerEvents(new PlayerPresenceListener(context), this);
        getCommand("shop").setExecutor(new ShopCommand(context));
    }

    @Override
    public void onDisable() {

    }
}
