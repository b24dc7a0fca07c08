/*
 * Takes a snapshot of an item's identifying traits when it is built: material, enchantments, dye
 * colour, firework or firework-effect meta, potion meta and tree species. Each optional trait is
 * kept as a boolean flag plus a value. The value is null whenever the flag is false, so callers
 * should check the flag before using the value.
 */
package me.weldeza.blockshop.core;

import java.util.Map;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.TreeSpecies;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.material.Colorable;
import org.bukkit.material.Tree;

/**
 * Holds information about the itemstack used in this shop: its material, colour,
 * enchantments, firework, potion and tree data.
 */

public final class Product {

    private final ItemStack itemStack;
    private final Material material;

    private final boolean isColored;
    private final DyeColor color;

    private final boolean isEnchanted;
    private final Map<Enchantment, Integer> enchantments;

    private final boolean isFirework;
    private final FireworkMeta fireworkMeta;

    private final boolean isFireworkEffect;
    private final FireworkEffectMeta fireworkEffectMeta;

    private final boolean isPotion;
    private final PotionMeta potionMeta;

    private final boolean isTree;
    private final TreeSpecies treeSpecies;

    public Product(ItemStack itemStack) {

        this.itemStack = itemStack;
        // This changes the passed stack object itself to one item, so the caller's stack is
        // changed too.
        this.itemStack.setAmount(1);

        this.material = itemStack.getType();

        // isEnchanted is fixed here from whether the enchantment map has any entry, and it is
        // never recomputed.
        this.enchantments = itemStack.getEnchantments();
        this.isEnchanted = !this.enchantments.isEmpty();

        // Colour comes from the legacy MaterialData. Only data that implements Colorable yields a
        // DyeColor; any other data leaves colour null.
        if (this.itemStack.getData() instanceof Colorable) {
            this.isColored = true;
            this.color = ((Colorable) this.itemStack.getData()).getColor();
        } else {
            this.isColored = false;
            this.color = null;
        }

        // getItemMeta is called again for each check. The firework and firework-effect checks are
        // independent, so each flag is set on its own.
        if (this.itemStack.getItemMeta() instanceof FireworkMeta) {
            this.isFirework = true;
            this.fireworkMeta = (FireworkMeta) this.itemStack.getItemMeta();
        } else {
            this.isFirework = false;
            this.fireworkMeta = null;
        }

        if (this.itemStack.getItemMeta() instanceof FireworkEffectMeta) {
            this.isFireworkEffect = true;
            this.fireworkEffectMeta = (FireworkEffectMeta) this.itemStack.getItemMeta();
        } else {
            this.isFireworkEffect = false;
            this.fireworkEffectMeta = null;
        }

        if (getItemStack().getItemMeta() instanceof PotionMeta) {
            this.isPotion = true;
            this.potionMeta = (PotionMeta) getItemStack().getItemMeta();
        } else {
            this.isPotion = false;
            this.potionMeta = null;
        }

        // Only data that is a Tree yields a species; any other data leaves treeSpecies null.
        if (getItemStack().getData() instanceof Tree) {
            this.isTree = true;
            Tree tree = (Tree) getItemStack().getData();
            this.treeSpecies = tree.getSpecies();
        } else {
            this.isTree = false;
            this.treeSpecies = null;
        }

    }


    /**
     * Returns the stored stack itself, which is the same object Shop passed in, so changes a
     * caller makes are seen in both places.
     */
    public ItemStack getItemStack() {
        return itemStack;
    }

    public Material getMaterial() {
        return material;
    }

    public boolean isColored() {
        return isColored;
    }

    public DyeColor getColor() {
        return color;
    }

    public boolean isEnchanted() {
        return isEnchanted;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return enchantments;
    }

    public boolean isFirework() {
        return isFirework;
    }

    public FireworkMeta getFireworkMeta() {
        return fireworkMeta;
    }

    public boolean isFireworkEffect() {
        return isFireworkEffect;
    }

    public FireworkEffectMeta getFireworkEffectMeta() {
        return fireworkEffectMeta;
    }

    public boolean isPotion() {
        return isPotion;
    }

    public PotionMeta getPotionMeta() {
        return potionMeta;
    }

    public boolean isTree() {
        return isTree;
    }

    public TreeSpecies getTreeSpecies() {
        return treeSpecies;
    }
}
