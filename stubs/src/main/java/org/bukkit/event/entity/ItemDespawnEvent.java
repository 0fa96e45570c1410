// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

public class ItemDespawnEvent extends Event {
    private final Item item;

    public ItemDespawnEvent(Item item) {
        this.item = item;
    }

    public Item getEntity() {
        return item;
    }
}
