// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.TreeSpecies;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Tree;
import org.bukkit.material.Wool;

/** A stack of items: type, amount, data value, enchantments and meta. */
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
        this.meta = type == Material.FIREWORK ? new FireworkMeta() : new ItemMeta();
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

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<Enchantment, Integer>(enchantments);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** Wool gives its colour, saplings and logs their tree species. */
    public MaterialData getData() {
        if (type == Material.WOOL) {
            return new Wool(DyeColor.values()[durability & 15]);
        }
        if (type == Material.SAPLING || type == Material.LOG) {
            return new Tree(TreeSpecies.values()[(type == Material.LOG ? durability & 3 : durability) % 6]);
        }
        return new MaterialData();
    }

    public ItemMeta getItemMeta() {
        // Even AIR gets a meta copy here; Bukkit gives null for AIR.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        // Always returns true, and null throws here; Bukkit takes null to clear the meta and
        // returns false for a meta that does not fit the type.
        this.meta = meta.clone();
        return true;
    }

    /** Equal in all but the amount. */
    public boolean isSimilar(ItemStack o) {
        return o != null && type == o.type && durability == o.durability && enchantments.equals(o.enchantments) && meta.equals(o.meta);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        return ((type.hashCode() * 31 + amount) * 31 + durability) * 31 + enchantments.hashCode() + meta.hashCode();
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.enchantments = getEnchantments();
            copy.meta = getItemMeta();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    @Override
    public String toString() {
        return type + ":" + durability + " x " + amount + (enchantments.isEmpty() ? "" : " " + enchantments)
                + (meta.getRepairCost() == 0 ? "" : " repair=" + meta.getRepairCost())
                + (meta instanceof FireworkMeta ? " firework=" + serialize().get("effects") : "");
    }

    /** The stack as plain YAML values, read back by deserialize. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) durability);
        Map<String, Object> enchants = new LinkedHashMap<String, Object>();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            enchants.put(entry.getKey().name(), entry.getValue());
        }
        map.put("enchantments", enchants);
        map.put("repair-cost", meta.getRepairCost());
        if (meta instanceof FireworkMeta) {
            List<List<String>> effects = new ArrayList<List<String>>();
            for (FireworkEffect effect : ((FireworkMeta) meta).getEffects()) {
                List<String> colors = new ArrayList<String>();
                for (Color color : effect.getColors()) {
                    colors.add(color.name());
                }
                effects.add(colors);
            }
            map.put("power", ((FireworkMeta) meta).getPower());
            map.put("effects", effects);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        // Every key must be present with the type serialize writes, or this throws; Bukkit falls
        // back to defaults for a missing amount or damage.
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"), ((Integer) map.get("damage")).shortValue());
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) map.get("enchantments")).entrySet()) {
            item.addUnsafeEnchantment(Enchantment.valueOf(entry.getKey()), (Integer) entry.getValue());
        }
        item.meta.setRepairCost((Integer) map.get("repair-cost"));
        if (item.meta instanceof FireworkMeta) {
            FireworkMeta firework = (FireworkMeta) item.meta;
            firework.setPower((Integer) map.get("power"));
            for (List<String> names : (List<List<String>>) map.get("effects")) {
                List<Color> colors = new ArrayList<Color>();
                for (String name : names) {
                    colors.add(Color.valueOf(name));
                }
                firework.addEffect(new FireworkEffect(colors));
            }
        }
        return item;
    }
}
