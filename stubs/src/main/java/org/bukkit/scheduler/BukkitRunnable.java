// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.scheduler;

import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs on a later tick; the stand-in ticks after each console line. */
public abstract class BukkitRunnable implements Runnable {

    public void runTaskLater(JavaPlugin plugin, long delay) {
        StandInServer.schedule(this, delay);
    }
}
