// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A stack lying on the ground. */
public class Item extends Entity {
    private final ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM;
    }
}
