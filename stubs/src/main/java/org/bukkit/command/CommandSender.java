// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
