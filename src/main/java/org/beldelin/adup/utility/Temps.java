/*
 * Stores short-lived plugin data in three YAML files under Paths.tempFilePath, which is joined
 * directly to the file name. Main.yml holds a value and extra text per key, Blocks.yml a Location
 * per UUID, and Multipliers.yml an int per UUID and name. Each call reloads its file, and each
 * writer saves the whole file.
 */
package org.beldelin.adup.utility;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.beldelin.adup.classes.Temp;

public class Temps {

    //Category Main


    //WRITE

    public static void addMain(String key, String value, String extra) throws IOException {
        File tempFile = new File(Paths.tempFilePath+"Main.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(tempFile);
        // Bukkit treats dots in paths as section separators, so the entry becomes key.value and
        // key.extra, and a key containing dots nests deeper.
        cfg.set(key+".value", value);
        cfg.set(key+".extra", extra);
        cfg.save(tempFile);
    }

    //RECEIVE

    public static Temp receiveMain(String key){
        File tempFile = new File(Paths.tempFilePath+"Main.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(tempFile);
        // A Temp is returned even for an unknown key, with null for both value and extra.
        return new Temp(key, cfg.get(key+".value"), cfg.getString(key+".extra"));
    }


    //DELETE

    public static void deleteMain(String key) throws IOException {
        File tempFile = new File(Paths.tempFilePath+"Main.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(tempFile);
        // Nulling the parent key removes value and extra at once.
        cfg.set(key, null);
        cfg.save(tempFile);
    }

    //Category Blocks


    //WRITE

    public static void addBlock(Location loc, UUID uuid) throws IOException {
        File storageTmp = new File( Paths.tempFilePath+"Blocks.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(storageTmp);
        cfg.set(uuid.toString(), loc);
        cfg.save(storageTmp);
    }

    //RECEIVE

    public static boolean receiveBlock(UUID uuid){
        File storageTmp = new File( Paths.tempFilePath+"Blocks.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(storageTmp);
        // Only presence matters: the result is true when any Location is stored under the UUID.
        Location value = (Location) cfg.get(uuid.toString());
        return value != null;
    }


    //DELETE

    public static void deleteBlock(UUID uuid) throws IOException {
        File storageTmp = new File( Paths.tempFilePath+"Blocks.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(storageTmp);
        cfg.set(uuid.toString(), null);
        cfg.save(storageTmp);
    }


    //Category Multipliers

    //WRITE

    public static void addMultiplier(UUID uuid, int multiplier, String name) throws IOException {
        File storageTmp = new File( Paths.tempFilePath+"Multipliers.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(storageTmp);
        // The path is uuid.name, so one player can hold several named multipliers side by side.
        cfg.set(uuid.toString()+"."+name, multiplier);
        cfg.save(storageTmp);
    }

    //RECEIVE

    public static int receiveMultiplier(UUID uuid, String name){
        File storageTmp = new File( Paths.tempFilePath+"Multipliers.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(storageTmp);
        // An absent entry yields 0; a present one is cast to int, which requires the stored object
        // to be an Integer, as addMultiplier writes.
        Object value = cfg.get(uuid.toString()+"."+name);
        if(value == null){
            return 0;
        }else {
            return (int) value;
        }
    }

    //DELETE

    public static void deleteMultiplier(UUID uuid, String name) throws IOException {
        File storageTmp = new File( Paths.tempFilePath+"Multipliers.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(storageTmp);
        cfg.set(uuid.toString()+"."+name, null);
        cfg.save(storageTmp);
    }


}
