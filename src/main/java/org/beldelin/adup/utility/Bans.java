package org.beldelin.adup.utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.beldelin.adup.classes.Ban;

/**
 * Bans live as a list under "Bans" in the ban file; every method reloads the file, so nothing is
 * cached between calls.
 */
public class Bans {

	/**
	 * Bans a player.
	 * @param uuid The UUID of the player committing the violation.
	 */
	@SuppressWarnings("unchecked")
	public static void createBan(UUID uuid) throws IOException {
		
		String duration = Config.getString("autoBanDuration");
		String reason = Config.getString("autoBanReason");
		File banFile = new File(Paths.banFilePath);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(banFile);
		// Reason and duration are copied from config at ban time, so later config edits leave
		// existing bans unchanged.
		Ban ban = new Ban(reason, Time.getDateAndTime(), duration, uuid.toString());
		List<Ban> bans = (List<Ban>) cfg.getList("Bans");
		
		// A missing file or key yields null, so a new list is started.
		if (bans == null) {
			
			bans = new ArrayList<>();
		}
		
		bans.add(ban);
	    
	    cfg
	    .set("Bans", bans);
	    
	    cfg
	    .save(banFile);
	    
	    // Bukkit.getPlayer returns null for offline players, so the player must be online here.
	    Bukkit.getPlayer(uuid).kickPlayer(reason.replace("{duration}", ban.duration));
	}

	/**
	 * Removes an existing ban from a player.
	 * @param uuid The UUID of the player whose ban is being removed.
	 */
	@SuppressWarnings("unchecked")
	public static void deleteBan(UUID uuid) throws IOException {
		
		File banFile = new File(Paths.banFilePath);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(banFile);
		List<Ban> bans = (List<Ban>) cfg.getList("Bans");
		
		if (bans == null) {
			
			return;
		}
		
		// Removes every entry with this UUID, not just the first.
		bans.removeIf(ban -> ban.uuid.equals(uuid.toString()));
		
	    cfg
	    .set("Bans", bans);
	    
	    cfg
	    .save(banFile);
	}

	/**
	 * Deletes all existing bans from the ban file.
	 */
	public static void deleteBans() throws IOException {
		
		File banFile = new File(Paths.banFilePath);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(banFile);
		// Setting the key to null removes it from the file entirely.
		cfg.set("Bans", null);
		cfg.save(banFile);
	}

	/**
	 * Receives an existing ban.
	 * @param uuid The UUID of the player whose ban is being received.
	 * @return The existing ban.
	 */
	@SuppressWarnings("unchecked")
	public static Ban receiveBan(UUID uuid) {
		
		File banFile = new File(Paths.banFilePath);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(banFile);
		List<Ban> bans = (List<Ban>) cfg.getList("Bans");
		
		if (bans == null) {
			
			return null;
		}
		
		// Returns the first match; further bans for the same UUID are not seen.
		for (Ban ban : bans) {
			
			if (ban.uuid.equals(uuid.toString())) {
				
				return ban;
			}
		}
		
		return null;
	}

	/**
	 * Receives all existing bans.
	 * @return A list of current bans.
	 */
	@SuppressWarnings("unchecked")
	public static List<Ban> receiveBans() {
		
		File banFile = new File(Paths.banFilePath);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(banFile);
		List<Ban> bans = (List<Ban>) cfg.getList("Bans");
		
		if (bans == null) {
			
			// Never returns null; an empty list stands for no stored bans.
			return new ArrayList<>();
		}
		
		return bans;
	}
	
	/**
	 * Deletes all of the warnings of the specified UUID.
	 * @param uuid The UUID of the player.
	 */
	public static void deleteWarnings(UUID uuid) throws IOException {
		
		File warningFile = new File(Paths.warningFilePath);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(warningFile);
		// Warnings are kept under the player's UUID key, and the whole section is removed.
		cfg.set(uuid.toString(), null);
		cfg.save(warningFile);
	}
}
