// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** Implementations also offer a static deserialize(Map) that reads this map back. */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
