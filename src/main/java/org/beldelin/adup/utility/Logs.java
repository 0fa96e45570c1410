/*
 * Builds the chest-style log viewer and stores each player's logs as YAML lists. showSelection
 * opens a menu of log categories. showPage loads the viewed player's logs through receiveLog,
 * filters them by category, reverses them and fills one page of books through setLog, then adds
 * navigation heads with setActions. getActions handles clicks on those heads, either calling
 * showPage again or clearing logs with deleteLog. Before each view opens, the viewed player's UUID
 * is stored again under the viewer's name in Temps, and later clicks read it back from there.
 */
package org.beldelin.adup.utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.classes.Log.PickedUp;
import org.beldelin.adup.classes.Log.PickedUp.Source;
import org.beldelin.adup.classes.Temp;

public class Logs {
	/**
	 * Opens a 27-slot chest with five category buttons in slots 11 to 15. The viewed UUID is the
	 * one Temps already holds for this player.
	 */
	public static void showSelection(Player player) throws IOException {
		Temp temp = Temps.receiveMain(player.getName());

		Inventory inv = Bukkit.createInventory(null, InventoryType.CHEST, "§7Logsee Selection");

		ItemStack droppedItem = new ItemStack(Material.PAPER);
		ItemMeta droppedMeta = droppedItem.getItemMeta();
		droppedMeta.setDisplayName("§7Dropped Items");
		droppedItem.setItemMeta(droppedMeta);
		inv.setItem(11, droppedItem);

		ItemStack ownPlayerItem = new ItemStack(Material.PAPER);
		ItemMeta ownPlayerMeta = ownPlayerItem.getItemMeta();
		ownPlayerMeta.setDisplayName("§7Picked Up Items, From Own Player");
		ownPlayerItem.setItemMeta(ownPlayerMeta);
		inv.setItem(12, ownPlayerItem);

		ItemStack anotherPlayerItem = new ItemStack(Material.PAPER);
		ItemMeta anotherPlayerMeta = anotherPlayerItem.getItemMeta();
		anotherPlayerMeta.setDisplayName("§7Picked Up Items, From Another Player");
		anotherPlayerItem.setItemMeta(anotherPlayerMeta);
		inv.setItem(13, anotherPlayerItem);

		ItemStack unknownSourceItem = new ItemStack(Material.PAPER);
		ItemMeta unknownSourceMeta = unknownSourceItem.getItemMeta();
		unknownSourceMeta.setDisplayName("§7Picked Up Items, From Unknown Source");
		unknownSourceItem.setItemMeta(unknownSourceMeta);
		inv.setItem(14, unknownSourceItem);

		ItemStack movedItem = new ItemStack(Material.PAPER);
		ItemMeta movedMeta = movedItem.getItemMeta();
		movedMeta.setDisplayName("§7Moved Items");
		movedItem.setItemMeta(movedMeta);
		inv.setItem(15, movedItem);

		player.closeInventory();
		// Closes the old view, then stores the viewed UUID again under the viewer's name with the
		// "LOG" tag before opening, so getActions can read it back through Temps.receiveMain.
		Temps.addMain(player.getName(), temp.value.toString(), "LOG");
        player.openInventory(inv);
	}
	
