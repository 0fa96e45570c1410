// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.entity;

public abstract class Entity {
    private static int nextId = 1;
    private final int entityId = nextId++;

    public int getEntityId() {
        return entityId;
    }

    public abstract EntityType getType();
}
