/*
 * Handles item pickups by players. The item entity's id is looked up in Temps, and the value
 * stored there decides the source: the picker's own UUID, another value, or nothing. A pickup log
 * goes to Logs. For items attributed to another player, recent pickups of the same tracked type
 * are totalled from the player's logs and checked against a threshold from "trackedItems", scaled
 * by the player's "pickUp" multiplier in Temps. Reaching it raises that multiplier and sends a
 * warning; finding no recent pickups clears the multiplier and the warnings in Bans.
 */
package org.beldelin.adup.listener;

import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.classes.Log.PickedUp;
import org.beldelin.adup.classes.Log.PickedUp.Source;
import org.beldelin.adup.classes.Temp;
import org.beldelin.adup.utility.Bans;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Permissions;
import org.beldelin.adup.utility.Temps;
import org.beldelin.adup.utility.Time;

public class OnPickUpEvent implements Listener {
	
	@EventHandler
	public void onPickupItem(EntityPickupItemEvent e) throws IOException, ParseException {
		
		// Pickups by any non-player entity skip all logging and tracking.
		if (e.getEntityType().equals(EntityType.PLAYER)) {
			
			Player player = (Player) e.getEntity();
			String world = player.getWorld().getName();
			String entityId = String.valueOf(e.getItem().getEntityId());
			// The Temps entry is keyed by the item entity's id as a string, and its value is
			// compared as a string with the picker's UUID.
			Temp temp = Temps.receiveMain(entityId);
			
			Object value = temp.value;
			String timeAndDate = Time.getDateAndTime();
			ItemStack itemStack = e.getItem().getItemStack();
			// Config.getBoolean gives false when "logs" is missing or not a boolean, which selects
			// the reduced logging branch below.
			boolean enableLogs = Config.getBoolean("logs");
			Source source = Source.PLAYER;
			
			// Picking up an item whose stored value is the picker's own UUID counts as
			// SELF_DROPPED, one with no stored value as UNKNOWN; anything else stays PLAYER.
			if (value != null && value.toString().equals(player.getUniqueId().toString())) {
				
				source = Source.SELF_DROPPED;
			}
			else if (value == null) {
				
				source = Source.UNKNOWN;
			}
			
			// Bypass only skips logging; the tracking further down still runs and has its own
			// bypass check.
			if (Permissions.hasNotLogBypassPerm(player)) {
				
				if (enableLogs) {
					
					//The log system is used beyond the item tracking system.
					if (source == Source.PLAYER) {
						
						// The cast needs the stored value to be a String; only PLAYER pickups keep
						// the giver, and the other sources log a null giver.
						Logs.createLog(
								player.getUniqueId(),
								new Log(
										itemStack,
										timeAndDate,
										world,
										new PickedUp((String) value, source),
										null,
										null));
					}
					else {
						
						Logs.createLog(
								player.getUniqueId(),
								new Log(
										itemStack,
										timeAndDate,
										world,
										new PickedUp(
												null,
												source),
										null,
										null));
					}
				}
				else {
					
					// With logging off, this test passes only for PLAYER sources, because UNKNOWN
					// implies a null value. So only the entries the counting loop uses are
					// written.
					if (source != Source.SELF_DROPPED && value != null) {
						
						Logs.createLog(
								player.getUniqueId(),
								new Log(
										itemStack,
										timeAndDate,
										world,
										new PickedUp((String) value, source),
										null,
										null));
					}
				}
			}
			
			// Items with no Temps entry were never attributed, so there is nothing to delete or
			// count.
			if (value == null) {
				
				return;
			}
			
			// Once deleted, a later pickup of the same entity id finds no value and is classed as
			// UNKNOWN.
			Temps.deleteMain(entityId);
			
			if (source == Source.PLAYER) {
				
				Iterator<Log> logs = Logs.receiveLog(player.getUniqueId()).iterator();
				int amount = -1; //Stays at -1 when no matching log is within the time span
				int maxCount = 0;
				String timeSpan = Config.getString("timeSpan");
				List<Map<?, ?>> trackedItems = ADUP.getMapList("trackedItems");
				boolean contains = false;
				
				// Only the first entry's "items" is checked; a "*" there tracks every type at that
				// entry's threshold.
				if (!trackedItems.get(0).get("items").equals("*")) {
					
					for (Map<?, ?> item : trackedItems) {
						
						// The type is matched against the Material name. When several entries
						// match, the last one's threshold wins, and the cast requires an integer
						// in the YAML.
						if (item.get("type").equals(itemStack.getType().toString())) {
							
							if (item.get("name") != null) {
								
								if (item.get("name").equals(itemStack.getItemMeta().getDisplayName())) {
									
									//Since the ItemStack needs to match the item's specifications
									contains = true;
									maxCount = (int) item.get("itemsPickedUpThreshold");
								}
							}
							else {
								
								contains = true;
								maxCount = (int) item.get("itemsPickedUpThreshold");
							}
						}
					}
				}
				else {
					
					contains = true;
					maxCount = (int) trackedItems.get(0).get("itemsPickedUpThreshold");
				}
				
				while (logs.hasNext()) {
					
					Log log = logs.next();
					String logTimeAndDate = log.dateAndTime;
					
					// If contains is false nothing is added, amount stays -1, and -1 never reaches
					// a threshold of 0.
					if (log.itemStack.getType().equals(itemStack.getType()) && contains) {
						
						boolean inTime = Time.compareTime(
								timeAndDate,
								logTimeAndDate,
								timeSpan);
						
						// With logging off, expired logs of this source are pruned; with logging
						// on they stay as history.
						if (!inTime && log.pickedUp != null && log.pickedUp.source == source && !enableLogs) {
							
							Logs.removeLog(player.getUniqueId(), logTimeAndDate);
						}
						
						if (inTime && log.pickedUp != null && log.pickedUp.source == source) {
							
							// Starting at -1 and adding one below, in-span amounts of 5 and 3 give
							// -1+5+3 = 7, then 8; no matches give 0.
							amount += log.itemStack.getAmount();
						}
					}
				}
				
				// No in-span pickup of this tracked type, so the pickUp multiplier and all warnings
				// are reset.
				if (amount == -1 && contains) {
					
					Temps.deleteMultiplier(player.getUniqueId(), "pickUp");
					Bans.deleteWarnings(player.getUniqueId());
				}
				
				if (contains) {
					
					amount++;
				}
				
				int multiplier = Temps.receiveMultiplier(player.getUniqueId(), "pickUp");
				
				// A 0 result is raised to 1 so the threshold is never multiplied down to zero; for
				// example, a threshold of 64 with multiplier 2 needs 128.
				if (multiplier == 0) {
						
					multiplier = 1;
				}
				
				if (amount >= maxCount*multiplier
						&& Config.getBoolean("enablePickupTracking")
						&& Permissions.hasNotTrackBypassPerm(player)) {

					// Storing multiplier + 1 means the next warning needs a higher total, and the
					// warning reports that same new multiplier.
					Temps.addMultiplier(player.getUniqueId(), multiplier + 1, "pickUp");
					Messages.warn(
							player.getUniqueId(),
							amount,
							new Log(
									itemStack,
									timeAndDate,
									world,
									new PickedUp(value.toString(), Source.PLAYER),
									null,
									null),
							multiplier + 1,
							"Picked Up");
				}
			}
		}
	}
}