	/**
	 * Renders one page of one category. A true first forces page 1; otherwise next moves forward
	 * or back from the page stored on the open view. The pickedUp, source and moved flags choose
	 * both the filter and the title.
	 */
	public static void showPage(Player player, Temp temp, boolean first, boolean next, boolean pickedUp, PickedUp.Source source, boolean moved) throws IOException {
        List<Log> logs = receiveLog(UUID.fromString(temp.value.toString()));
        
        Double logsPerPage = Config.getDouble("logsPerPage");
        // Floating division counts a partial page: 28 logs at 27 per page gives ceil(1.04) = 2.
        // The count covers every stored log, before the category filter below.
        int totalPages = (int) Math.ceil(logs.size() / logsPerPage);
        
        InventoryView currentInv = player.getOpenInventory();
        int page = 1;
        
        // The current page is read only when the open view has one of these title prefixes, slot
        // 31 holds an item and first is false; otherwise page stays 1.
        if((currentInv.getTitle().startsWith("§7Picked Up Items") || currentInv.getTitle().startsWith("§7Logsee")) && currentInv.getItem(31) != null && first == false) {
        	if(next) {
        		int nextPage = Integer.parseInt(currentInv.getItem(31).getItemMeta().getLore().get(1).replace("§c", "")) + 1;
        		if(nextPage > totalPages) {
        			page = nextPage - 1;
        		} else {
        			page = nextPage;
        		}
        	} else {
        		// Going back never goes below 1: from page 2, previousPage 1 fails the test and
        		// page keeps its default of 1.
        		int previousPage = Integer.parseInt(currentInv.getItem(31).getItemMeta().getLore().get(1).replace("§c", "")) - 1;
        		if(previousPage > 1) {
        			page = previousPage;
        		}
        	}
        }
        
        String title = getTitle(pickedUp, source, moved);
        
        Inventory inv = Bukkit.createInventory(null, 36, title);
        
        int i = 0;
        if(page > 1) {
        	// Start index of the page: with 27 per page, page 3 starts at index 54.
        	i = logsPerPage.intValue() * (page - 1);
        }

        List<Log> newLogs = new ArrayList<>();
        // Keeps only logs of the requested category. A dropped log also needs pickedUp and moved
        // both false and a source other than SELF_DROPPED. setLog repeats the same tests.
        for(Log log : logs) {
        	if(log.pickedUp != null && pickedUp) {
        		if(log.pickedUp.source == source) {
        			newLogs.add(log);
        		}
        	} else if(log.dropped != null && !pickedUp && source != PickedUp.Source.SELF_DROPPED && !moved) {
        		newLogs.add(log);
        	} else if(log.moved != null && moved) {
        		newLogs.add(log);
        	}
        }
        // createLog appends, so reversing puts the most recently stored log first.
        Collections.reverse(newLogs);
        // logNumber is shown on each item, counting down from the filtered count less the earlier
        // pages. The slots start at 0.
        int logNumber = newLogs.size() - i;
        int slot = 0;
        for(; i < (logsPerPage.intValue() * page); i++) {
        	// The size check stops filling on a short last page, so the slots after the last log
        	// stay empty.
        	if(newLogs.size() >= (i + 1)) {
        		Log log = newLogs.get(i);
        		setLog(log, pickedUp, logNumber, inv, slot, source, moved);
                slot++;
                logNumber--;
        	}
        }
        
        setActions(inv, page);

        player.closeInventory();
        Temps.addMain(player.getName(), temp.value.toString(), "LOG");
        player.openInventory(inv);
	}
	
	public static void setActions(Inventory inv, int page) {
        List<String> lore = new ArrayList<>();
        lore.add("§7Current Page:");
        lore.add("§c" + page);
        ItemStack previousItem = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta previousMeta = (SkullMeta) previousItem.getItemMeta();
        // getActions tells the buttons apart by these owner names, so a change here needs the same
        // change there.
        previousMeta.setOwner("MHF_ArrowLeft");
        previousMeta.setDisplayName("Previous Page");
        previousItem.setItemMeta(previousMeta);
        inv.setItem(29, previousItem);

        ItemStack clearItem = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta clearMeta = (SkullMeta) clearItem.getItemMeta();
        clearMeta.setOwner("MHF_TNT2");
        clearMeta.setLore(lore);
        clearMeta.setDisplayName("Clear Logs");
        clearItem.setItemMeta(clearMeta);
        inv.setItem(31, clearItem);

        ItemStack nextItem = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta nextMeta = (SkullMeta) nextItem.getItemMeta();
        nextMeta.setOwner("MHF_ArrowRight");
        nextMeta.setDisplayName("Next Page");
        nextItem.setItemMeta(nextMeta);
        inv.setItem(33, nextItem);
	}
	
