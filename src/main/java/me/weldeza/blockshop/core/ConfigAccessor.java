package me.weldeza.blockshop.core;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file. The file is read on the first getConfig, which is empty while the file does not
 * exist yet; saveConfig writes it back, creating its folder.
 */
public class ConfigAccessor {

    private final JavaPlugin plugin;
    private final File file;
    private FileConfiguration config;

    public ConfigAccessor(JavaPlugin plugin, File file) {
        this.plugin = plugin;
        this.file = file;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(file);
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(file);
        }
        catch (IOException ex) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file, ex);
        }
    }
}
