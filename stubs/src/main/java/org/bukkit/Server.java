// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The game server: one world, "world", the players online, and the plug-ins it loads from their
 * plugin.yml with their data folder at plugins/NAME/ under its directory, where world.yml keeps the
 * blocks between starts. An in-memory economy stands in for Vault in the services manager before
 * any plug-in is enabled.
 */
public class Server {

    private final File directory;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** Players' messages are printed to out. */
    public Server(File directory, PrintStream out) throws IOException {
        this.directory = directory;
        this.out = out;
        servicesManager.register(Economy.class, new Economy());
        world.load(new File(directory, "world.yml"));
    }

    /** Reads plugin.yml through the loader, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("no plugin.yml");
            }
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Command> commands = new HashMap<String, Command>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
                commands.put(entry.getKey(), new Command((String) entry.getValue().get("usage")));
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(directory, "plugins" + File.separator + name), name, commands);
        plugin.onEnable();
        plugins.add(plugin);
    }

    /** Disables every plug-in and saves the world. */
    public void stop() throws IOException {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
        world.save(new File(directory, "world.yml"));
    }

    public void join(String name) {
        if (players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is online already");
        }
        Player player = new Player(name, out);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
    }

    /** A line such as "shop buy 2s", sent to the plug-in command of its first word. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0].toLowerCase());
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: /" + words[0]);
    }

    /** The online player of that name, or null. */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
