package org.beldelin.adup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.beldelin.adup.classes.Ban;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Time;
import org.junit.jupiter.api.Test;

/** One test for each job in the plugin's list, in that order. */
class JobsTest extends ServerTest {

    @Test
    void startWritesTheDefaultConfigFoldersAndRegistersTheCommand() throws IOException {
        assertTrue(startOutput.contains("Successfully started..."), startOutput);
        assertArrayEquals(ServerTest.class.getClassLoader().getResourceAsStream("config.yml").readAllBytes(), startConfig);
        assertTrue(new File(DIR + "Logs").isDirectory() && new File(DIR + "Temp").isDirectory());
        assertNotNull(Bukkit.getPluginManager().getPlugin("ADUP").getCommand("adup"));
    }

    @Test
    void infosAnswersConsoleAndPermittedPlayersOnly() {
        run("join Ida adup.infos", "join Bob");
        assertTrue(run("adup infos").contains("[Console] Suspects: 0.0% Registered players: 2 Bans: 0 Warnings: 0"));
        assertTrue(run("chat Ida /adup infos").contains("[Ida] Suspects: 0.0% Registered players: 2"));
        assertTrue(run("chat Bob /adup infos").contains("[Bob] You do not have permission to use /adup infos."));
    }

    @Test
    void maintenanceKicksPlayersWithoutBypassAndOnJoin() {
        run("join Admin adup.admin", "join Bob");
        String out = run("chat Admin /adup mce");
        assertTrue(out.contains("[Bob] kicked: The server is in maintenance"), out);
        assertNotNull(Bukkit.getPlayer("Admin"));
        assertEquals(true, file("config.yml").get("maintenance"));
        out = run("join Bob");
        assertTrue(out.contains("[Bob] kicked") && !out.contains("Bob joined the game"), out);
        run("adup mce");
        assertEquals(false, file("config.yml").get("maintenance"));
    }

    @Test
    void reloadRereadsConfig() throws IOException {
        write("config.yml", "infoMessage", "Reloaded {bans}");
        String out = run("adup reload");
        assertTrue(out.indexOf("[Console] Reloading config...") < out.indexOf("[Console] Reload complete."), out);
        assertTrue(run("adup infos").contains("[Console] Reloaded 0"));
    }

    @Test
    void trackedAddsAndRemovesItemsAndRejectsShortForms() {
        assertTrue(run("adup tracked add DIRT 1 2 3 Shovel").contains("[Console] Tracked item added: DIRT (name: Shovel) moved 1, dropped 2, picked up 3."));
        Map<?, ?> added = file("config.yml").getMapList("trackedItems").get(2);
        assertEquals(Map.of("type", "DIRT", "name", "Shovel", "itemsMovedThreshold", 1, "itemsDroppedThreshold", 2, "itemsPickedUpThreshold", 3), added);
        assertTrue(run("adup tracked remove DIRT").contains("[Console] Tracked item removed: DIRT"));
        assertEquals(2, file("config.yml").getMapList("trackedItems").size());
        run("join Tom adup.tracked");
        assertTrue(run("chat Tom /adup tracked add DIRT 1").contains("[Tom] Invalid command."));
        assertTrue(run("adup tracked swap DIRT").contains("[Console] Invalid command."));
    }

    @Test
    void unbanLetsTheBannedPlayerJoinAgain() throws IOException {
        config("maxWarningsBeforeAutoBan", 0);
        run("join Bob");
        assertTrue(run("drop Bob DIAMOND 64").contains("[Bob] kicked: You have been banned for 7d"));
        assertTrue(run("join Bob").contains("[Bob] kicked"));
        assertTrue(run("adup unban Bob").contains("[Console] Bob has been unbanned."));
        assertTrue(run("join Bob").contains("Bob joined the game"));
        assertNotNull(Bukkit.getPlayer("Bob"));
    }

    @Test
    void bansMenuListsNewestFirstAndDeletes() throws IOException {
        config("maxWarningsBeforeAutoBan", 0);
        run("join Admin adup.bans", "join Bob", "join Carl", "drop Bob DIAMOND 64", "drop Carl DIAMOND 64", "chat Admin /adup bans");
        List<String> bans = books("Admin");
        assertEquals(2, bans.size());
        assertTrue(bans.get(0).startsWith("§7Ban: §c2 [§7Player: §c Carl"), bans.get(0));
        run("click Admin 0");
        assertEquals(1, file("Bans.yml").getList("Bans").size());
        assertTrue(books("Admin").get(0).contains("Bob"));
        run("click Admin 31");
        assertNull(file("Bans.yml").getList("Bans"));
        assertEquals(List.of(), books("Admin"));
    }

