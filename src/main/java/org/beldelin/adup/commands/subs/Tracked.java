package org.beldelin.adup.commands.subs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;

public class Tracked {

    /**
     * Console Tracked command
     */
    public static void cmd(ConsoleCommandSender console, String[] args) {
        // The console has no player, so null is passed. The confirmations go to whichever sender
        // is non-null.
        cmd(null, console, args);
    }

    /**
     * Player Tracked command
     */
    public static void cmd(Player player, String[] args) {
        if (hasTrackedItemsPermission(player)) {
            cmd(player, null, args);
        } else {
            Messages.sendInsufficientPermissions(player, "/adup tracked");
        }
    }

    /**
     * Adds or removes tracked items in the config
     */

    public static void cmd(Player player, ConsoleCommandSender console, String[] args) {
        // args[1] is the action and args[2] the item type.
        if (args.length >= 3) {
            // (add, remove)
            switch (args[1]) {
                case "add":
                    // add needs all arguments specified (to set things up in config)
                    if (args.length >= 6) {
                        String type = args[2];
                        String itemsMoved = args[3];
                        String itemsDropped = args[4];
                        String itemsPickedUp = args[5];
                        String name = "";
                        // A name is taken only with exactly seven arguments. With eight or more,
                        // the name and any extras are ignored.
                        if (args.length == 7) {
                            name = args[6];
                        }

                        // Builds a new tracked item entry and appends it to the list
                        List<Map<?, ?>> items = ADUP.getMapList("trackedItems");
                        Map<String, Object> itemMap = new HashMap<>();
                        itemMap.put("type", type);
                        if (args.length == 7) {
                            itemMap.put("name", name);
                        }
                        // A non-numeric threshold throws NumberFormatException before the list is
                        // written.
                        itemMap.put("itemsMovedThreshold", Integer.valueOf(itemsMoved));
                        itemMap.put("itemsDroppedThreshold", Integer.valueOf(itemsDropped));
                        itemMap.put("itemsPickedUpThreshold", Integer.valueOf(itemsPickedUp));

                        items.add(itemMap);
                        ADUP.setMapList("trackedItems", items);

                        Messages.sendTrackedItemAdded(player != null ? player : console, type, itemsMoved, itemsDropped, itemsPickedUp, name);
                    } else {
                        Messages.sendInvalidCommand(player, console);
                    }
                    break;
                case "remove":
                    String type = args[2];
                    List<Map<?, ?>> items = ADUP.getMapList("trackedItems");

                    // Removes every entry whose type matches the one specified
                    items.removeIf(map -> map.get("type").equals(type));

                    ADUP.setMapList("trackedItems", items);

                    Messages.sendTrackedItemRemoved(player != null ? player : console, type);
                    break;
                default:
                    Messages.sendInvalidCommand(player, console);
                    break;
            }
        } else {
            Messages.sendInvalidCommand(player, console);
        }
    }

    /**
     * Checks if the player has the config permission to use this command
     */

    public static boolean hasTrackedItemsPermission(Player player) {
        String perm = Config.getString("trackedItemsPerm");
        String adminPerm = Config.getString("adminPerm");

        return (player.hasPermission(perm) || player.hasPermission(adminPerm));
    }
}
