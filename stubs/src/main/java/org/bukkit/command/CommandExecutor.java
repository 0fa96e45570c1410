// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
