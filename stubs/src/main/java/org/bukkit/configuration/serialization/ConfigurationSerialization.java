// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Turns a map written with its class under the "==" key back into that class, through the class's
 * static deserialize(Map), once the class is registered.
 */
public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new ConcurrentHashMap<>();

    static {
        registerClass(ItemStack.class);
        registerClass(Location.class);
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        classes.put(clazz.getName(), clazz);
    }

    /** Returns the object, or the map itself when its class is not registered. */
    public static Object deserializeObject(Map<String, Object> map) {
        Class<? extends ConfigurationSerializable> clazz = classes.get(String.valueOf(map.get(SERIALIZED_TYPE_KEY)));
        if (clazz == null) {
            return map;
        }
        try {
            return clazz.getMethod("deserialize", Map.class).invoke(null, map);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " has no static deserialize(Map)", e);
        }
    }
}
