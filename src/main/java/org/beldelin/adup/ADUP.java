/*
 * Plugin entry point: on enable it writes the default config if none exists, registers the
 * config-serializable Ban and Log types, creates the Logs and Temp folders, then wires the /adup
 * command executor and the event listeners. Static helpers let other classes read and write the
 * live plugin config. They look the plugin instance up by the name ADUP on each call, so they only
 * work while a plugin with that name is loaded. The two setters write the config file to disk
 * straight away.
 */
package org.beldelin.adup;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.beldelin.adup.classes.Ban;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.listener.OnDropEvent;
import org.beldelin.adup.listener.OnEntityCombustEvent;
import org.beldelin.adup.listener.OnInventoryClickEvent;
import org.beldelin.adup.listener.OnInventoryCloseEvent;
import org.beldelin.adup.listener.OnItemDespawnEvent;
import org.beldelin.adup.listener.OnItemMergeEvent;
import org.beldelin.adup.listener.OnPickUpEvent;
import org.beldelin.adup.listener.OnPlayerJoinEvent;
import org.beldelin.adup.listener.OnQuitEvent;
import org.beldelin.adup.utility.Paths;

public final class ADUP extends JavaPlugin implements Listener {
    /**
     * Returns the raw config value, or null if the key is absent, so callers must check the type
     * themselves.
     */
    public static Object getConfigValue(String key) {
        ADUP plugin = (ADUP) Bukkit.getPluginManager().getPlugin("ADUP");
        assert plugin != null;
        return plugin.getConfig().get(key);
    }
    public static List<Map<?, ?>> getMapList(String key) {
        ADUP plugin = (ADUP) Bukkit.getPluginManager().getPlugin("ADUP");
        assert plugin != null;
        return plugin.getConfig().getMapList(key);
    }

    /**
     * Replaces the value at the key with the whole list and saves, so each call rewrites the
     * config file on disk.
     */
    public static void setMapList(String key, List<Map<?, ?>> list) {
        ADUP plugin = (ADUP) Bukkit.getPluginManager().getPlugin("ADUP");
        assert plugin != null;
        plugin.getConfig().set(key, list);
        plugin.saveConfig();
    }
    public static void setConfigValue(String key, Object value) {
        ADUP plugin = (ADUP) Bukkit.getPluginManager().getPlugin("ADUP");
        assert plugin != null;
        plugin.getConfig().set(key, value);
        plugin.saveConfig();
    }
    @Override
    public void onEnable() {
        // init runs first so that the default config and the serializable types exist before any
        // command or listener reads the config.
        init();
        // Command executors
        this.getCommand("adup").setExecutor(new org.beldelin.adup.commands.main.ADUP(this));

        // Events
        Bukkit.getPluginManager().registerEvents(new OnDropEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnPickUpEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnInventoryClickEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnInventoryCloseEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnEntityCombustEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnItemDespawnEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnItemMergeEvent(), this);
        Bukkit.getPluginManager().registerEvents(new OnPlayerJoinEvent(this), this);
        Bukkit.getPluginManager().registerEvents(new OnQuitEvent(), this);
        Bukkit.getPluginManager().registerEvents(this, this);




    }
    @Override
    public void onDisable() {
    }

    /**
     * Steps run in order and stop at the first folder that cannot be created: if Logs fails, Temp
     * is not attempted and the success line is not logged.
     */
    public void init() {

        // Config
        this.saveDefaultConfig();
        // ConfigurationSerialization
        ConfigurationSerialization.registerClass(Ban.class);
        // Registering these types lets config reads rebuild Ban, Log and the nested Log records
        // from stored maps, so it must come before any such entry is read.
        ConfigurationSerialization.registerClass(Log.class);
        ConfigurationSerialization.registerClass(Log.Moved.class);
        ConfigurationSerialization.registerClass(Log.PickedUp.class);
        ConfigurationSerialization.registerClass(Log.Dropped.class);

        // Creating ADUP/Logs folder

        File logsFolder = new File(Paths.logFilePath);
        // mkdir creates only the last directory of the path, so the parent directory of
        // Paths.logFilePath must already exist.
        if (!(logsFolder.exists()))
            if (!(logsFolder.mkdir())) {
                Bukkit.getLogger().warning("ADUP: Couldn't create a folder in 'plugins/ADUP' called 'Logs'!");
                return;
            }

        // Create ADUP/Temp folder
        File tempFolder = new File(Paths.tempFilePath);
        if (!(tempFolder.exists())) {
            if (!(tempFolder.mkdir())) {
                Bukkit.getLogger().warning("ADUP: Couldn't create a folder in 'plugins/ADUP' called 'Temp'!");
                return;
            }
        }
        Bukkit.getLogger().info("Successfully started...");
    }
}