    @Test
    void suspectsMenuSpectatesClearsOneAndAll() {
        run("join Admin adup.suspects", "join Bob", "join Carl", "drop Bob DIAMOND 64", "drop Carl DIAMOND 64", "chat Admin /adup suspects");
        assertEquals("§7Suspects", Bukkit.getPlayer("Admin").getOpenInventory().getTitle());
        assertEquals(36, menu("Admin").getSize());
        run("give Admin DIRT 1", "click Admin 36 shift");
        assertEquals(List.of(), Logs.receiveLog(uuid("Admin")));
        assertTrue(books("Admin").get(1).contains("Bob"));
        assertTrue(run("click Admin 1").contains("[Admin] You are spectating Bob."));
        assertEquals(GameMode.SPECTATOR, Bukkit.getPlayer("Admin").getGameMode());
        run("click Admin 0 right");
        assertEquals(List.of(uuid("Bob").toString()), file("Players.yml").getList("Players.suspects"));
        run("click Admin 31");
        assertNull(file("Players.yml").getList("Players.suspects"));
    }

    /** Bob drops DIRT twice and picks one up, picks up Carl's and an unknown drop, and moves a stack. */
    static void logsOfBob() {
        run("join Admin adup.admin", "join Bob", "join Carl");
        run("pickup Bob " + itemId(run("drop Bob DIRT 2")));
        run("drop Bob DIRT 6");
        run("pickup Bob " + itemId(run("drop Carl DIRT 3")));
        run("pickup Bob " + itemId(run("spawn DIRT 4")));
        run("open Bob CHEST", "click Bob 27 shift", "close Bob");
    }

    @Test
    void logViewerOpensEachCategoryNewestFirst() {
        logsOfBob();
        String[][] pages = {
            {"11", "§7Logsee (Dropped Items)", "§7Item: §cDIRT§7 x§c6"},
            {"12", "§7Picked Up Items (Self Dropped)", "§7Item: §cDIRT§7 x§c2"},
            {"13", "§7Logsee (Picked Up Items)", "§7From Player: §c Carl"},
            {"14", "§7Picked Up Items (Unknown Source)", "§7Item: §cDIRT§7 x§c4"},
            {"15", "§7Logsee (Moved Items)", "§7Storage Block: §cChest"}};
        for (String[] page : pages) {
            run("chat Admin /adup logsee Bob");
            assertEquals("§7Logsee Selection", Bukkit.getPlayer("Admin").getOpenInventory().getTitle());
            run("click Admin " + page[0]);
            assertEquals(page[1], Bukkit.getPlayer("Admin").getOpenInventory().getTitle());
            assertTrue(books("Admin").get(0).contains(page[2]), books("Admin").toString());
        }
        run("chat Admin /adup logsee Bob", "click Admin 11");
        assertEquals(2, books("Admin").size());
        assertTrue(books("Admin").get(1).contains("x§c2"));
        run("close Admin");
        assertNull(file("Temp/Main.yml").get("Admin"));
    }

    @Test
    void spectateTogglesAndOpensInventories() {
        run("join Admin adup.spectate", "join Bob", "give Bob EMERALD 3");
        Player admin = Bukkit.getPlayer("Admin");
        run("chat Admin /adup spectate Bob");
        assertEquals(GameMode.SPECTATOR, admin.getGameMode());
        assertEquals(Bukkit.getPlayer("Bob").getLocation(), admin.getLocation());
        run("chat Admin /adup spectate Bob");
        assertEquals(GameMode.CREATIVE, admin.getGameMode());
        run("chat Admin /adup spectate Bob inventory");
        assertEquals("EMERALD x3", menu("Admin").getItem(0).toString());
        run("chat Admin /adup spectate Bob enderchest");
        assertEquals(Bukkit.getPlayer("Bob").getEnderChest(), menu("Admin"));
        assertTrue(run("chat Admin /adup spectate Nobody").contains("[Admin] That player is not online."));
    }

    @Test
    void dropOfATrackedItemAtItsThresholdAlertsMarksAndWarns() {
        run("join Watcher adup.alerts", "join Bob");
        assertFalse(run("drop Bob DIRT 64").contains("[ADUP]"));
        String out = run("drop Bob DIAMOND 64");
        assertTrue(out.contains("[Watcher] [ADUP] Bob (" + uuid("Bob") + ") Dropped: DIAMOND x64"), out);
        assertEquals(List.of(uuid("Bob").toString()), file("Players.yml").getList("Players.suspects"));
        assertEquals(1, file("Warnings.yml").getInt(uuid("Bob").toString()));
        assertEquals(2, Logs.receiveLog(uuid("Bob")).size());
        run("drop Bob DIRT 1");
        assertEquals(1, file("Warnings.yml").getInt(uuid("Bob").toString()));
    }

