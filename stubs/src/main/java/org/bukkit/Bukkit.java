// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** The server as the plugin reaches it; the state lives in StandInServer. */
public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final ConsoleCommandSender console = new ConsoleCommandSender();
    private static final Logger logger = Logger.getLogger("Server");

    static {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Prints "[LEVEL] message" to standard output. */
    public static Logger getLogger() {
        return logger;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static Player getPlayer(String name) {
        return StandInServer.online.get(name.toLowerCase());
    }

    public static Player getPlayer(UUID uuid) {
        for (Player player : StandInServer.online.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** A copy, so players may be kicked while it is walked. */
    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(StandInServer.online.values());
    }

    /** A player who has joined, or else, for a name, the offline-mode UUID of that name. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null ? player : new Offline(name, StandInServer.offlineUUID(name));
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new Offline(StandInServer.known.get(uuid), uuid);
    }

    private record Offline(String getName, UUID getUniqueId) implements OfflinePlayer {
    }

    /** As on the real server, a player-type inventory cannot be made as a menu. */
    public static Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
        if (type == InventoryType.PLAYER) {
            throw new IllegalArgumentException("InventoryType.PLAYER cannot be created");
        }
        return new Inventory(holder, type, title, null);
    }

    /** A chest-type menu of that many slots. */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, InventoryType.CHEST, size, title, null);
    }

    /** Runs a command line, without its slash, as the sender. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                try {
                    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException e) {
                    logger.severe("Unhandled exception executing '" + commandLine + "': " + e);
                    e.printStackTrace();
                    return false;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
