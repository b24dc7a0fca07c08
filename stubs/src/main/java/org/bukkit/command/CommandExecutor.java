// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.command;

public interface CommandExecutor {

    /** False shows the sender the command's usage text. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
