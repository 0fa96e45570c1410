package org.beldelin.adup;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Loads the plugin once into the stand-in server, as the server does, from plugin.yml on the test
 * classpath; each test plays console lines and reads what was printed and written. After each test
 * the players leave and the plugin's files are reset to what the plugin wrote at start.
 */
abstract class ServerTest {
    static final String DIR = "plugins/ADUP/";
    static String startOutput;
    /** config.yml as the plugin wrote it at start; each test ends by putting it back. */
    static byte[] startConfig;

    @BeforeAll
    static void start() throws Exception {
        if (startOutput == null) {
            deleteAll(new File(DIR));
            PrintStream stdout = System.out;
            ByteArrayOutputStream captured = new ByteArrayOutputStream();
            System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
            try {
                StandInServer.load(ServerTest.class.getClassLoader());
            } finally {
                System.setOut(stdout);
            }
            startOutput = captured.toString(StandardCharsets.UTF_8);
            startConfig = Files.readAllBytes(new File(DIR + "config.yml").toPath());
        }
    }

    @AfterEach
    void reset() throws IOException {
        for (Player player : Bukkit.getOnlinePlayers()) {
            run("quit " + player.getName());
        }
        run("");
        for (String name : new String[] {"Bans.yml", "Players.yml", "Warnings.yml"}) {
            new File(DIR + name).delete();
        }
        for (String folder : new String[] {"Logs", "Temp"}) {
            for (File file : new File(DIR + folder).listFiles()) {
                deleteAll(file);
            }
        }
        Files.write(new File(DIR + "config.yml").toPath(), startConfig);
        run("adup reload");
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteAll(child);
        }
        file.delete();
    }

    /** Runs console lines and returns what they printed; fails on an exception a handler threw. */
    static String run(String... lines) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                StandInServer.run(line);
            }
        } finally {
            System.setOut(stdout);
        }
        String out = captured.toString(StandardCharsets.UTF_8);
        System.out.print(out);
        assertFalse(out.contains("[SEVERE]") || out.contains("error: "), out);
        return out;
    }

    /** The id of the last item that the output says was dropped or spawned. */
    static String itemId(String out) {
        Matcher matcher = Pattern.compile("item (\\d+)").matcher(out);
        String id = null;
        while (matcher.find()) {
            id = matcher.group(1);
        }
        return id;
    }

    static YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(DIR + name));
    }

    static void write(String name, String key, Object value) throws IOException {
        YamlConfiguration cfg = file(name);
        cfg.set(key, value);
        cfg.save(new File(DIR + name));
    }

    /** Changes config.yml on disk and reloads it through the console command. */
    static void config(String key, Object value) throws IOException {
        write("config.yml", key, value);
        run("adup reload");
    }

    static UUID uuid(String name) {
        return StandInServer.offlineUUID(name);
    }

    static Inventory menu(String player) {
        return Bukkit.getPlayer(player).getOpenInventory().getTopInventory();
    }

    /** The lore of each book in the open menu, slot by slot, colour codes kept. */
    static List<String> books(String player) {
        List<String> books = new ArrayList<>();
        for (int slot = 0; slot < 29; slot++) {
            ItemStack item = menu(player).getItem(slot);
            if (item != null && item.getType() == Material.BOOK) {
                books.add(item.getItemMeta().getDisplayName() + " " + item.getLore());
            }
        }
        return books;
    }

    /** The page number the open menu shows on its slot-31 head. */
    static String page(String player) {
        return menu(player).getItem(31).getLore().get(1).replace("§c", "");
    }
}
