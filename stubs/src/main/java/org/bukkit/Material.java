// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit;

/** Item types: the plugin's own menu items and a few that players carry. */
public enum Material {
    AIR, BOOK, PAPER, PLAYER_HEAD, DIAMOND, DIRT, EMERALD, GOLD_INGOT, IRON_INGOT, NETHERITE_INGOT, STONE, TNT
}
