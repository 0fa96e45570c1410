/*
 * Config-serializable log entry for an item stack, with a time and a world. It can hold up to
 * three nested event records (picked up, dropped, moved), and each of these serializes to its own
 * map. The nested records are stored as objects, not strings, so reading them back relies on their
 * classes being registered with ConfigurationSerialization.
 */
package org.beldelin.adup.classes;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;

public class Log implements ConfigurationSerializable {

    public ItemStack itemStack;
    public String dateAndTime;
    public String world;
    public PickedUp pickedUp;
    public Dropped dropped;
    public Moved moved;

    public Log(ItemStack itemStack, String dateAndTime, String world, PickedUp pickedUp, Dropped dropped, Moved moved) {
        this.itemStack = itemStack;
        this.dateAndTime = dateAndTime;
        this.world = world;
        this.pickedUp = pickedUp;
        this.dropped = dropped;
        this.moved = moved;
    }

    /**
     * Each nested value is cast directly, so the config must already have rebuilt it into its
     * record type; an absent key gives null for that field.
     */
    public static Log deserialize(Map<String, Object> map) {
        ItemStack itemStack = (ItemStack) map.get("itemStack");
        String dateAndTime = ((String) map.get("dateAndTime"));
        String world = ((String) map.get("world"));
        PickedUp pickedUp = (PickedUp) map.get("pickedUp");
        Dropped dropped = ((Dropped) map.get("dropped"));
        Moved moved = ((Moved) map.get("moved"));
        return new Log(itemStack, dateAndTime, world, pickedUp, dropped, moved);
    }


    /**
     * Nested records go in as objects so the config serializes them recursively; these keys must
     * stay in step with deserialize.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("itemStack", itemStack);
        map.put("dateAndTime", dateAndTime);
        map.put("world", world);
        map.put("pickedUp", pickedUp);
        map.put("dropped", dropped);
        map.put("moved", moved);
        return map;
    }

    /**
     * Holds a single string naming the storage block.
     */
    public static class Moved implements ConfigurationSerializable {

        public String storageBlock;
        public Moved(String storageBlock) {
            this.storageBlock = storageBlock;
        }
        public static Moved deserialize(Map<String, Object> map) {
            String storageBlock = ((String) map.get("storageBlock"));
            return new Moved(storageBlock);
        }

        public Map<String, Object> serialize() {
            Map<String, Object> map = new HashMap<>();
            map.put("storageBlock", storageBlock);
            return map;
        }
    }
    /**
     * Has no fields, so it round-trips through an empty map; only whether a Log's dropped field is
     * null carries information.
     */
    public static class Dropped implements ConfigurationSerializable {
        public static Dropped deserialize(Map<String, Object> map) {
            return new Dropped();
        }

        public Map<String, Object> serialize() {
            return new HashMap<>();
        }
    }
    public static class PickedUp implements ConfigurationSerializable {

        public String playerSource;
        public Source source;

        public PickedUp(String playerSource, Source source) {
            this.playerSource = playerSource;
            this.source = source;
        }

        /**
         * source is stored as the enum constant name; valueOf throws IllegalArgumentException for
         * an unknown name and NullPointerException when the key is missing.
         */
        public static PickedUp deserialize(Map<String, Object> map) {
            String playerSource = ((String) map.get("playerSource"));
            String source = ((String) map.get("source"));
            return new PickedUp(playerSource, Source.valueOf(source));
        }

        public Map<String, Object> serialize() {
            Map<String, Object> map = new HashMap<>();
            map.put("playerSource", playerSource);
            // source must be non-null here, since toString is called on it; the name written, for
            // example PLAYER, is the one valueOf reads back.
            map.put("source", source.toString());
            return map;
        }

        public enum Source {
            PLAYER, SELF_DROPPED, UNDEFINED, UNKNOWN
        }
    }
}
