// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * What a player has open: the top inventory, then the player's own below it. Raw slots count
 * through the top first.
 */
public class InventoryView {
    private final Player player;
    private final Inventory top;
    private final Inventory bottom;
    private ItemStack cursor;

    public InventoryView(Player player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    public Player getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.getTitle();
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return bottom;
    }

    public Inventory getInventory(int rawSlot) {
        return rawSlot < top.getSize() ? top : bottom;
    }

    public int convertSlot(int rawSlot) {
        return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
    }

    public ItemStack getItem(int rawSlot) {
        return getInventory(rawSlot).getItem(convertSlot(rawSlot));
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }
}
