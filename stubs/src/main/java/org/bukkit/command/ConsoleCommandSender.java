// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.command;

import org.bukkit.StandInServer;

/** The server console: what it is sent is printed as "[Console] text". */
public class ConsoleCommandSender implements CommandSender {

    public void sendMessage(String message) {
        StandInServer.print("Console", message);
    }
}
