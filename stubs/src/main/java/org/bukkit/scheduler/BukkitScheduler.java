// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    /** Runs the task at once, so that what it does comes in order with the actions around it. */
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        task.run();
    }
}