    @Test
    void pickupIsLoggedByItsSourceAndCountedFromAnotherPlayer() {
        run("join Watcher adup.alerts", "join Bob", "join Carl");
        String out = run("pickup Bob " + itemId(run("drop Carl DIAMOND 64")));
        assertTrue(out.contains("Bob (" + uuid("Bob") + ") Picked Up: DIAMOND x64"), out);
        assertTrue(out.contains("from: Carl (" + uuid("Carl") + ")"), out);
        run("pickup Bob " + itemId(run("drop Bob DIRT 1")));
        run("pickup Bob " + itemId(run("spawn DIRT 1")));
        List<Log.PickedUp.Source> sources = new ArrayList<>();
        for (Log log : Logs.receiveLog(uuid("Bob"))) {
            if (log.pickedUp != null) {
                sources.add(log.pickedUp.source);
            }
        }
        assertEquals(List.of(Log.PickedUp.Source.PLAYER, Log.PickedUp.Source.SELF_DROPPED, Log.PickedUp.Source.UNKNOWN), sources);
        run("pickup Bob " + itemId(run("drop Carl DIRT 1")));
        assertEquals(1, file("Warnings.yml").getInt(uuid("Bob").toString()));
        run("pickup Bob " + itemId(run("drop Bob DIAMOND 64")));
        assertFalse(run("pickup Bob " + itemId(run("drop Carl DIAMOND 1"))).contains("Picked Up"));
    }

    @Test
    void movesIntoStorageAreLoggedWithTheBlockAndCounted() {
        run("join Watcher adup.alerts", "join Bob", "give Bob DIAMOND 64", "open Bob CHEST");
        assertTrue(run("click Bob 27 shift").contains("Moved Item: DIAMOND x64 at"));
        run("close Bob", "give Bob DIRT 1", "open Bob DISPENSER", "click Bob 9", "click Bob 0");
        assertEquals(1, file("Warnings.yml").getInt(uuid("Bob").toString()));
        run("close Bob", "give Bob EMERALD 1", "open Bob ENDER_CHEST", "click Bob 27 shift");
        run("close Bob", "give Bob EMERALD 5", "open Bob CHEST", "click Bob 27", "click Bob 0 right");
        List<String> blocks = new ArrayList<>();
        for (Log log : Logs.receiveLog(uuid("Bob"))) {
            blocks.add(log.moved.storageBlock + " x" + log.itemStack.getAmount());
        }
        assertEquals(List.of("Chest x64", "Dispenser x1", "Enderchest x1", "Chest x1"), blocks);
    }

    @Test
    void joinRegistersOnceAndResetsPlayersWithoutLogs() throws IOException {
        write("Warnings.yml", uuid("Bob").toString(), 2);
        write("Temp/Multipliers.yml", uuid("Bob") + ".drop", 3);
        run("join Bob", "quit Bob", "join Bob");
        assertEquals(List.of(uuid("Bob").toString()), file("Players.yml").getList("Players.registered"));
        assertNull(file("Warnings.yml").get(uuid("Bob").toString()));
        assertNull(file("Temp/Multipliers.yml").get(uuid("Bob") + ".drop"));
    }

    @Test
    void quitHidesTheMessageOfABannedPlayer() throws IOException {
        run("join Bob", "join Carl");
        write("Bans.yml", "Bans", List.of(new Ban("banned", Time.getDateAndTime(), "7d", uuid("Bob").toString())));
        assertFalse(run("quit Bob").contains("Bob left the game"));
        assertTrue(run("quit Carl").contains("Carl left the game"));
    }

    @Test
    void droppedItemRecordsGoWhenItemsBurnDespawnOrMerge() {
        run("join Bob");
        String[] ids = new String[4];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = itemId(run("drop Bob DIRT 1"));
        }
        run("burn " + ids[0], "despawn " + ids[1], "merge " + ids[2] + " " + ids[3]);
        for (int i = 0; i < 3; i++) {
            assertNull(file("Temp/Main.yml").get(ids[i]));
        }
        assertEquals(uuid("Bob").toString(), file("Temp/Main.yml").get(ids[3] + ".value"));
    }

    @Test
    void discordAlertIsPostedAsJson() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> bodies = new ArrayList<>();
        server.createContext("/hook", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            config("discordWebhook", "http://127.0.0.1:" + server.getAddress().getPort() + "/hook");
            config("enableDiscordMessages", true);
            run("join Bob", "drop Bob DIAMOND 64");
        } finally {
            server.stop(0);
        }
        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        assertTrue(body.startsWith("{\"username\":\"ADUP\",\"avatar_url\":"), body);
        assertTrue(body.contains("{\"name\":\"Player\",\"value\":\"Name: Bob, UUID: " + uuid("Bob") + "\",\"inline\":true}"), body);
        assertTrue(body.contains("{\"name\":\"Item\",\"value\":\"DIAMOND x64\",\"inline\":false}"), body);
        assertTrue(body.contains("{\"name\":\"Type\",\"value\":\"Dropped\",\"inline\":true}"), body);
        assertTrue(body.contains("\"footer\":{\"text\":\"ADUP / Dupe Detection\"") && body.endsWith("\"color\":0}]}"), body);
    }
}
