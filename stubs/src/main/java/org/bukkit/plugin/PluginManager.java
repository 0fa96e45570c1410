// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method, int priority) {
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Gives a List, unlike Bukkit, whose getPlugins returns an array.
     */
    public List<JavaPlugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    /** Registers each @EventHandler method taking one event; LOWEST priority runs first. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, annotation.priority().ordinal()));
            }
        }
        handlers.sort(Comparator.comparingInt(Handler::priority));
    }

    /** Calls each handler that takes the event; what a handler throws is logged, not thrown. */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    Bukkit.getLogger().severe("Could not pass " + event.getClass().getSimpleName() + " to "
                            + handler.listener().getClass().getSimpleName() + ": " + e.getCause());
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
