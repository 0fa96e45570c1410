// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

/** The event's item merges away into the target. */
public class ItemMergeEvent extends Event {
    private final Item item;
    private final Item target;

    public ItemMergeEvent(Item item, Item target) {
        this.item = item;
        this.target = target;
    }

    public Item getEntity() {
        return item;
    }

    public Item getTarget() {
        return target;
    }
}
