package org.beldelin.adup.utility;

import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Name and UUID look-ups through the server's offline players, so they also work for players who
 * are not online.
 */
public class UUIDHelper {

    public static String getNameFromUUID(UUID uuid) {
        return Bukkit.getOfflinePlayer(uuid).getName();
    }

    public static UUID getUUID(String name) {
        return Bukkit.getOfflinePlayer(name).getUniqueId();
    }
}
