// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
