/*
 * Handles inventory clicks in two ways. onInventoryClick recognises the plugin's own menus by
 * their view title, cancels the click and hands it to the matching page or action handler.
 * onSecInventoryClick watches items moving from a player's inventory into an open storage
 * container. Picking up an item in the player's own inventory sets a mark for that player through
 * Temps.addBlock. A later placement into the container is logged only while the mark is set, and
 * the mark is cleared after that. Shift-clicks are logged directly. createLogForMovedItems counts
 * these moves against per-item thresholds the same way drops are counted.
 */
package org.beldelin.adup.listener;

import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.classes.Temp;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Permissions;
import org.beldelin.adup.utility.Temps;
import org.beldelin.adup.utility.Time;

public class OnInventoryClickEvent implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) throws IOException {
        Player player = (Player) e.getWhoClicked();

        // The Logsee Selection menu shows paper buttons, and each display name picks which log
        // category to open. temp holds whatever is stored under the player's name and is passed on
        // unchanged to showPage. The close listener deletes that entry.
        if (e.getView().getTitle().equals("§7Logsee Selection") && e.getCurrentItem() != null) {
            Temp temp = Temps.receiveMain(player.getName());
            // Cancelling stops the button items from being taken out of the menu.
            e.setCancelled(true);
            if (e.getCurrentItem().getType().equals(Material.PAPER)) {
                ItemMeta itemMeta = e.getCurrentItem().getItemMeta();
                if (itemMeta.getDisplayName().equals("§7Dropped Items")) {
                    Logs.showPage(player, temp, true, false, false, Log.PickedUp.Source.UNDEFINED, false);
                }
            }
            if (e.getCurrentItem().getType().equals(Material.PAPER)) {
                ItemMeta itemMeta = e.getCurrentItem().getItemMeta();
                if (itemMeta.getDisplayName().equals("§7Picked Up Items, From Another Player")) {
                    Logs.showPage(player, temp, true, false, true, Log.PickedUp.Source.PLAYER, false);
                }
            }
            if (e.getCurrentItem().getType().equals(Material.PAPER)) {
                ItemMeta itemMeta = e.getCurrentItem().getItemMeta();
                if (itemMeta.getDisplayName().equals("§7Picked Up Items, From Unknown Source")) {
                    Logs.showPage(player, temp, true, false, true, Log.PickedUp.Source.UNKNOWN, false);
                }
            }
            if (e.getCurrentItem().getType().equals(Material.PAPER)) {
                ItemMeta itemMeta = e.getCurrentItem().getItemMeta();
                if (itemMeta.getDisplayName().equals("§7Moved Items")) {
                    Logs.showPage(player, temp, true, false, false, Log.PickedUp.Source.UNDEFINED, true);
                }
            }
            if (e.getCurrentItem().getType().equals(Material.PAPER)) {
                ItemMeta itemMeta = e.getCurrentItem().getItemMeta();
                if (itemMeta.getDisplayName().equals("§7Picked Up Items, From Own Player")) {
                    Logs.showPage(player, temp, true, false, true, Log.PickedUp.Source.SELF_DROPPED, false);
                }
            }
        }
        // Titles are compared exactly, colour code included, so a menu whose title differs in any
        // character is not handled. This chain is separate from the selection check above, but no
        // title here equals that one, so at most one branch acts.
        if (e.getView().getTitle().equals("§7Suspects") && e.getCurrentItem() != null) {
            e.setCancelled(true);
            org.beldelin.adup.commands.subs.Suspects.getActions(e, player);
        } else if (e.getView().getTitle().equals("§7Bans") && e.getCurrentItem() != null) {
            e.setCancelled(true);
            org.beldelin.adup.commands.subs.Bans.getActions(e, player);
        } else if (e.getView().getTitle().equals("§7Picked Up Items (Self Dropped)") && e.getCurrentItem() != null) {
            e.setCancelled(true);
            Logs.getActions(e, player, true, Log.PickedUp.Source.SELF_DROPPED, false);
        } else if (e.getView().getTitle().equals("§7Logsee (Picked Up Items)") && e.getCurrentItem() != null) {
            e.setCancelled(true);
            Logs.getActions(e, player, true, Log.PickedUp.Source.PLAYER, false);
        } else if (e.getView().getTitle().equals("§7Picked Up Items (Unknown Source)") && e.getCurrentItem() != null) {
            e.setCancelled(true);
            Logs.getActions(e, player, true, Log.PickedUp.Source.UNKNOWN, false);
        } else if (e.getView().getTitle().equals("§7Logsee (Dropped Items)") && e.getCurrentItem() != null) {
            e.setCancelled(true);
            Logs.getActions(e, player, false, Log.PickedUp.Source.UNDEFINED, false);
        } else if (e.getView().getTitle().equals("§7Logsee (Moved Items)") && e.getCurrentItem() != null) {
            e.setCancelled(true);
            Logs.getActions(e, player, false, Log.PickedUp.Source.UNDEFINED, true);
        }
    }

    /**
     * LOWEST priority runs before the normal-priority handler above. Menu cancellations from that
     * handler are therefore not yet visible, and menus are excluded by their null holder instead.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onSecInventoryClick(InventoryClickEvent e) throws IOException, ParseException {
        // getInventory is the top inventory of the view. getClickedInventory is null for clicks
        // outside the window, and those are skipped, as are the plugin's menus, which have no
        // holder.
        Inventory clickedInventory = e.getClickedInventory();
        Inventory inventory = e.getInventory();
        Player player = (Player) e.getWhoClicked();

        if (!e.isCancelled() && clickedInventory != null && inventory.getHolder() != null) {
            // The first branch covers clicks on a slot that holds an item. The second covers
            // clicks on an empty slot while the cursor holds an item.
            if (e.getCurrentItem() != null && !e.getCurrentItem().getType().equals(Material.AIR)) {
                // The top inventory must be storage: barrel, chest or ender chest by type, the rest
                // by holder class. valueOf("BARREL") is resolved by name and throws
                // IllegalArgumentException if the enum has no BARREL.
                if ((inventory.getType() == InventoryType.valueOf("BARREL") || inventory.getType() == InventoryType.CHEST || inventory.getType() == InventoryType.ENDER_CHEST || inventory.getHolder() instanceof org.bukkit.block.Dropper ||
                        inventory.getHolder() instanceof org.bukkit.block.Hopper || inventory.getHolder() instanceof org.bukkit.block.ShulkerBox || inventory.getHolder() instanceof org.bukkit.block.Dispenser ||
                        inventory.getHolder() instanceof org.bukkit.entity.minecart.HopperMinecart || inventory.getHolder() instanceof org.bukkit.entity.minecart.StorageMinecart)) {
                    // This is true when the clicked inventory is not a container, which means it
                    // is the player's own half of the view. The else branch is a click inside the
                    // container itself.
                    if (clickedInventory.getType() != InventoryType.valueOf("BARREL") && clickedInventory.getType() != InventoryType.CHEST && clickedInventory.getType() != InventoryType.ENDER_CHEST && !(clickedInventory.getHolder() instanceof org.bukkit.block.Dropper) &&
                            !(clickedInventory.getHolder() instanceof org.bukkit.block.Hopper) && !(clickedInventory.getHolder() instanceof org.bukkit.block.ShulkerBox) && !(clickedInventory.getHolder() instanceof org.bukkit.block.Dispenser) &&
                            !(clickedInventory.getHolder() instanceof org.bukkit.entity.minecart.HopperMinecart) && !(clickedInventory.getHolder() instanceof org.bukkit.entity.minecart.StorageMinecart)) {
                        if (clickedInventory.getType() == InventoryType.PLAYER) {
                            if (e.getAction() == InventoryAction.PICKUP_ALL || e.getAction() == InventoryAction.PICKUP_HALF || e.getAction() == InventoryAction.PICKUP_ONE || e.getAction() == InventoryAction.PICKUP_SOME) {
                                // Picking up a stack from the player's own inventory while a
                                // container is open sets the mark. A later placement into the
                                // container is logged only if this mark exists.
                                Temps.addBlock(inventory.getLocation(), player.getUniqueId());
                            } else if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                                // A shift-click sends the clicked stack straight into the
                                // container. It is logged from the current item with ignore true,
                                // so no mark is needed.
                                createLogForMovedItems(e, true);
                            }
                        }
                    } else if (e.getAction() == InventoryAction.PLACE_ALL || e.getAction() == InventoryAction.PLACE_SOME || e.getAction() == InventoryAction.PLACE_ONE) {
                        // A placement into the container is logged from the cursor, but only while
                        // a mark set by an earlier pickup exists.
                        createLogForMovedItems(e, false);
                    }
                }
            } else if (e.getCursor() != null && !e.getCursor().getType().equals(Material.AIR)) {
                // Same container test as above, reached when the clicked slot is empty but the
                // cursor holds an item.
                if ((inventory.getType() == InventoryType.valueOf("BARREL") || inventory.getType() == InventoryType.CHEST || inventory.getType() == InventoryType.ENDER_CHEST || inventory.getHolder() instanceof org.bukkit.block.Dropper ||
                        inventory.getHolder() instanceof org.bukkit.block.Hopper || inventory.getHolder() instanceof org.bukkit.block.ShulkerBox || inventory.getHolder() instanceof org.bukkit.block.Dispenser ||
                        inventory.getHolder() instanceof org.bukkit.entity.minecart.HopperMinecart || inventory.getHolder() instanceof org.bukkit.entity.minecart.StorageMinecart)) {
                    if (clickedInventory.getType() != InventoryType.valueOf("BARREL") && clickedInventory.getType() != InventoryType.CHEST && clickedInventory.getType() != InventoryType.ENDER_CHEST && !(clickedInventory.getHolder() instanceof org.bukkit.block.Dropper) &&
                            !(clickedInventory.getHolder() instanceof org.bukkit.block.Hopper) && !(clickedInventory.getHolder() instanceof org.bukkit.block.ShulkerBox) && !(clickedInventory.getHolder() instanceof org.bukkit.block.Dispenser) &&
                            !(clickedInventory.getHolder() instanceof org.bukkit.entity.minecart.HopperMinecart) && !(clickedInventory.getHolder() instanceof org.bukkit.entity.minecart.StorageMinecart)) {
                        if (clickedInventory.getType() == InventoryType.PLAYER) {
                            if (e.getAction() == InventoryAction.PICKUP_ALL || e.getAction() == InventoryAction.PICKUP_HALF || e.getAction() == InventoryAction.PICKUP_ONE || e.getAction() == InventoryAction.PICKUP_SOME) {
                                Temps.addBlock(inventory.getLocation(), player.getUniqueId());
                            } else if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                                // ignore is false on this path, so the move is logged only when a
                                // mark is present.
                                createLogForMovedItems(e, false);
                            }
                        }
                    } else if (e.getAction() == InventoryAction.PLACE_ALL || e.getAction() == InventoryAction.PLACE_SOME || e.getAction() == InventoryAction.PLACE_ONE) {
                        createLogForMovedItems(e, false);
                    }
                }
            }
        }
    }

    /**
     * Logs one move into the open container and counts moved items the way drops are counted. With
     * ignore true the current item is used and no mark is needed or cleared. With ignore false the
     * cursor is used, one item of it for PLACE_ONE, and nothing happens without a mark.
     */
    public void createLogForMovedItems(InventoryClickEvent e, boolean ignore) throws IOException, ParseException {
        Player player = (Player) e.getWhoClicked();
        Inventory inventory = e.getInventory();

        // The mark is looked up by player alone, so the container where it was set is not compared
        // with this one.
        if (Temps.receiveBlock(player.getUniqueId()) || ignore) {
            String timeAndDate = Time.getDateAndTime();
            String world = player.getWorld().getName();
            // The cursor's full amount is used for every placement except PLACE_ONE.
            ItemStack itemStack = e.getCursor();
            if (ignore) {
                itemStack = e.getCurrentItem();
            } else if (e.getAction() == InventoryAction.PLACE_ONE) {
                // A right-click places only one item of the cursor stack.
                itemStack = itemStack.clone();
                itemStack.setAmount(1);
            }
            boolean enableLogs = Config.getBoolean("logs");
            Iterator<Log> logs = Logs.receiveLog(player.getUniqueId()).iterator();
            // Same -1 start as for drops. The +1 added later cancels it.
            int amount = -1;
            int maxCount = 0;
            String timeSpan = Config.getString("timeSpan");
            List<Map<?, ?>> items = ADUP.getMapList("trackedItems");
            boolean contains = false;

            // "*" in the first entry tracks every type at that entry's threshold. When several
            // entries match, the last one sets the threshold.
            if (!items.get(0).get("items").equals("*")) {
                for (Map<?, ?> item : items) {
                    if (item.get("type").equals(itemStack.getType().toString())) {
                        if (item.get("name") != null) {
                            if (item.get("name").equals(itemStack.getItemMeta().getDisplayName())) {
                                contains = true;
                                // Moves use their own itemsMovedThreshold key, separate from the
                                // drop threshold.
                                maxCount = (int) item.get("itemsMovedThreshold");
                            }
                        } else {
                            contains = true;
                            maxCount = (int) item.get("itemsMovedThreshold");
                        }
                    }
                }
            } else {
                contains = true;
                maxCount = (int) items.get(0).get("itemsMovedThreshold");
            }

            while (logs.hasNext()) {
                Log log = logs.next();
                String logTimeAndDate = log.dateAndTime;
                if (log.itemStack.getType().equals(itemStack.getType()) && contains) {
                    boolean inTime = Time.compareTime(timeAndDate, logTimeAndDate, timeSpan);
                    // When the "logs" setting is off, moved-item logs that fall outside the window
                    // are deleted.
                    if (!inTime && log.moved != null && !enableLogs) {
                        Logs.removeLog(player.getUniqueId(), logTimeAndDate);
                    }
                    if (inTime && log.moved != null) {
                        amount += log.itemStack.getAmount();
                    }
                }
            }

            if(amount == -1 && contains) {
                // No recent move of this type resets the "moved" multiplier and clears the
                // player's warnings, using the same warning reset as drops.
                Temps.deleteMultiplier(player.getUniqueId(), "moved");
                org.beldelin.adup.utility.Bans.deleteWarnings(player.getUniqueId());
            }

            // This label names the container in the log. Inventory types are tested before
            // holders, so the minecart checks are reached only when none of the listed types
            // match. Anything unmatched keeps the label "Chest".
            String storageBlock = "Chest";
            if (inventory.getType() == InventoryType.ENDER_CHEST) {
                storageBlock = "Enderchest";
            } else if (inventory.getType() == InventoryType.DISPENSER) {
                storageBlock = "Dispenser";
            } else if (inventory.getType() == InventoryType.HOPPER) {
                storageBlock = "Hopper";
            } else if (inventory.getType() == InventoryType.SHULKER_BOX) {
                storageBlock = "Shulker Box";
            } else if (inventory.getType() == InventoryType.DROPPER) {
                storageBlock = "Dropper";
            } else if (inventory.getType() == InventoryType.valueOf("BARREL")) {
                storageBlock = "Barrel";
            } else if (inventory.getHolder() instanceof org.bukkit.entity.minecart.HopperMinecart) {
                storageBlock = "Hopper Minecart";
            } else if (inventory.getHolder() instanceof org.bukkit.entity.minecart.StorageMinecart) {
                storageBlock = "Chest Minecart";
            }

            if (contains) {
                // For example, one earlier move of 10 gives -1+10=9, and placing 5 adds 5+1,
                // giving 15.
                amount += itemStack.getAmount() + 1;
            }

            // The "moved" multiplier is stored separately from the "drop" multiplier, so the two
            // thresholds grow independently.
            int multiplier = Temps.receiveMultiplier(player.getUniqueId(), "moved");
            if (multiplier == 0) {
                multiplier = 1;
            }
            // Each warning stores the multiplier plus one. With a threshold of 100, the first
            // warning comes at 100 and the next needs 200.
            if (amount >= maxCount * multiplier && Config.getBoolean("enableItemMoveTracking") && Permissions.hasNotTrackBypassPerm(player)) {
                Temps.addMultiplier(player.getUniqueId(), multiplier + 1, "moved");
                Messages.warn(player.getUniqueId(), amount, new Log(itemStack, timeAndDate, world, null, null, new Log.Moved(storageBlock)), multiplier + 1, "Moved Item");
            }

            if (Permissions.hasNotLogBypassPerm(player)) {
                Logs.createLog(player.getUniqueId(), new Log(itemStack, timeAndDate, world, null, null, new Log.Moved(storageBlock)));
            }

            if (!ignore) {
                // Clearing the mark means every later placement needs a new pickup first. The
                // shift-click path never set a mark, so it clears none.
                Temps.deleteBlock(player.getUniqueId());
            }
        }
    }
}
