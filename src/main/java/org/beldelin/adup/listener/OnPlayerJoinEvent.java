/*
 * Runs on join: registers unknown players, then enforces a stored ban or maintenance mode by
 * blanking the join message and kicking the player one tick later. Afterwards it walks all of the
 * player's logs, pruning expired ones when logging is off. If the summed amounts are zero, as with
 * no logs, it clears the drop, pickUp and moved multipliers and the player's warnings.
 */
package org.beldelin.adup.listener;

import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.classes.Ban;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.commands.subs.Maintenance;
import org.beldelin.adup.utility.Bans;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Permissions;
import org.beldelin.adup.utility.Players;
import org.beldelin.adup.utility.Temps;
import org.beldelin.adup.utility.Time;

public class OnPlayerJoinEvent implements Listener {

	/**
	 * Needed only to schedule the delayed kicks.
	 */
	final ADUP plugin;
	
	public OnPlayerJoinEvent(ADUP plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) throws IOException, ParseException {
		
		Player player = e.getPlayer();
		Ban ban = Bans.receiveBan(player.getUniqueId());
		boolean maintenance = Config.getBoolean("maintenance");
		
		// The registered list holds UUID strings, so the UUID is converted before the lookup.
		if (!Players.receiveRegisteredPlayers().contains(player.getUniqueId().toString())) {
			
			Players.registerPlayer(player.getUniqueId());
		}
		
		if (ban != null) {
			
			String currentTimeAndDate = Time.getDateAndTime();
			
			// When compareTime says the ban still applies and the player lacks the bypass
			// permission, the kick follows. Otherwise the ban record is deleted, which also
			// happens for players with the bypass permission.
			boolean banned = Time.compareTime(currentTimeAndDate, ban.start, ban.duration);
			
			if (banned && !Permissions.hasBannedBypassPerm(player)) {
				
				e.setJoinMessage("");
				
				new BukkitRunnable() {
					
					public void run() {
						
						// The stored reason may contain "{duration}", which is filled in with the
						// ban's duration.
						player.kickPlayer(ban.reason.replace("{duration}", ban.duration));
					}
				}.runTaskLater(plugin, 1L);
			}
			else {
				
				Bans.deleteBan(player.getUniqueId());
			}
		}
		
		// The maintenance whitelist is checked by player name, not UUID.
		if (maintenance && !Permissions.hasMaintenanceBypassPerm(player) && !Maintenance.getWhitelist().contains(player.getName())) {
			
			e.setJoinMessage("");
			
		    new BukkitRunnable() {
		    	
				public void run() {
					
					player.kickPlayer(Config.getString("maintenanceKickMessage"));
				}
	        }.runTaskLater(plugin, 1L);
		}
		
		Iterator<Log> logs = Logs.receiveLog(player.getUniqueId()).iterator();
		String timeSpan = Config.getString("timeSpan");
		boolean enableLogs = Config.getBoolean("logs");
		String timeAndDate = Time.getDateAndTime();
		int amount = -1;
		
		while (logs.hasNext()) {
			
			Log log = logs.next();
			String logTimeAndDate = log.dateAndTime;
			
			boolean inTime = Time.compareTime(timeAndDate, logTimeAndDate, timeSpan);
			
			if (!inTime && !enableLogs) {
				
				Logs.removeLog(player.getUniqueId(), logTimeAndDate);
			}
			
			// Every log counts here, expired or not, including one just removed, so amount stays
			// -1 only when all amounts sum to zero.
			amount += log.itemStack.getAmount();
		}

		if (amount == -1) {

			Temps.deleteMultiplier(player.getUniqueId(), "drop");
			Temps.deleteMultiplier(player.getUniqueId(), "pickUp");
			Temps.deleteMultiplier(player.getUniqueId(), "moved");
			Bans.deleteWarnings(player.getUniqueId());
		}
	}
}