	/**
	 * Places one log as a book in the given slot. It places nothing when the log does not match the
	 * requested category.
	 */
	public static void setLog(Log log, boolean pickedUp, int logNumber, Inventory inv, int slot, Source source, boolean moved) {
		if(log.pickedUp != null && pickedUp) {
            List<String> lore = new ArrayList<>();
            lore.add("§7Item: §c" + log.itemStack.getType() + "§7 x§c" + log.itemStack.getAmount());
            lore.add("§7Date And Time: §c" + log.dateAndTime);
            lore.add("§7World: §c" + log.world);
            ItemStack is;

            // Pickups from a PLAYER source get one more lore line with that player's name and
            // UUID; otherwise both branches build the same book.
            if(log.pickedUp.source == PickedUp.Source.PLAYER) {
            	// playerSource must be a UUID string here, because UUID.fromString throws on any
            	// other text.
            	lore.add("§7From Player: §c " + UUIDHelper.getNameFromUUID(UUID.fromString(log.pickedUp.playerSource)) + "§7, UUID: §c" + log.pickedUp.playerSource);
            	is = new ItemStack(Material.BOOK);
            	ItemMeta im = is.getItemMeta();
            	im.setDisplayName("§7Log: §c" + logNumber);
            	im.setLore(lore);
            	is.setItemMeta(im);
            } else {
                is = new ItemStack(Material.BOOK);
                ItemMeta im = is.getItemMeta();
                im.setDisplayName("§7Log: §c" + logNumber);
                im.setLore(lore);
                is.setItemMeta(im);
            }

            inv.setItem(slot, is);
        } else if(log.dropped != null && !pickedUp && source != PickedUp.Source.SELF_DROPPED && !moved) {
            List<String> lore = new ArrayList<>();
            lore.add("§7Item: §c" + log.itemStack.getType() + "§7 x§c" + log.itemStack.getAmount());
            lore.add("§7Date And Time: §c" + log.dateAndTime);
            lore.add("§7World: §c" + log.world);
            ItemStack is;

            is = new ItemStack(Material.BOOK);
            ItemMeta im = is.getItemMeta();
            im.setDisplayName("§7Log: §c" + logNumber);
            im.setLore(lore);
            is.setItemMeta(im);

            inv.setItem(slot, is);
        } else if(log.moved != null && moved) {
            List<String> lore = new ArrayList<>();
            lore.add("§7Item: §c" + log.itemStack.getType() + "§7 x§c" + log.itemStack.getAmount());
            lore.add("§7Date And Time: §c" + log.dateAndTime);
            lore.add("§7World: §c" + log.world);
            // Only moved logs carry a storage block line.
            lore.add("§7Storage Block: §c" + log.moved.storageBlock);
            ItemStack is;

            is = new ItemStack(Material.BOOK);
            ItemMeta im = is.getItemMeta();
            im.setDisplayName("§7Log: §c" + logNumber);
            im.setLore(lore);
            is.setItemMeta(im);

            inv.setItem(slot, is);
        }
	}
	
	/**
	 * The first matching test sets the title. For example, pickedUp with PLAYER gives the
	 * picked-up title, while pickedUp with UNKNOWN reaches the third test. Cases none of the tests
	 * catch, such as pickedUp with SELF_DROPPED, keep the default. Every result starts with one of
	 * the two prefixes that showPage checks.
	 */
	public static String getTitle(boolean pickedUp, Source source, boolean moved) {
		String title = "§7Picked Up Items (Self Dropped)";
		if(pickedUp && source != PickedUp.Source.SELF_DROPPED && source != PickedUp.Source.UNKNOWN) {
			title =  "§7Logsee (Picked Up Items)";
		} else if(!pickedUp && !moved && source != PickedUp.Source.SELF_DROPPED) {
			title = "§7Logsee (Dropped Items)";
		} else if(source == PickedUp.Source.UNKNOWN) {
			title = "§7Picked Up Items (Unknown Source)";
		} else if(moved && source != PickedUp.Source.SELF_DROPPED) {
			title = "§7Logsee (Moved Items)";
		}
		return title;
	}
	
