// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
