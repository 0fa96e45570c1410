/*
 * Checks a player's permissions against names read from the config on each call. The two hasNot
 * methods return true only when the player holds neither the admin permission nor the specific
 * bypass permission. The two has methods return true when the player holds either one, so a player
 * with the admin permission passes every bypass check.
 */
package org.beldelin.adup.utility;

import org.bukkit.entity.Player;

public class Permissions {
	public static boolean hasNotTrackBypassPerm(Player player) {
        String adminPerm = Config.getString("adminPerm");
        String trackBypass = Config.getString("trackBypassPerm");
        return !player.hasPermission(adminPerm) && !player.hasPermission(trackBypass);
    }
	
	public static boolean hasNotLogBypassPerm(Player player) {
        String adminPerm = Config.getString("adminPerm");
        String logBypass = Config.getString("logBypassPerm");
        return !player.hasPermission(adminPerm) && !player.hasPermission(logBypass);
    }
	
	public static boolean hasBannedBypassPerm(Player player) {
        String adminPerm = Config.getString("adminPerm");
        String bannedBypass = Config.getString("bannedBypassPerm");
        return player.hasPermission(adminPerm) || player.hasPermission(bannedBypass);
    }
	
	public static boolean hasMaintenanceBypassPerm(Player player) {
        String adminPerm = Config.getString("adminPerm");
        String maintenanceBypass = Config.getString("maintenanceBypassPerm");
        return player.hasPermission(adminPerm) || player.hasPermission(maintenanceBypass);
    }
}
