// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements ConfigurationSerializable, Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes show only once handed back through setItemMeta. */
    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Paper's shortcut to the meta's lore. */
    public List<String> getLore() {
        return meta == null ? null : meta.getLore();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        return new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
    }

    /** For the console: type, amount, display name and lore, colour codes stripped. */
    @Override
    public String toString() {
        String text = type + " x" + amount;
        if (meta != null && meta.getDisplayName() != null) {
            text += " \"" + meta.getDisplayName() + "\"";
        }
        if (getLore() != null) {
            text += " " + getLore();
        }
        return text.replaceAll("§.", "");
    }
}