	public static void getActions(InventoryClickEvent e, Player p, boolean pickedUp, Source source, boolean moved) throws IOException {
		Temp temp = Temps.receiveMain(p.getName());
		
        // The click is cancelled first, so no click can take or move items in the view, even on
        // slots that are not buttons.
        e.setCancelled(true);

        // Only heads act as buttons; a click on a log book does nothing beyond the cancel.
        if(e.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) {
        	SkullMeta sm = (SkullMeta) e.getCurrentItem().getItemMeta();
        	if(sm.getOwner().equals("MHF_ArrowRight")) {
            	showPage(p, temp, false, true, pickedUp, source, moved);
            } else if(sm.getOwner().equals("MHF_ArrowLeft")) {
            	showPage(p, temp, false, false, pickedUp, source, moved);
            } else if(sm.getOwner().equals("MHF_TNT2")) {
            	p.closeInventory();
                // Clearing removes only the logs of the shown category. The view then reopens with
                // first true, at page 1, so a page that may no longer exist is never requested.
                deleteLog(UUID.fromString(temp.value.toString()), pickedUp, source, moved);
                Temps.addMain(p.getName(), temp.value.toString(), "LOG");
                showPage(p, temp, true, false, pickedUp, source, moved);
            }
        }
    }
	
	/**
	 * Each player's logs live in one file named by UUID under Paths.logFilePath. A missing file or
	 * key starts an empty list, and every save writes the whole list again.
	 */
	public static void createLog(UUID uuid, Log log) throws IOException {
        File logFile = new File(Paths.logFilePath + uuid + ".yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(logFile);
        List<Log> logs = (List<Log>) cfg.getList("Logs");
        if(logs == null) {
            logs = new ArrayList<>();
        }
        logs.add(log);
        cfg.set("Logs", logs);
        cfg.save(logFile);
    }
	
	public static void removeLog(UUID uuid, String dateAndTime) throws IOException {
        File logFile = new File(Paths.logFilePath + uuid + ".yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(logFile);
        List<Log> logs = receiveLog(uuid);
        // Removes every log whose timestamp equals dateAndTime, so two logs sharing a timestamp
        // are both removed.
        logs.removeIf(l -> l.dateAndTime.equals(dateAndTime));
        cfg.set("Logs", logs);
        cfg.save(logFile);
    }

    /**
     * Never returns null: a missing file or Logs key gives an empty list, which showPage and the
     * removal methods rely on.
     */
    public static List<Log> receiveLog(UUID uuid) {
        File logFile = new File(Paths.logFilePath + uuid + ".yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(logFile);
        List<Log> logs = (List<Log>) cfg.getList("Logs");
        if(logs == null) {
            return new ArrayList<>();
        }
        return logs;
    }
    
    public static void deleteLog(UUID uuid, boolean pickedUp, Source source, boolean moved) throws IOException {
        File logFile = new File(Paths.logFilePath + uuid + ".yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(logFile);
        List<Log> logs = receiveLog(uuid);
        // A log is removed only when its moved and picked-up flags equal the requested ones and a
        // pickup's source is the requested one.
        logs.removeIf(log -> {
        	// A dropped log has a null pickedUp, so sameSource is true whatever source is passed;
        	// it is removed when pickedUp and moved are both false.
        	boolean sameSource = log.pickedUp == null || log.pickedUp.source == source;
        	return (log.moved != null) == moved && (log.pickedUp != null) == pickedUp && sameSource;
        });
        cfg.set("Logs", logs);
        cfg.save(logFile);
    }
}
