// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.event;

/** Base of every event the stand-in fires. */
public abstract class Event {
}
