// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** A plugin's main class. Its files live in plugins/&lt;name&gt;/, relative to the working directory. */
public abstract class JavaPlugin {
    private String name;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** Called by the server with the name and commands from plugin.yml, before onEnable. */
    public final void describe(String name, Iterable<?> commandNames) {
        this.name = name;
        commandNames.forEach(command -> commands.put(String.valueOf(command), new PluginCommand()));
    }

    public String getName() {
        return name;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    private File getConfigFile() {
        return new File(new File("plugins", name), "config.yml");
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(getConfigFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(getConfigFile());
        } catch (IOException e) {
            Bukkit.getLogger().severe("Could not save " + getConfigFile() + ": " + e);
        }
    }

    /** Copies the jar's config.yml to plugins/&lt;name&gt;/config.yml when that file is absent. */
    public void saveDefaultConfig() {
        File file = getConfigFile();
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException | NullPointerException e) {
            Bukkit.getLogger().severe("Could not save the default config.yml: " + e);
        }
    }
}
