// Stand-in for the Paper server host: a plain replacement written for this plugin, not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Dispenser;
import org.bukkit.block.Dropper;
import org.bukkit.block.Hopper;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads each plugin jar in plugins/ through its plugin.yml, then reads console lines (see the
 * README) until end of input or "stop". One tick passes after each line.
 */
public final class StandInServer {
    static final Map<String, Player> online = new LinkedHashMap<>();
    static final Map<UUID, String> known = new HashMap<>();
    private static final Map<Integer, Item> items = new HashMap<>();
    private static final List<Object[]> tasks = new ArrayList<>();
    private static final World world = new World("world");
    private static long tick;

    public static void main(String[] args) throws Exception {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            run(line);
        }
        Bukkit.getPluginManager().getPlugins().forEach(JavaPlugin::onDisable);
    }

    /** Reads plugin.yml from the loader, creates its main class and enables it. */
    public static JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        Object commands = description.get("commands");
        plugin.describe(String.valueOf(description.get("name")), commands instanceof Map ? ((Map<?, ?>) commands).keySet() : List.of());
        Bukkit.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    /** Runs one console line, then ticks. */
    public static void run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "join" -> join(a[1], Arrays.asList(a).subList(2, a.length));
                case "quit" -> quit(player(a[1]));
                case "chat" -> chat(player(a[1]), line.trim().split("\\s+", 3)[2]);
                case "give" -> print(a[1], "slot " + player(a[1]).getInventory().addItem(stack(a[2], a[3])) + ": " + a[2] + " x" + a[3]);
                case "drop" -> {
                    Item item = spawn(stack(a[2], a[3]));
                    // The item stays spawned even if a handler cancels the PlayerDropItemEvent; on
                    // a Paper server a cancelled drop spawns no item.
                    Bukkit.getPluginManager().callEvent(new PlayerDropItemEvent(player(a[1]), item));
                    print(a[1], "dropped item " + item.getEntityId());
                }
                case "spawn" -> System.out.println("spawned item " + spawn(stack(a[1], a[2])).getEntityId());
                case "pickup" -> {
                    Item item = item(a[2]);
                    // The stack goes into the inventory even if a handler cancels the
                    // EntityPickupItemEvent; on a Paper server a cancelled pickup leaves the item
                    // on the ground.
                    Bukkit.getPluginManager().callEvent(new EntityPickupItemEvent(player(a[1]), item));
                    items.remove(item.getEntityId());
                    print(a[1], "picked up " + item.getItemStack() + " into slot " + player(a[1]).getInventory().addItem(item.getItemStack()));
                }
                // The item is removed even if a handler cancels the EntityCombustEvent; on a Paper
                // server cancelling it keeps the item from catching fire.
                case "burn" -> items.remove(Bukkit.getPluginManager().callEvent(new EntityCombustEvent(item(a[1]))).getEntity().getEntityId());
                // The item is removed even if a handler cancels the ItemDespawnEvent; on a Paper
                // server a cancelled despawn keeps the item.
                case "despawn" -> items.remove(Bukkit.getPluginManager().callEvent(new ItemDespawnEvent(item(a[1]))).getEntity().getEntityId());
                case "merge" -> {
                    Item item = item(a[1]);
                    Item target = item(a[2]);
                    // The amounts are merged even if a handler cancels the ItemMergeEvent; on a
                    // Paper server a cancelled merge leaves both items as they were.
                    Bukkit.getPluginManager().callEvent(new ItemMergeEvent(item, target));
                    target.getItemStack().setAmount(target.getItemStack().getAmount() + item.getItemStack().getAmount());
                    items.remove(item.getEntityId());
                }
                case "open" -> open(player(a[1]), InventoryType.valueOf(a[2]));
                case "click" -> click(player(a[1]), Integer.parseInt(a[2]), a.length > 3 ? a[3] : "left");
                case "close" -> player(a[1]).closeInventory();
                default -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        // Time advances one tick per console line, not twenty per second as on a Paper server, so
        // a scheduled delay counts lines run.
        tick++;
        for (Object[] task : new ArrayList<>(tasks)) {
            if ((long) task[0] <= tick) {
                tasks.remove(task);
                ((Runnable) task[1]).run();
            }
        }
    }

    /** Prints what a player or the console is shown, colour codes stripped. */
    public static void print(String who, String text) {
        System.out.println("[" + who + "] " + text.replaceAll("§.", ""));
    }

    public static void schedule(Runnable task, long delay) {
        tasks.add(new Object[] {tick + Math.max(1, delay), task});
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Item item(String id) {
        Item item = items.get(Integer.valueOf(id));
        if (item == null) {
            throw new IllegalArgumentException("no item " + id);
        }
        return item;
    }

    private static ItemStack stack(String type, String amount) {
        return new ItemStack(Material.valueOf(type), Integer.parseInt(amount));
    }

    private static Item spawn(ItemStack stack) {
        Item item = new Item(stack);
        items.put(item.getEntityId(), item);
        return item;
    }

    private static void join(String name, List<String> permissions) {
        if (Bukkit.getPlayer(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        Player player = new Player(name, permissions, world);
        online.put(name.toLowerCase(), player);
        known.put(player.getUniqueId(), name);
        String message = Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage();
        if (message != null && !message.isEmpty() && online.containsValue(player)) {
            System.out.println(message);
        }
    }

    /** The player closes what it has open, then leaves. */
    public static void quit(Player player) {
        if (online.remove(player.getName().toLowerCase()) == null) {
            return;
        }
        player.closeInventory();
        String message = Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player, player.getName() + " left the game")).getQuitMessage();
        if (message != null && !message.isEmpty()) {
            System.out.println(message);
        }
    }

    private static void chat(Player player, String text) {
        if (text.startsWith("/")) {
            Bukkit.dispatchCommand(player, text.substring(1));
        } else {
            System.out.println("<" + player.getName() + "> " + text);
        }
    }

    /** A storage block of that type beside the player; ENDER_CHEST is the player's own. */
    private static void open(Player player, InventoryType type) {
        if (type == InventoryType.ENDER_CHEST) {
            player.openInventory(player.getEnderChest());
            return;
        }
        InventoryHolder holder = switch (type) {
            case DISPENSER -> new Dispenser() { };
            case DROPPER -> new Dropper() { };
            case HOPPER -> new Hopper() { };
            case SHULKER_BOX -> new ShulkerBox() { };
            default -> new InventoryHolder() { };
        };
        player.openInventory(new Inventory(holder, type, type.getDefaultTitle(), player.getLocation().add(1, 0, 0)));
    }

    /**
     * Left picks the stack up or places the cursor, right picks up half or places one of the cursor
     * into an empty slot, shift moves the stack to the other inventory; the move is made only if no
     * handler cancelled the click.
     */
    private static void click(Player player, int rawSlot, String how) {
        InventoryView view = player.getOpenInventory();
        Inventory inventory = view.getInventory(rawSlot);
        int slot = view.convertSlot(rawSlot);
        ItemStack current = inventory.getItem(slot);
        ItemStack cursor = view.getCursor();
        InventoryAction action;
        if (how.equals("right") && cursor != null && current == null) {
            action = InventoryAction.PLACE_ONE;
        } else if (how.equals("shift") || how.equals("right")) {
            action = current == null ? InventoryAction.NOTHING : how.equals("shift") ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_HALF;
        } else if (cursor == null) {
            action = current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL;
        } else {
            action = current == null ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        }
        if (Bukkit.getPluginManager().callEvent(new InventoryClickEvent(view, rawSlot, action, how.equals("right"))).isCancelled()) {
            return;
        }
        switch (action) {
            case MOVE_TO_OTHER_INVENTORY -> {
                Inventory other = inventory == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                if (other.addItem(current) >= 0) {
                    inventory.setItem(slot, null);
                }
            }
            case PICKUP_HALF -> {
                ItemStack half = current.clone();
                half.setAmount((current.getAmount() + 1) / 2);
                current.setAmount(current.getAmount() - half.getAmount());
                inventory.setItem(slot, current.getAmount() == 0 ? null : current);
                view.setCursor(half);
            }
            case PLACE_ONE -> {
                ItemStack one = cursor.clone();
                one.setAmount(1);
                inventory.setItem(slot, one);
                cursor.setAmount(cursor.getAmount() - 1);
                view.setCursor(cursor.getAmount() == 0 ? null : cursor);
            }
            case NOTHING -> { }
            default -> {
                inventory.setItem(slot, cursor);
                view.setCursor(current);
            }
        }
        print(player.getName(), "clicked " + rawSlot + ": " + action);
    }
}
