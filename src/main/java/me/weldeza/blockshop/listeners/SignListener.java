/*
 * Turns wall signs registered as shops into a display the player can inspect, and guards shops
 * against being broken. A left-click on a shop sign stores that sign as the player's last clicked
 * block and sends the player a multi-line description built by describeShop. On a block break, a
 * shop sign may only be removed by its owner once its stock is empty; this removes the shop from
 * the context and deletes its file. A block of a shop-type material that a neighbouring shop sign
 * hangs on cannot be broken at all.
 */
package me.weldeza.blockshop.listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.weldeza.blockshop.PluginContext;
import me.weldeza.blockshop.core.BlockShopPlayer;
import me.weldeza.blockshop.core.Shop;
import me.weldeza.blockshop.core.ShopHelper;
import me.weldeza.blockshop.core.ShopType;
import me.weldeza.blockshop.core.ThinLocation;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Sign;

public final class SignListener implements Listener {

    private final PluginContext context;

    public SignListener(PluginContext context) {
        this.context = context;
    }

    /**
     * ignoreCancelled means clicks already cancelled by earlier handlers never open a shop
     * description.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSignInteract(PlayerInteractEvent event) {

        // Only left clicks on a block get past here, so getClickedBlock is non-null below.
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }

        if (event.getClickedBlock().getType() != Material.WALL_SIGN) {
            return;
        }

        // The sign's exact location is the key, so a wall sign not registered as a shop is
        // ignored.
        Shop shop = context.getShop(event.getClickedBlock().getLocation());

        if (shop == null) {
            return;
        }

        BlockShopPlayer bsPlayer = context.getPlayer(event.getPlayer());
        // Setting the last clicked block here makes the player's record point at this shop sign.
        bsPlayer.setLastClickedBlock(event.getClickedBlock());

        // Each array element is sent as its own chat line.
        event.getPlayer().sendMessage(describeShop(shop));

    }

    /**
     * The lines come in a fixed order: a separator, then owner and product, then optional colour,
     * enchantment, firework and tree lines. Buy and sell prices, stock and buy limit follow, then
     * a closing separator and a command hint.
     */
    private String[] describeShop(Shop shop) {

        List<String> shopDetails = new ArrayList<String>();
        // Ten '=' characters, alternating green and gold, used to open and close the description.
        String separator = ChatColor.GREEN + "=" + ChatColor.GOLD + "=" + ChatColor.GREEN + "=" + ChatColor.GOLD + "=" + ChatColor.GREEN + "=" + ChatColor.GOLD + "=" + ChatColor.GREEN + "=" + ChatColor.GOLD + "=" + ChatColor.GREEN + "=" + ChatColor.GOLD + "=";

        shopDetails.add(separator);
        // Underscores in the material name become spaces, so DIAMOND_SWORD shows as "DIAMOND
        // SWORD".
        shopDetails.add(ChatColor.GOLD + shop.getOwner() + "'s Shop: " + ChatColor.AQUA + shop.getProduct().getMaterial().name().replaceAll("_", " "));

        if (shop.getProduct().isColored()) {

            StringBuilder sb = new StringBuilder();

            sb.append(ChatColor.GOLD).append("Color: ").append(ChatColor.LIGHT_PURPLE).append(shop.getProduct().getColor().name().replaceAll("_", " "));
            shopDetails.add(sb.toString());
        }

        if (shop.getProduct().isEnchanted()) {

            StringBuilder sb = new StringBuilder();
            sb.append(ChatColor.GOLD).append("Enchantments: ");

            for (Map.Entry<Enchantment, Integer> entry : shop.getProduct().getEnchantments().entrySet()) {
                // Each enchantment is shown as its title-cased name and level followed by ", ", so
                // the last entry also ends with a comma.
                sb.append(ChatColor.LIGHT_PURPLE).append(ShopHelper.toTitleCase(entry.getKey().getName().replaceAll("_", " "))).append(" ").append(ChatColor.GREEN).append(entry.getValue()).append(ChatColor.WHITE).append(", ");
            }

            shopDetails.add(sb.toString());
        }

        if (shop.getProduct().isFirework()) {


            List<FireworkEffect> effects = shop.getProduct().getFireworkMeta().getEffects();
            shop.getProduct().getFireworkMeta().getPower();

            // Each firework effect gets its own line, numbered from 1 rather than 0.
            for (int i = 0; i < effects.size(); i++) {

                FireworkEffect effect = effects.get(i);

                StringBuilder sb = new StringBuilder();

                sb.append(ChatColor.GOLD).append("Effect ").append(i + 1).append(": ");

                List<Color> colors = effect.getColors();

                for (Color color : colors) {
                    // Each colour is appended by its string form followed by "COLOR, ".
                    sb.append(color).append("COLOR, ");
                }

                shopDetails.add(sb.toString());

            }


        }

        if (shop.getProduct().isTree()) {

            StringBuilder sb = new StringBuilder()
                    .append(ChatColor.GOLD)
                    .append("Tree Type: ")
                    .append(shop.getProduct().getTreeSpecies());

            shopDetails.add(sb.toString());

        }

        // A price above zero shows both the per-item and the per-stack price. For example, a price
        // of 2 on an item with a max stack size of 64 shows 128 per stack. A price of zero or less
        // shows that the shop does not sell.
        shopDetails.add(ChatColor.GREEN + "Buy (from shop): " + ChatColor.RED + (shop.getBuyPrice() > 0 ? "$" + shop.getBuyPrice() + ChatColor.GREEN + " per item. " + ChatColor.RED + "$" + (shop.getBuyPrice() * shop.getItemStack().getMaxStackSize()) + ChatColor.GREEN + " per stack." : "Not selling to customers."));
        // Same rule as the buy line, using the sell price.
        shopDetails.add(ChatColor.GREEN + "Sell (to shop): " + ChatColor.RED + (shop.getSellPrice() > 0 ? "$" + shop.getSellPrice() + ChatColor.GREEN + " per item. " + ChatColor.RED + "$" + (shop.getSellPrice() * shop.getItemStack().getMaxStackSize()) + ChatColor.GREEN + " per stack." : "Not buying from customers."));
        shopDetails.add(ChatColor.GREEN + "Available Stock: " + ChatColor.RED + shop.getStockCount());


        // The buy limit is shown as returned, with no check against zero.
        shopDetails.add(ChatColor.GOLD + "This shop will buy (max) " + ChatColor.RED + shop.getBuyLimit() + ChatColor.GOLD + " items from you.");
        shopDetails.add(separator);
        shopDetails.add(ChatColor.DARK_GREEN + "type " + ChatColor.GREEN + "/shop buy <amount>" + ChatColor.DARK_GREEN + " or " + ChatColor.GREEN + "/shop sell <amount>");


        return shopDetails.toArray(new String[shopDetails.size()]);
    }

