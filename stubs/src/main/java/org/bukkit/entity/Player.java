// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.StandInServer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

/**
 * An online player: offline-mode UUID, the permissions it joined with, and what it sees printed
 * to standard output as "[Name] text".
 */
public class Player extends Entity implements CommandSender, OfflinePlayer, InventoryHolder {
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;
    private final Inventory inventory = new Inventory(this, InventoryType.PLAYER, "Player", null);
    private final Inventory enderChest = new Inventory(this, InventoryType.ENDER_CHEST, "Ender Chest", null);
    private final InventoryView ownView = new InventoryView(this, new Inventory(this, InventoryType.CRAFTING, "Crafting", null), inventory);
    private InventoryView view = ownView;

    public Player(String name, Collection<String> permissions, World world) {
        this.name = name;
        this.uuid = StandInServer.offlineUUID(name);
        this.permissions = new HashSet<>(permissions);
        this.location = new Location(world, getEntityId(), 64, 0);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        StandInServer.print(name, message);
    }

    /** Prints the reason, then the player quits. */
    public void kickPlayer(String reason) {
        StandInServer.print(name, "kicked: " + reason);
        StandInServer.quit(this);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        StandInServer.print(name, "game mode " + gameMode);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location;
        StandInServer.print(name, "teleported to " + location);
        return true;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    /** Closes what is open, opens the inventory and prints its title and filled slots. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new InventoryView(this, top, inventory);
        StandInServer.print(name, "opens " + top.getTitle());
        for (int i = 0; i < top.getSize(); i++) {
            if (top.getItem(i) != null) {
                System.out.println("  " + i + ": " + top.getItem(i));
            }
        }
        return view;
    }

    /** With nothing open, the player's own inventory view, titled "Crafting". */
    public InventoryView getOpenInventory() {
        return view;
    }

    /** Fires InventoryCloseEvent when something is open; the cursor stack goes back to the inventory. */
    public void closeInventory() {
        if (view == ownView) {
            return;
        }
        InventoryView closing = view;
        view = ownView;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (closing.getCursor() != null) {
            inventory.addItem(closing.getCursor());
        }
    }
}
