// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.event;

/** A class whose @EventHandler methods get the events they take. */
public interface Listener {
}
