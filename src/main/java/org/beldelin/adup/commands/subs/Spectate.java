package org.beldelin.adup.commands.subs;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Spectates;

public class Spectate {

    /**
     * Spectate command
     * Allows user to spectate players or view their inventories
     */

    public static void cmd(Player player, String[] args) {
        if (hasSpectatePermission(player)) {
            // must have at least one more argument
            if (args.length >= 2) {
                // Exactly two arguments toggles spectating the named player, and exactly three
                // opens one of that player's containers. Any other count beyond one is rejected
                // below.
                if (args.length == 2) {
                    // will set spectate on the user you want to spectate
                    String user = args[1];
                    Bukkit.getLogger().info(user);
                    if (Bukkit.getPlayer(user) == null) {
                        Messages.sendPlayerNotOnline(player);
                        return;
                    }
                    // un-spectate if you're already spectating
                    if (player.getGameMode() == GameMode.SPECTATOR) {
                        Spectates.unSpectate(player);
                    } else {
                        Spectates.setSpectate(player, Bukkit.getPlayer(user));
                    }
                } else if (args.length == 3) {
                    String user = args[1];
                    String arg2 = args[2];
                    // will allow you to view their inventory if arg2 is "inventory" or "enderchest"
                    if (arg2.equals("inventory")) {
                        if (Bukkit.getPlayer(user) == null) {
                            Messages.sendPlayerNotOnline(player);
                            return;
                        }
                        // The player is looked up again here, so the null check above must stay in
                        // the same branch as this call.
                        player.openInventory(Bukkit.getPlayer(user).getInventory());
                    } else if (arg2.equals("enderchest")) {
                        if (Bukkit.getPlayer(user) == null) {
                            Messages.sendPlayerNotOnline(player);
                            return;
                        }
                        player.openInventory(Bukkit.getPlayer(user).getEnderChest());
                    }
                } else {
                    // invalid command
                    Messages.sendInvalidCommand(player, null);
                }
            } else {
                // invalid command
                Messages.sendInvalidCommand(player, null);
            }
        } else {
            // insufficient permissions
            Messages.sendInsufficientPermissions(player, "/adup spectate (player)");
        }
    }

    /**
     * Checks if the player has the config permission to use this command
     */

    public static boolean hasSpectatePermission(Player player) {
        String perm = Config.getString("spectatePerm");
        String adminPerm = Config.getString("adminPerm");

        // Either the command-specific permission or the shared admin permission grants access.
        // Both node names are read from config on every call.
        return player.hasPermission(perm) || player.hasPermission(adminPerm);
    }
}
