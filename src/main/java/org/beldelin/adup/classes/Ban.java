/*
 * Ban record of four strings that the Bukkit config stores as a map and rebuilds through
 * deserialize.
 */
package org.beldelin.adup.classes;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Ban implements ConfigurationSerializable {

    public String reason;
    public String start;
    public String duration;
    public String uuid;

    public Ban(String reason, String start, String duration, String uuid) {
        this.reason = reason;
        this.start = start;
        this.duration = duration;
        this.uuid = uuid;
    }
    /**
     * Reads the same four keys that serialize writes; a missing key leaves that field null, and a
     * non-string value fails the cast.
     */
    public static Ban deserialize(Map<String, Object> map) {
        String reason = ((String) map.get("reason"));
        String uuid = ((String) map.get("uuid"));
        String start = ((String) map.get("start"));
        String duration = ((String) map.get("duration"));
        return new Ban(reason, start, duration, uuid);
    }

    /**
     * Key names here must match deserialize, or stored bans come back with null fields.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        map.put("start", start);
        map.put("duration", duration);
        map.put("uuid", uuid);
        return map;
    }
}
