/*
 * Opens and drives a paged chest GUI that lists stored bans. showBans loads and reverses the bans,
 * picks a page and fills one book per ban. setActions adds the three head buttons, and getActions
 * handles clicks in that GUI. The current page is kept only in the lore of the slot 31 head, so
 * each re-render reads it back from the open inventory; each ban's UUID is kept in its book's lore
 * for deletion.
 */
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
import org.beldelin.adup.classes.Ban;
import org.beldelin.adup.utility.Config;
import org.beldelin.adup.utility.Messages;
import org.beldelin.adup.utility.UUIDHelper;

/**
 * Ban list GUI: 27 bans per page in a 36-slot inventory, with navigation heads in slots 29, 31 and
 * 33.
 */
public class Bans {

    /**
     * Checks the bans permission first, then the autoBan flag; an IOException while building the
     * GUI is logged rather than shown to the player.
     */
    public static void cmd(Player player) {
        if (hasBansPermission(player)) {
            if (isAutobanEnabled()) {
                try {
                    showBans(true, false, player);
                } catch (IOException e) {
                    Bukkit.getLogger().warning("ADUP Error:" + e);
                }
            } else {
                Messages.sendDisabledAutoBan(player);
            }
        } else {
            Messages.sendInsufficientPermissions(player, "/adup bans");
        }
    }

    public static boolean isAutobanEnabled() {
        return Config.getBoolean("autoBan");
    }
    /**
     * Either the configured bans permission or the admin permission is enough.
     */
    public static boolean hasBansPermission(Player player) {
        String permission = Config.getString("bansPerm");
        String adminPerm = Config.getString("adminPerm");
        return (player.hasPermission(permission) || player.hasPermission(adminPerm));
    }

    public static void setActions(Inventory inv, int page) {
        List<String> lore = new ArrayList<>();
        lore.add("§7Current Page:");
        lore.add("§c" + page);
        // Previous page
        ItemStack previousItem = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta previousMeta = (SkullMeta) previousItem.getItemMeta();
        previousMeta.setOwner("MHF_ArrowLeft");
        previousMeta.setDisplayName("Previous Page");
        previousItem.setItemMeta(previousMeta);
        inv.setItem(29, previousItem);
        // Clear bans
        ItemStack clearItem = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta clearMeta = (SkullMeta) clearItem.getItemMeta();
        clearMeta.setOwner("MHF_TNT2");
        clearMeta.setLore(lore);
        clearMeta.setDisplayName("Clear Bans");
        clearItem.setItemMeta(clearMeta);
        inv.setItem(31, clearItem);
        // Next page
        ItemStack nextItem = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta nextMeta = (SkullMeta) nextItem.getItemMeta();
        nextMeta.setOwner("MHF_ArrowRight");
        nextMeta.setDisplayName("Next Page");
        nextItem.setItemMeta(nextMeta);
        inv.setItem(33, nextItem);
    }
    /**
     * Cancels every click so no item leaves the GUI, then dispatches on the item type: a book
     * deletes its ban, and a head acts according to its skull owner name.
     */
    public static void getActions(InventoryClickEvent e, Player player) throws IOException {
        e.setCancelled(true);

        if (e.getCurrentItem().getType().equals(Material.BOOK)) {
            String uuid = Objects.requireNonNull(e.getCurrentItem().getLore()).get(1).replace("§7UUID: §c", "");
            org.beldelin.adup.utility.Bans.deleteBan(UUID.fromString(uuid));
            // After a change the list is shown again from page 1, because first=true skips reading
            // the old page.
            showBans(true, false, player);
        } else if (e.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) {

            SkullMeta sm = (SkullMeta) e.getCurrentItem().getItemMeta();
            if (sm.getOwner().equals("MHF_ArrowRight")) { // Next page
                showBans(false, true, player);
            } else if (sm.getOwner().equals("MHF_ArrowLeft")) { // Previous page
                showBans(false, false, player);
            } else if (sm.getOwner().equals("MHF_TNT2")) { // Delete bans
                org.beldelin.adup.utility.Bans.deleteBans();
                showBans(true, false, player);
            }
        }

    }
    /**
     * Lore order matters because getActions reads the UUID from index 1; banNumber is only the
     * displayed label, while slot is the inventory index.
     */
    public static void setBan(Ban ban, int banNumber, Inventory inv, int slot) {

        List<String> lore = new ArrayList<>();
        lore.add("§7Player: §c " + UUIDHelper.getNameFromUUID(UUID.fromString(ban.uuid)));
        lore.add("§7UUID: §c" + ban.uuid);
        lore.add("§7Start: §c" + ban.start);
        lore.add("§7Duration: §c" + ban.duration);
        ItemStack is = new ItemStack(Material.BOOK);
        ItemMeta im = is.getItemMeta();
        im.setDisplayName("§7Ban: §c" + banNumber);
        im.setLore(lore);
        is.setItemMeta(im);
        inv.setItem(slot, is);

    }
    /**
     * first forces page 1; otherwise next moves forward or back from the page read off the open
     * GUI. With 60 bans, totalPages is ceil(60/27) = 3, so next from page 3 computes 4, which
     * exceeds 3, and the page stays 3. Going back from page 2 gives 1, which fails the
     * greater-than-1 test, so page keeps its default of 1.
     */
    public static void showBans(boolean first, boolean next, Player player) throws IOException {
        List<Ban> bans = org.beldelin.adup.utility.Bans.receiveBans();
        int totalPages = ((int) Math.ceil((double) bans.size() / 27));

        InventoryView currentInv = player.getOpenInventory();
        int page = 1;

        // Check for the GUI
        if (currentInv.getTitle().equals("§7Bans")) {
            if (currentInv.getItem(31) != null && !first) {
                if (next) {
                    int nextPage = Integer.parseInt(currentInv.getItem(31).getItemMeta().getLore().get(1).replace("§c", "")) + 1;
                    page = nextPage;
                    if (nextPage > totalPages)
                        page = nextPage - 1;

                } else {
                    int previousPage = Integer.parseInt(currentInv.getItem(31).getItemMeta().getLore().get(1).replace("§c", "")) - 1;
                    if (previousPage > 1)
                        page = previousPage;
                }
            }
        }

        Inventory inv = Bukkit.createInventory(null, 36, "§7Bans");

        // With 60 bans, page 2 starts at index 27 with banNumber 60 - 27 = 33 and fills slots 0 to
        // 26 with bans 33 down to 7; page 3 fills slots 0 to 5 with bans 6 down to 1.
        int i = 0;
        if (page > 1) {
            i = 27 * (page - 1);
        }
        Collections.reverse(bans);
        int banNumber = bans.size() - i;
        int slot = 0;
        for (; i < 27 * page; i++) {
            // Indexes past the end are skipped, so the last page leaves its remaining book slots
            // empty.
            if (bans.size() >= i + 1) {
                Ban ban = bans.get(i);

                setBan(ban, banNumber, inv, slot);
                slot++;
                banNumber--;
            }
        }
         setActions(inv, page);
        player.closeInventory();
        player.openInventory(inv);
    }
}
