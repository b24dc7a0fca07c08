package me.weldeza.blockshop;

import org.bukkit.plugin.java.JavaPlugin;

public class BlockShopPlugin extends JavaPlugin {

    private PluginContext context;

    @Override
    public void onEnable() {
        // The context is created only once the server enables the plugin.
        context = new PluginContext(this);
    }

    @Override
    public void onDisable() {

    }
}
