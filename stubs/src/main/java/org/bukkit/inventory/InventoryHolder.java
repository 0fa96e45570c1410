// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.inventory;

/** Marks whatever owns an inventory: a storage block, a minecart or a player. */
public interface InventoryHolder {
}
