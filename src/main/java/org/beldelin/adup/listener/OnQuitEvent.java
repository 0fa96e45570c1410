/*
 * Runs on quit: blanks the quit message for any player with a stored ban record, expired or not.
 * It then walks the player's logs, pruning expired ones when logging is off, and resets the drop,
 * pickUp and moved multipliers and the warnings when the summed amounts are zero.
 */
package org.beldelin.adup.listener;

import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.beldelin.adup.classes.Ban;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.utility.Bans;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Temps;
import org.beldelin.adup.utility.Time;

public class OnQuitEvent implements Listener {
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) throws ParseException, IOException {
		
		Player player = e.getPlayer();
		Ban ban = Bans.receiveBan(player.getUniqueId());
		
	    if (ban != null) {
	    	
			e.setQuitMessage("");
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
			
			// The amount is added whether or not the log was just removed, so only an empty or
			// zero-sum log list triggers the reset.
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
