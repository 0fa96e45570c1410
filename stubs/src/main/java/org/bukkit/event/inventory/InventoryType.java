// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), BARREL(27, "Barrel"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), HOPPER(5, "Hopper"),
    SHULKER_BOX(27, "Shulker Box"), ENDER_CHEST(27, "Ender Chest"), PLAYER(41, "Player"), CRAFTING(5, "Crafting");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }
}
