/*
 * Handles an item drop by counting the player's recent drops of the same tracked type and warning
 * when the count reaches a threshold. The threshold comes from the "trackedItems" config and is
 * scaled by a per-player "drop" multiplier. The dropped entity's id is first stored against the
 * player's UUID, and the other listeners delete that entry once the entity burns, despawns or
 * merges. The player's stored logs are then scanned and summed. The drop is logged only after the
 * check, so it is never counted twice in its own total.
 */
package org.beldelin.adup.listener;

import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.utility.Bans;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Permissions;
import org.beldelin.adup.utility.Temps;
import org.beldelin.adup.utility.Time;

public class OnDropEvent implements Listener {

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent e) throws IOException, ParseException {
        Player player = e.getPlayer();
        Temps.addMain(String.valueOf(e.getItemDrop().getEntityId()), player.getUniqueId().toString(), "DROPPED_ITEM");

        String world = player.getWorld().getName();
        String timeAndDate = Time.getDateAndTime();
        ItemStack itemStack = e.getItemDrop().getItemStack();
        boolean enableLogs = Config.getBoolean("logs");
        Iterator<Log> logs = Logs.receiveLog(player.getUniqueId()).iterator();
        // -1 means no drop of this type was found in the time window. The +1 added later cancels
        // it: earlier logs of 3 and 5 give -1+8=7, and a new drop of 4 adds 4+1, giving 12=3+5+4.
        int amount = -1;
        // If no entry matches, contains stays false and amount stays -1, so -1 >= 0 is false and
        // no warning is sent.
        int maxCount = 0;
        String timeSpan = Config.getString("timeSpan");
        List<Map<?, ?>> trackedItems = ADUP.getMapList("trackedItems");
        boolean contains = false;

        // A first entry whose "items" is "*" tracks every type at that entry's threshold, and the
        // list must not be empty.
        // When several entries match, the last one sets the threshold.
        if (!trackedItems.get(0).get("items").equals("*")) {
            for (Map<?, ?> trackedItem : trackedItems) {
                if (trackedItem.get("type").equals(itemStack.getType().toString())) {
                    // An entry with a name matches only items whose display name equals it. An
                    // entry without a name matches every item of the type.
                    if (trackedItem.get("name") != null) {
                        if (trackedItem.get("name").equals(itemStack.getItemMeta().getDisplayName())) {
                            contains = true;
                            // The threshold must be stored as an integer. Any other value makes
                            // this cast throw.
                            maxCount = (int) trackedItem.get("itemsDroppedThreshold");
                        }
                    } else {
                        contains = true;
                        maxCount = (int) trackedItem.get("itemsDroppedThreshold");
                    }
                }
            }
        } else {
            contains = true;
            maxCount = (int) trackedItems.get(0).get("itemsDroppedThreshold");
        }

        while (logs.hasNext()) {
            Log log = logs.next();
            String logTimeAndDate = log.dateAndTime;
            // Logs are matched by material alone, so display names are not compared here.
            if (log.itemStack.getType().equals(itemStack.getType()) && contains) {
                boolean inTime = Time.compareTime(timeAndDate, logTimeAndDate, timeSpan);
                // When the "logs" setting is off, dropped-item logs that fall outside the window
                // are deleted. When it is on, they are kept as history.
                if (!inTime && log.dropped != null && !enableLogs) {
                    Logs.removeLog(player.getUniqueId(), logTimeAndDate);
                }
                if (inTime && log.dropped != null) {
                    amount += log.itemStack.getAmount();
                }
            }
        }

        // No recent drops of this tracked type, so the drop multiplier and the player's warnings
        // are reset.
        if(amount == -1 && contains) {
            Temps.deleteMultiplier(player.getUniqueId(), "drop");
            Bans.deleteWarnings(player.getUniqueId());
        }

        if (contains) {
            // Adds the current drop and cancels the -1 start.
            amount += itemStack.getAmount() + 1;
        }

        int multiplier = Temps.receiveMultiplier(player.getUniqueId(), "drop");
        // A multiplier of zero is treated as 1. With a threshold of 64 the first warning comes at
        // 64, the stored multiplier becomes 2, and the next warning needs 128.
        if (multiplier == 0) {
            multiplier = 1;
        }
        if (amount >= maxCount * multiplier && Config.getBoolean("enableDropTracking") && Permissions.hasNotTrackBypassPerm(player)) {
            Temps.addMultiplier(player.getUniqueId(), multiplier + 1, "drop");
            Messages.warn(player.getUniqueId(), amount, new Log(itemStack, timeAndDate, world, null, new Log.Dropped(), null), multiplier + 1, "Dropped");
        }

        if (Permissions.hasNotLogBypassPerm(player)) {
            // Players with the log bypass are neither recorded here nor counted in later checks.
            Logs.createLog(player.getUniqueId(), new Log(itemStack, timeAndDate, world, null, new Log.Dropped(), null));
        }
    }
}
