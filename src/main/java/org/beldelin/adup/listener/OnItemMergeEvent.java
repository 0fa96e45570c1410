/*
 * When one item entity merges into another, deletes the entry stored under the id of the merging
 * entity, which disappears. The entry for the target entity is kept.
 */
package org.beldelin.adup.listener;

import java.io.IOException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemMergeEvent;
import org.beldelin.adup.classes.Temp;
import org.beldelin.adup.utility.Temps;

public class OnItemMergeEvent implements Listener {

    @EventHandler
    public void onItemMerge(ItemMergeEvent e) throws IOException {
        Temp temp = Temps.receiveMain(String.valueOf(e.getEntity().getEntityId()));
        // A null key means nothing is stored for the merging entity.
        if(temp.key != null) {
            Temps.deleteMain(String.valueOf(e.getEntity().getEntityId()));
        }
    }
}
