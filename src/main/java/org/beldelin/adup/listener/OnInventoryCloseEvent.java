/*
 * When a player closes any inventory, deletes the temporary entry stored under that player's name,
 * which removes the state the log menus read through Temps.receiveMain.
 */
package org.beldelin.adup.listener;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.beldelin.adup.classes.Temp;
import org.beldelin.adup.utility.Temps;

public class OnInventoryCloseEvent implements Listener {
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) throws IOException {
        Player player = (Player) e.getPlayer();
        Temp temp = Temps.receiveMain(player.getName());
        // A null value means nothing is stored under the name.
        if (temp.value != null) {
            Temps.deleteMain(player.getName());
        }
    }
}
