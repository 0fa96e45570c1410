/*
 * Rereads the plugin config from disk when asked by the console or a permitted player, and sends a
 * message to the requester before and after the reload.
 */
package org.beldelin.adup.commands.subs;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;

public class Reload {
    public static void cmd(ConsoleCommandSender console, ADUP plugin) {
        reload(plugin, null, console);
    }

    public static void cmd(Player player, ADUP plugin) {
        if (hasReloadPermission(player)) {
            reload(plugin, player, null);
        } else {
            Messages.sendInsufficientPermissions(player, "/adup reload");
        }
    }
    public static boolean hasReloadPermission(Player player) {
        String permission = Config.getString("reloadPerm");
        String adminPerm = Config.getString("adminPerm");
        return (player.hasPermission(permission) || player.hasPermission(adminPerm));
    }

    /**
     * Exactly one of player and console is expected to be set: a null console sends the messages
     * to player, which then must be non-null.
     */
    public static void reload(ADUP plugin, Player player, ConsoleCommandSender console) {
        if (console == null) {
            player.sendMessage("§cReloading config...");
            // Later reads through getConfig, including the ADUP static helpers, see the reloaded
            // values.
            plugin.reloadConfig();
            player.sendMessage("§cReload complete.");
        } else {
            console.sendMessage("§cReloading config...");
            plugin.reloadConfig();
            console.sendMessage("§cReload complete.");
        }

    }
}
