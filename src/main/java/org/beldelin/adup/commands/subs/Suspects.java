package org.beldelin.adup.commands.subs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.Players;
import org.beldelin.adup.utility.Spectates;
import org.beldelin.adup.utility.UUIDHelper;

/**
 * Paged suspects menu showing 27 books per page, with the newest entry first. The action buttons
 * sit in slots 29, 31 and 33.
 */
public class Suspects {

    /**
     * Command for showing the list of suspects
     *
     * @param player Player using the command
     */

    public static void cmd(Player player) {
        if (hasSuspectsPermission(player)) {
            try {
                showSuspects(true, false, player);
            } catch (IOException e) {
                Bukkit.getLogger().warning("ADUP Error:" + e);
            }
        } else {
            Messages.sendInsufficientPermissions(player, "/adup suspects");
        }
    }

    /**
     * Checks if the player has the config permission to use this command
     */

    public static boolean hasSuspectsPermission(Player player) {
        String perm = Config.getString("suspectsPerm");
        String adminPerm = Config.getString("adminPerm");

        return player.hasPermission(perm) || player.hasPermission(adminPerm);
    }


    /**
     * Sets the bottom row of action buttons for the Suspects menu.
     *
     * @param inv  Inventory to add the buttons to
     * @param page Current page to display in the "Clear Suspects" button
     */
    public static void setActions(Inventory inv, int page) {
        // The second lore line of the Clear Suspects button holds the current page. showSuspects
        // parses it back from slot 31, so it must stay "§c" followed by the number.
        List<String> lore = new ArrayList<>();
        lore.add("§7Current Page:");
        lore.add("§c" + page);

        // Previous Page Button
        ItemStack arrowLeft = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta arrowLeftMeta = (SkullMeta) arrowLeft.getItemMeta();
        // getActions tells the buttons apart by these owner names, so the strings must match
        // there.
        arrowLeftMeta.setOwner("MHF_ArrowLeft");
        arrowLeftMeta.setDisplayName("Previous Page");
        arrowLeft.setItemMeta(arrowLeftMeta);
        inv.setItem(29, arrowLeft);

        // Clear Suspects Button (TNT)
        ItemStack clearSuspects = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta clearSuspectsMeta = (SkullMeta) clearSuspects.getItemMeta();
        clearSuspectsMeta.setOwner("MHF_TNT2");
        clearSuspectsMeta.setLore(lore);
        clearSuspectsMeta.setDisplayName("Clear Suspects");
        clearSuspects.setItemMeta(clearSuspectsMeta);
        inv.setItem(31, clearSuspects);

        // Next Page Button
        ItemStack arrowRight = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta arrowRightMeta = (SkullMeta) arrowRight.getItemMeta();
        arrowRightMeta.setOwner("MHF_ArrowRight");
        arrowRightMeta.setDisplayName("Next Page");
        arrowRight.setItemMeta(arrowRightMeta);
        inv.setItem(33, arrowRight);
    }

    /**
     * Handles click events on the suspects menu.
     *
     * @param e      InventoryClickEvent that triggered the interaction
     */
    public static void getActions(InventoryClickEvent e, Player player) throws IOException {
        // Cancelled first so nothing can be taken from or placed into the menu.
        e.setCancelled(true);
        if (e.getCurrentItem().getType().equals(Material.BOOK)) {
            // The UUID comes from the second lore line written by setSuspect, so this prefix must
            // match that line exactly.
            String rawUUID = Objects.requireNonNull(e.getCurrentItem().getLore()).get(1).replace("§7UUID: §c", "");
            if (e.isRightClick()) {
                // Remove the suspect and refresh the menu
                Players.setPlayerAsNormal(UUID.fromString(rawUUID));
                // Reopens at page 1 after the removal.
                showSuspects(true, false, player);
            } else if (e.isLeftClick()) {
                // Spectate the suspect (if they are online)
                String name = UUIDHelper.getNameFromUUID(UUID.fromString(rawUUID));
                if (Bukkit.getPlayer(name) != null) {
                    Spectates.setSpectate(player, Bukkit.getPlayer(name));
                } else {
                    Messages.sendPlayerNotOnline(player);
                }
            }
        } else if (e.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) {
            SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
            // Buttons are matched by skull owner. A head with any other owner does nothing.
            if (meta.getOwner().equals("MHF_ArrowRight")) {
                showSuspects(false, true, player);
            } else if (meta.getOwner().equals("MHF_ArrowLeft")) {
                showSuspects(false, false, player);
            } else if (meta.getOwner().equals("MHF_TNT2")) {
                // Clears every suspect, then reopens the menu at page 1.
                Players.setAllPlayerAsNormal();
                showSuspects(true, false, player);
            }
        }
    }

