/*
 * Keeps moderation data in one YAML file at Paths.playersFilePath: root counters "warnings" and
 * "bans", plus string lists of player UUIDs under "Players.registered" and "Players.suspects".
 * Every method loads the file fresh and works on that in-memory copy, and writers save the whole
 * file back, so nothing is cached between calls. Missing keys read as 0 for counters and as an
 * empty list for the UUID lists.
 */
package org.beldelin.adup.utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class Players {

    //WRITE
    public static void countWarnings() throws IOException {
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        int warnings = cfg.getInt("warnings");
        cfg.set("warnings", warnings+1);
        cfg.save(players);
    }

    /**
     * Same increment as countWarnings, applied to the "bans" counter.
     */
    public static void countBans() throws IOException {
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        int bans = cfg.getInt("bans");
        cfg.set("bans", bans+1);
        cfg.save(players);
    }

    public static int receiveWarnings(){
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        return cfg.getInt("warnings");
    }

    public static int receiveBans(){
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        return cfg.getInt("bans");
    }

    public static void registerPlayer(UUID uuid) throws IOException {
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        // getList returns the stored list or null; the cast is unchecked, so entries are taken to
        // be UUID strings as these methods write them.
        List<String> registeredPlayers = (List<String>) cfg.getList("Players.registered");
        if (registeredPlayers == null) {
            registeredPlayers = new ArrayList<>();
        }
        // The UUID is appended without a contains check, so registering the same player twice
        // stores it twice, whereas setPlayerAsSuspect keeps its list unique.
        registeredPlayers.add(uuid.toString());
        cfg.set("Players.registered", registeredPlayers);
        cfg.save(players);
    }
    public static List<String> receiveRegisteredPlayers(){
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        List<String> registeredPlayers = (List<String>) cfg.getList("Players.registered");
        if (registeredPlayers == null) {
            registeredPlayers = new ArrayList<>();
        }
        return registeredPlayers;
    }
    public static List<String> receiveSuspects(){
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        List<String> suspectPlayers = (List<String>) cfg.getList("Players.suspects");
        if (suspectPlayers == null) {
            suspectPlayers = new ArrayList<>();
        }
        return suspectPlayers;
    }
    public static void setPlayerAsSuspect(UUID uuid) throws IOException {
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        List<String> suspectPlayers = (List<String>) cfg.getList("Players.suspects");
        if (suspectPlayers == null) {
            suspectPlayers = new ArrayList<>();
        }
        // Saves only when the UUID is new, so repeated calls leave the file untouched.
        if(!suspectPlayers.contains(uuid.toString())){
            suspectPlayers.add(uuid.toString());
            cfg.set("Players.suspects", suspectPlayers);
            cfg.save(players);
        }
    }
    public static void setAllPlayerAsNormal() throws IOException {
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);

        // Setting the path to null removes the whole suspects list, which later reads back as
        // empty.
        cfg.set("Players.suspects",null);

        cfg.save(players);
    }
    public static void setPlayerAsNormal(UUID uuid) throws IOException {
        File players = new File(Paths.playersFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(players);
        List<String> suspectPlayers = (List<String>) cfg.getList("Players.suspects");
        if (suspectPlayers == null) {
            suspectPlayers = new ArrayList<>();
        }
        if(suspectPlayers.contains(uuid.toString())){
            // removeIf drops every copy of the UUID; the file is saved even when nothing matched,
            // storing an empty list if the key was absent.
            suspectPlayers.removeIf(id -> id.equals(uuid.toString()));
        }
        cfg.set("Players.suspects", suspectPlayers);
        cfg.save(players);
    }

}
