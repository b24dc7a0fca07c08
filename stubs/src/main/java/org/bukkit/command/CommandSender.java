// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
