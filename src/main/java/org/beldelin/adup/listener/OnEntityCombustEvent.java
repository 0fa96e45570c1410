/*
 * When a dropped item entity catches fire, deletes the temporary entry stored under its entity id,
 * so the entry recording who dropped it goes away with the item.
 */
package org.beldelin.adup.listener;

import java.io.IOException;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.beldelin.adup.classes.Temp;
import org.beldelin.adup.utility.Temps;

public class OnEntityCombustEvent implements Listener {

    @EventHandler
    public void onEntityCombust(EntityCombustEvent e) throws IOException {
        if (e.getEntity() instanceof Item) {
            Temp temp = Temps.receiveMain(String.valueOf(e.getEntity().getEntityId()));
            // A null key means nothing is stored under this id.
            if (temp.key != null) {
                Temps.deleteMain(String.valueOf(e.getEntity().getEntityId()));
            }
        }
    }
}
