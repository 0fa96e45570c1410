/*
 * Builds the /adup info message from the infoMessage config template by replacing four
 * placeholders with statistics from Players. The console always receives it; a player receives it
 * only with the info or admin permission.
 */
package org.beldelin.adup.commands.subs;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Players;

public class Info {

    public static void cmd(ConsoleCommandSender console) {
        // Math.max(1, ...) keeps the divisor at least 1, so with no registered players the result
        // is 0.0, not NaN; 3 suspects among 12 players give 3 / 12.0 * 100, written as 25.0.
        String suspectsPercentage = String.valueOf(Players.receiveSuspects().size() / (double) Math.max(1, Players.receiveRegisteredPlayers().size()) * 100);
        String registeredPlayers = String.valueOf(Players.receiveRegisteredPlayers().size());
        String bans = String.valueOf(Players.receiveBans());
        String warnings = String.valueOf(Players.receiveWarnings());
        String infoMessage = Config.getString("infoMessage");
        console.sendMessage(infoMessage
                .replace("{suspectsPercentage}",suspectsPercentage)
                .replace("{registeredPlayers}", registeredPlayers)
                .replace("{bans}", bans)
                .replace("{warnings}", warnings));
    }

    /**
     * Builds the same message as the console variant, but only after the permission check.
     */
    public static void cmd(Player player) {
        if (hasInfoPermission(player)) {
            String suspectsPercentage = String.valueOf(Players.receiveSuspects().size() / (double) Math.max(1, Players.receiveRegisteredPlayers().size()) * 100);
            String registeredPlayers = String.valueOf(Players.receiveRegisteredPlayers().size());
            String bans = String.valueOf(Players.receiveBans());
            String warnings = String.valueOf(Players.receiveWarnings());
            String infoMessage = Config.getString("infoMessage");
            player.sendMessage(infoMessage
                    .replace("{suspectsPercentage}",suspectsPercentage)
                    .replace("{registeredPlayers}", registeredPlayers)
                    .replace("{bans}", bans)
                    .replace("{warnings}", warnings));
        } else {
            Messages.sendInsufficientPermissions(player, "/adup infos");
        }
    }
    /**
     * Returns if a player has permission to execute the adup info command
     */

    public static boolean hasInfoPermission(Player player) {
        // Either the configured info permission or the admin permission grants access.
        String permission = Config.getString("infoPerm");
        String adminPerm = Config.getString("adminPerm");
        return (player.hasPermission(permission) || player.hasPermission(adminPerm));
    }
}
