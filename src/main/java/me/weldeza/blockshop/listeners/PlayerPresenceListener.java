/*
 * Keeps the plugin context's per-player records in step with who is online. A join creates a
 * record for the player, a quit removes it, and every interact event stores the clicked block on
 * that player's record.
 */
package me.weldeza.blockshop.listeners;

import me.weldeza.blockshop.PluginContext;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerPresenceListener implements Listener {

    private final PluginContext context;

    public PlayerPresenceListener(PluginContext context) {
        this.context = context;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        context.addPlayer(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        context.removePlayer(event.getPlayer());
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // This runs for every interact action, not only block clicks, and expects the record made
        // on join to exist.
        context.getPlayer(event.getPlayer()).setLastClickedBlock(event.getClickedBlock());
    }

}
