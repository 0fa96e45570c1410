// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_SOME, PICKUP_HALF, PICKUP_ONE, PLACE_ALL, PLACE_SOME, PLACE_ONE, SWAP_WITH_CURSOR, MOVE_TO_OTHER_INVENTORY
}
