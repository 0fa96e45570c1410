package org.beldelin.adup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.beldelin.adup.classes.Ban;
import org.beldelin.adup.classes.Log;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Logs;
import org.beldelin.adup.utility.Time;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends ServerTest {
    static final String OLD = "01/01/2020 00:00:00";

    /** Dates every log of the player back to 2020, out of any span. */
    static void ageLogs(String player) throws IOException {
        File logFile = new File(DIR + "Logs/" + uuid(player) + ".yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(logFile);
        List<Log> logs = Logs.receiveLog(uuid(player));
        logs.forEach(log -> log.dateAndTime = OLD);
        cfg.set("Logs", logs);
        cfg.save(logFile);
    }

    @Test
    void timeUnitsAndSpans() throws ParseException {
        assertEquals(2 * 3_600_000L, Time.getMills("2h"));
        assertEquals(3 * 86_400_000L, Time.getMills("3d"));
        assertEquals(5 * 60_000L, Time.getMills("5m"));
        assertEquals(2 * 7 * 86_400_000L, Time.getMills("2w"));
        assertEquals(365 * 86_400_000L, Time.getMills("1y"));
        assertEquals(0, Time.getMills("10"));
        assertTrue(Time.compareTime("01/01/2020 01:00:00", OLD, "1h"));
        assertFalse(Time.compareTime("01/01/2020 01:00:01", OLD, "1h"));
        assertTrue(Time.compareTime(OLD, "08/01/2020 00:00:00", "1w"));
    }

    @Test
    void configFallsBackOnAWrongType() throws IOException {
        config("logs", "yes");
        config("maxWarningsBeforeAutoBan", "3");
        config("logsPerPage", 27);
        config("infoMessage", 5);
        assertFalse(Config.getBoolean("logs"));
        assertEquals(0, Config.getInt("maxWarningsBeforeAutoBan"));
        assertEquals(0.0, Config.getDouble("logsPerPage"));
        assertEquals("[null]", Config.getString("infoMessage"));
    }

    @Test
    void thresholdRisesWithTheMultiplierAndResetsOutOfSpan() throws IOException {
        run("join Watcher adup.alerts", "join Bob");
        assertFalse(run("drop Bob DIAMOND 63").contains("[ADUP]"));
        assertTrue(run("drop Bob DIAMOND 1").contains("DIAMOND x64 at"));
        assertFalse(run("drop Bob DIAMOND 63").contains("[ADUP]"));
        assertTrue(run("drop Bob DIAMOND 1").contains("multiplier: 3"));
        assertEquals(2, file("Warnings.yml").getInt(uuid("Bob").toString()));
        ageLogs("Bob");
        String out = run("drop Bob DIAMOND 64");
        assertTrue(out.contains("DIAMOND x64 at") && out.contains("warnings: 0, multiplier: 2"), out);
        assertEquals(1, file("Warnings.yml").getInt(uuid("Bob").toString()));
    }

    @Test
    void theWildcardEntryTracksEveryTypeAtItsThresholds() throws IOException {
        config("trackedItems", List.of(Map.of("items", "*", "type", "DIAMOND", "itemsMovedThreshold", 2, "itemsDroppedThreshold", 2, "itemsPickedUpThreshold", 2)));
        run("join Watcher adup.alerts", "join Bob", "join Carl", "give Bob STONE 1", "open Bob CHEST");
        String carlsGold = itemId(run("drop Carl GOLD_INGOT 1"));
        assertFalse(run("drop Bob DIRT 1", "click Bob 27 shift", "pickup Bob " + carlsGold).contains("[ADUP]"));
        assertTrue(run("drop Bob DIRT 1").contains("Dropped: DIRT x2"));
    }

    @Test
    void warningsLeadToABanAtTheMaximum() throws IOException {
        config("maxWarningsBeforeAutoBan", 1);
        run("join Bob", "drop Bob DIAMOND 64");
        assertNotNull(Bukkit.getPlayer("Bob"));
        assertEquals(1, file("Players.yml").getInt("warnings"));
        assertTrue(run("drop Bob DIAMOND 64").contains("[Bob] kicked"));
        config("maxWarningsBeforeAutoBan", 0);
        assertTrue(run("join Carl", "drop Carl DIAMOND 64").contains("[Carl] kicked"));
        assertEquals(2, file("Players.yml").getInt("bans"));
        config("autoBan", false);
        run("join Dan", "drop Dan DIAMOND 64");
        assertNotNull(Bukkit.getPlayer("Dan"));
        assertNull(file("Warnings.yml").get(uuid("Dan").toString()));
        assertEquals(3, file("Players.yml").getList("Players.suspects").size());
    }

    @Test
    void aRunningBanKicksOnJoinAnExpiredOneIsDeleted() throws IOException {
        write("Bans.yml", "Bans", List.of(new Ban("§cBanned for {duration}", Time.getDateAndTime(), "7d", uuid("Bob").toString()),
                new Ban("old", OLD, "7d", uuid("Carl").toString()),
                new Ban("bypassed", Time.getDateAndTime(), "7d", uuid("Byron").toString())));
        String out = run("join Bob");
        assertTrue(out.contains("[Bob] kicked: Banned for 7d") && !out.contains("Bob joined the game"), out);
        run("join Carl", "join Byron adup.bypass.banned");
        assertNotNull(Bukkit.getPlayer("Carl"));
        assertNotNull(Bukkit.getPlayer("Byron"));
        assertEquals(1, file("Bans.yml").getList("Bans").size());
    }

    @Test
    void maintenanceSparesTheWhitelistAndBypass() throws IOException {
        config("whitelistedPlayers", List.of("Wendy"));
        run("join Wendy", "join Byron adup.bypass.maintenance", "join Bob", "adup mce");
        assertNull(Bukkit.getPlayer("Bob"));
        assertNotNull(Bukkit.getPlayer("Wendy"));
        assertNotNull(Bukkit.getPlayer("Byron"));
        run("quit Wendy", "join Wendy", "join Bob");
        assertNotNull(Bukkit.getPlayer("Wendy"));
        assertNull(Bukkit.getPlayer("Bob"));
    }

    /** Clicks previous and next past both ends and reads the page shown after each click. */
    static List<String> paging(String player) {
        List<String> pages = new ArrayList<>();
        for (String slot : new String[] {"33", "33", "29", "29"}) {
            run("click " + player + " " + slot);
            pages.add(page(player) + ":" + books(player).size());
        }
        return pages;
    }

    @Test
    void menuPagingStopsAtTheFirstAndLastPage() throws IOException {
        List<String> suspects = new ArrayList<>();
        List<Ban> bans = new ArrayList<>();
        for (int i = 0; i < 28; i++) {
            suspects.add(UUID.randomUUID().toString());
            bans.add(new Ban("r", Time.getDateAndTime(), "7d", suspects.get(i)));
        }
        write("Players.yml", "Players.suspects", suspects);
        write("Bans.yml", "Bans", bans);
        run("join Admin adup.admin", "chat Admin /adup suspects");
        assertEquals(List.of("2:1", "2:1", "1:27", "1:27"), paging("Admin"));
        run("chat Admin /adup bans");
        assertEquals(List.of("2:1", "2:1", "1:27", "1:27"), paging("Admin"));
        config("logsPerPage", 1.0);
        run("join Bob", "drop Bob DIRT 1", "drop Bob DIRT 2", "chat Admin /adup logsee Bob", "click Admin 11");
        assertEquals(List.of("2:1", "2:1", "1:1", "1:1"), paging("Admin"));
    }

    @Test
    void clearingLogsRemovesOneCategoryOnly() {
        JobsTest.logsOfBob();
        run("chat Admin /adup logsee Bob", "click Admin 11", "click Admin 31");
        assertEquals(List.of(), books("Admin"));
        assertEquals(4, Logs.receiveLog(uuid("Bob")).size());
        run("close Admin", "chat Admin /adup logsee Bob", "click Admin 12", "click Admin 31");
        List<Log> logs = Logs.receiveLog(uuid("Bob"));
        assertEquals(3, logs.size());
        assertTrue(logs.stream().noneMatch(log -> log.dropped != null || (log.pickedUp != null && log.pickedUp.source == Log.PickedUp.Source.SELF_DROPPED)));
        run("close Admin", "chat Admin /adup logsee Bob", "click Admin 13", "click Admin 31");
        assertEquals(2, Logs.receiveLog(uuid("Bob")).size());
    }

    @Test
    void outOfSpanLogsArePrunedOnlyWithLogsOff() throws IOException {
        run("join Bob", "drop Bob DIRT 1");
        ageLogs("Bob");
        run("drop Bob DIRT 1", "quit Bob", "join Bob");
        assertEquals(2, Logs.receiveLog(uuid("Bob")).size());
        config("logs", false);
        run("quit Bob");
        assertEquals(1, Logs.receiveLog(uuid("Bob")).size());
    }

    @Test
    void deniedMissingTargetAndInvalidAnswers() throws IOException {
        run("join Bob", "join Admin adup.admin");
        for (String sub : new String[] {"bans", "infos", "logsee", "mce", "reload", "spectate", "suspects", "tracked", "unban"}) {
            assertTrue(run("chat Bob /adup " + sub + " Admin").contains("[Bob] You do not have permission to use /adup " + sub), sub);
        }
        assertTrue(run("chat Admin /adup logsee").contains("[Admin] Missing player name: /adup logsee <player>"));
        for (String line : new String[] {"chat Admin /adup", "chat Admin /adup jump", "chat Admin /adup spectate"}) {
            assertTrue(run(line).contains("[Admin] Invalid command. Use /adup"), line);
        }
        assertTrue(run("adup bans").contains("[Console] Invalid command. Use adup"));
        config("autoBan", false);
        config("logs", false);
        assertTrue(run("chat Admin /adup bans").contains("[Admin] AutoBan is not enabled"));
        assertTrue(run("chat Admin /adup logsee Bob").contains("[Admin] Logs are not enabled"));
    }
}
