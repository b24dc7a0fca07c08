// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK
}
