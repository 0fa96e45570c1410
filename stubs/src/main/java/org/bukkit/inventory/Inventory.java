// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.inventory;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final Location location;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, InventoryType type, String title, Location location) {
        this(holder, type, type.getDefaultSize(), title, location);
    }

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title, Location location) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.location = location;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public InventoryType getType() {
        return type;
    }

    /** The title a view of this inventory shows. */
    public String getTitle() {
        return title;
    }

    /** Where the block holding it stands; null for menus. */
    public Location getLocation() {
        return location;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Puts the stack into the first empty slot and returns that slot, or -1 when full. */
    public int addItem(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return i;
            }
        }
        return -1;
    }
}