    /**
     * Protects shop signs and the blocks they are attached to. The owner may
     * break an empty shop sign, which removes the shop.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {


        // Breaks of air or liquid blocks never involve a shop, so they are skipped.
        if (event.getBlock().isEmpty() || event.getBlock().isLiquid()) {
            return;
        }

        Block brokenBlock = event.getBlock();

        // block break check.
        Shop shop = context.getShop(context.toThinLocation(brokenBlock.getLocation()));

        if (shop != null) {

            // Ownership is decided by comparing the player's name with the stored owner name.
            if (event.getPlayer().getName().equals(shop.getOwner())) {

                // A shop that still holds stock cannot be removed, even by its owner.
                if (shop.getStockCount() > 0) {
                    event.getPlayer().sendMessage(ChatColor.RED + "You must empty all stock before you can break the shop sign.");
                    event.setCancelled(true);
                    return;
                }

                // The shop leaves the context first, then its file is deleted.
                context.removeShop(shop.getLocation());

                shop.getFile().delete();
                event.getPlayer().sendMessage(ChatColor.GREEN + "Shop removed successfully.");

            } else {

                // not the owner, so the sign may not be broken.
                event.setCancelled(true);
            }

            // Returning here means a shop sign is never also checked as a block that carries a
            // sign.
            return;
        }


        // do not allow a block that has a shop sign attached to be removed.

        // check block type...
        boolean isValidBlockType = false;

        // Only blocks whose material matches some ShopType can carry a protected sign; any other
        // block is allowed to break.
        for (ShopType type : ShopType.values()) {
            if (type.getMaterial() == brokenBlock.getType()) {
                isValidBlockType = true;
                break;
            }
        }

        if (!isValidBlockType) {
            return;
        }


        // Only the four horizontal neighbours are checked, since a wall sign hangs on the side of
        // a block.
        Block[] blocks = new Block[]{brokenBlock.getRelative(BlockFace.NORTH), brokenBlock.getRelative(BlockFace.EAST), brokenBlock.getRelative(BlockFace.SOUTH), brokenBlock.getRelative(BlockFace.WEST)};

        for (Block block : blocks) {

            shop = context.getShop(block.getLocation());

            if (shop != null) { // there is a sign attached.

                ThinLocation questionBlock = context.toThinLocation(brokenBlock.getLocation());

                // The sign's material data supplies the face it is attached by, which locates the
                // block it hangs on.
                Sign sign = (Sign) shop.getShopSign().getData();
                ThinLocation attachedBlockLocation = context.toThinLocation(shop.getShopSign().getBlock().getRelative(sign.getAttachedFace()).getLocation());

                // if the question block (the block we are moving to remove) is
                // the attached block then we cancel this event.
                if (questionBlock.equals(attachedBlockLocation)) {
                    // The break is cancelled only when this neighbouring shop sign actually hangs
                    // on the broken block. A shop sign next to it that hangs on a different block
                    // does not stop the break.
                    event.setCancelled(true);
                }
            }

        }

    }


}
