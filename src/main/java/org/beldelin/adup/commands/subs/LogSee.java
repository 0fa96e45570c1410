/*
 * Handles /adup logsee <player>. After the permission and argument checks, it records the
 * requesting player's name with the target's UUID under the tag LOG in Temps. It then opens the
 * log selection GUI if logging is enabled.
 */
package org.beldelin.adup.commands.subs;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Temps;
import org.beldelin.adup.utility.UUIDHelper;

public class LogSee {

    public static void cmd(Player player, String[] args) {
        if (hasLogseePermission(player)) {
            // Only exactly two arguments are accepted: the subcommand and the target name.
            if (args.length == 2) {
                String targetArgument = args[1];
                try {
                    // The target is recorded before the logs flag is checked, so it is stored even
                    // when logs are disabled; if this throws an IOException, it is logged and the
                    // selection is still attempted.
                    Temps.addMain(player.getName(), UUIDHelper.getUUID(targetArgument).toString(), "LOG");
                } catch (IOException e) {
                    Bukkit.getLogger().warning("ADUP Error:" + e);
                }

                if (areLogsEnabled()) {
                    try {
                        Logs.showSelection(player);
                    } catch (IOException e) {
                        Bukkit.getLogger().warning("ADUP Error:" + e);
                    }
                } else {
                    Messages.sendDisabledLogs(player);
                }
            } else {
                Messages.sendMissingTargetArgument(player, "/adup logsee <player>");
            }
        } else {
            Messages.sendInsufficientPermissions(player, "/adup logsee");
        }
    }
    public static boolean areLogsEnabled() {
        return Config.getBoolean("logs");
    }
    public static boolean hasLogseePermission(Player player) {
        String permission = Config.getString("logseePerm");
        String adminPerm = Config.getString("adminPerm");
        return (player.hasPermission(permission) || player.hasPermission(adminPerm));
    }
}
