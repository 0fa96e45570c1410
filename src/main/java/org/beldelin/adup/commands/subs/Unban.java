/*
 * Handles the unban subcommand for players and the console. Both entry points lead into one
 * three-argument method, and the player path first checks permissions whose names come from the
 * config. The shared method resolves the given name to a UUID, deletes that ban and confirms to
 * whichever sender is non-null.
 */
package org.beldelin.adup.commands.subs;

import java.io.IOException;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.UUIDHelper;

public class Unban {

    /**
     * Console Unban command
     */
    public static void cmd(ConsoleCommandSender console, String[] args) throws IOException {
        // The console has no player, so null is passed and the confirmation goes to the console.
        cmd(null, console, args);
    }

    /**
     * Player Unban command
     */
    public static void cmd(Player player, String[] args) throws IOException {
        if (hasUnbanPermission(player)) {
            cmd(player, null, args);
        } else {
            Messages.sendInsufficientPermissions(player, "/adup unban");
        }
    }


    /**
     * Allows you to unban someone
     */

    public static void cmd(Player player, ConsoleCommandSender console, String[] args) throws IOException {
        // args[0] is the subcommand word, so "unban Steve" has length 2; any other count is
        // rejected as invalid.
        if (args.length == 2) {
            String name = args[1];
            org.beldelin.adup.utility.Bans.deleteBan(UUIDHelper.getUUID(name));
            // Once deleteBan returns, the message echoes the typed name rather than the UUID.
            Messages.sendUnbanComplete(player != null ? player : console, name);
        } else {
            Messages.sendInvalidCommand(player, console);
        }
    }

    /**
     * Checks if the player has the config permission to use this command
     */

    public static boolean hasUnbanPermission(Player player) {
        String perm = Config.getString("unbanPerm");
        String adminPerm = Config.getString("adminPerm");

        // Either the command-specific permission or the admin permission is enough.
        return player.hasPermission(perm) || player.hasPermission(adminPerm);
    }
}
