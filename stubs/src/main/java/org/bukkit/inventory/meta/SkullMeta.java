// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.inventory.meta;

/** The meta of a PLAYER_HEAD: the head's owner name. */
public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() {
        return owner;
    }

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}
