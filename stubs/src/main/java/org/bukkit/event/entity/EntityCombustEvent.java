// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityCombustEvent extends Event {
    private final Entity entity;

    public EntityCombustEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
