/*
 * Toggles the maintenance flag in the config and saves it at once. When the flag turns on, it
 * kicks every online player who is neither on the whitelistedPlayers list nor holds the bypass
 * permission.
 */
package org.beldelin.adup.commands.subs;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Permissions;

public class Maintenance {

    /**
     * Console variant; it toggles without any permission check.
     */
    public static void cmd() {
        boolean enabled = !Config.getBoolean("maintenance");
        ADUP.setConfigValue("maintenance", enabled);
        List<String> whitelist = getWhitelist();
        // Only kick when maintenance has just been turned on
        if (enabled)
            kickOnlinePlayers(whitelist);
    }

    public static void cmd(Player player) {
        if (hasMaintenancePermission(player)) {
            boolean enabled = !Config.getBoolean("maintenance");
            ADUP.setConfigValue("maintenance", enabled);
            List<String> whitelist = getWhitelist();
            if (enabled)
                kickOnlinePlayers(whitelist);
        } else {
            Messages.sendInsufficientPermissions(player, "/adup mce");
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> getWhitelist() {
        // List elements are not checked, so a list of non-strings passes this test; any non-list
        // value, including a missing key, yields an empty list, which leaves only bypass holders
        // online.
        if (ADUP.getConfigValue("whitelistedPlayers") instanceof List) {
            return (List<String>) ADUP.getConfigValue("whitelistedPlayers");
        } else {
            Bukkit.getLogger().warning("ADUP: whitelistedPlayers is not a list of string (WRONG CONFIG)");
            return new ArrayList<>();
        }
    }

    public static void kickOnlinePlayers(List<String> whitelist) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Matching uses the exact player name, so letter case must agree with the config
            // entry.
            if (!(whitelist.contains(player.getName())))
                if (!Permissions.hasMaintenanceBypassPerm(player))
                    player.kickPlayer(Config.getString("maintenanceKickMessage"));
        }
    }
    /**
     * Either the configured maintenance permission or the admin permission is enough.
     */
    public static boolean hasMaintenancePermission(Player player) {
        String permission = Config.getString("maintenancePerm");
        String adminPerm = Config.getString("adminPerm");
        return (player.hasPermission(permission) || player.hasPermission(adminPerm));
    }
}
