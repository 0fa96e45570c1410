/*
 * When an item entity despawns, deletes the temporary entry stored under its entity id, so the
 * record of who dropped it goes away with it.
 */
package org.beldelin.adup.listener;

import java.io.IOException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.beldelin.adup.classes.Temp;
import org.beldelin.adup.utility.Temps;

public class OnItemDespawnEvent implements Listener {

    @EventHandler
    public void onItemDespawn(ItemDespawnEvent e) throws IOException {
        Temp temp = Temps.receiveMain(String.valueOf(e.getEntity().getEntityId()));
        // A null key means nothing is stored for this entity.
        if(temp.key != null) {
            Temps.deleteMain(String.valueOf(e.getEntity().getEntityId()));
        }
    }
}