    /**
     * Creates a book item representing a suspect and places it in the given inventory.
     *
     * @param uuid    UUID of the suspect player
     * @param display Display number shown in the lore
     * @param inv     Inventory to add the item to
     * @param pos     Position in the inventory to place the item
     */
    public static void setSuspect(String uuid, int display, Inventory inv, int pos) {
        List<String> lore = new ArrayList<>();
        lore.add("§7Player: §c " + UUIDHelper.getNameFromUUID(UUID.fromString(uuid)));
        lore.add("§7UUID: §c" + uuid);
        lore.add("§7Left click to §cSpectate");
        lore.add("§7Right click to set back as not §cSuspect");
        ItemStack suspect = new ItemStack(Material.BOOK);
        ItemMeta suspectMeta = suspect.getItemMeta();
        suspectMeta.setDisplayName("§7Suspect: §c" + display);
        suspectMeta.setLore(lore);
        suspect.setItemMeta(suspectMeta);
        inv.setItem(pos, suspect);
    }

    /**
     * Shows the suspect menu to the given player. Supports pagination: if {@code first} is true,
     * it starts from page 1. Otherwise, it moves to the next or previous page.
     *
     * @param first  Whether this is the first page being opened
     * @param next   If true, opens the next page; otherwise opens the previous page
     * @param player Player who will view the menu
     */
    public static void showSuspects(boolean first, boolean next, Player player) throws IOException {
        List<String> suspects = Players.receiveSuspects();
        // For example, 28 suspects give ceil(28 / 27) = 2 pages, and 0 suspects give 0.
        int maxPages = (int) Math.ceil(suspects.size() / (double) 27);
        InventoryView view = player.getOpenInventory();
        int page = 1;

        // Advances to the next or previous page
        if (view.getTitle().equals("§7Suspects") && view.getItem(31) != null && !first) {
            if (next) {
                int newPage = Integer.parseInt(view.getItem(31).getItemMeta().getLore().get(1).replace("§c", "")) + 1;
                page = newPage;
                // Clamped at the last page. On page 2 of 2, newPage is 3, so the menu stays on 2.
                // With no suspects, newPage 2 falls back to 1.
                if (newPage > maxPages) {
                    page = newPage - 1;
                }
            } else {
                int newPage = Integer.parseInt(view.getItem(31).getItemMeta().getLore().get(1).replace("§c", "")) - 1;
                // Going back from page 2 gives newPage 1, which is not above 1, so page keeps its
                // default of 1.
                if (newPage > 1) {
                    page = newPage;
                }
            }
        }

        // Creates Inventory
        Inventory inv = Bukkit.createInventory(null, 36, "§7Suspects");
        int i = 0;

        // Skips the earlier pages. Page 3, for example, starts at index 54.
        if (page > 1) {
            // Skip offset if not on the first page
            i = 27 * (page - 1);
        }

        // The last entry of the stored list is shown first.
        Collections.reverse(suspects);

        // The numbering counts down from the list size. With 30 suspects, page 1 shows 30 to 4,
        // and page 2 starts at i = 27 and shows 3, 2, 1.
        int display = suspects.size() - i; // Display number shown on the book
        int pos = 0;

        // Avoids index out of bounds exception for suspects.get(i)
        while (i < 27 * page) {
            // Indexes past the end leave slots empty. pos restarts at 0 on every page, so books
            // always fill slots 0 to 26.
            if (suspects.size() >= i + 1) {
                String uuid = suspects.get(i);
                setSuspect(uuid, display, inv, pos);
                pos++;
                display--;
            }
            i++;
        }

        setActions(inv, page);
        player.closeInventory();
        player.openInventory(inv);
    }
}
