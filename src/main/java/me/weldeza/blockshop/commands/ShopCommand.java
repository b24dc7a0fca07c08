/*
 * Runs the player-only /shop command: the first argument selects a handler that creates a sign
 * shop, sets its prices or buy limit, moves stock between the owner and the shop, trades items for
 * money, searches shops by material, or lists the caller's own shops. Most handlers act on the
 * shop registered at the block the player last clicked, read from
 * context.getPlayer(player).getLastClickedBlock(), so a sign must be clicked before the command is
 * typed. Money moves through context.getEconomy(), keyed by player name. Shop state changes only
 * through the Shop setters. Shop listing, search and first save of a new shop run in scheduler
 * async tasks.
 */
package me.weldeza.blockshop.commands;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.weldeza.blockshop.PermNode;
import me.weldeza.blockshop.PluginContext;
import me.weldeza.blockshop.core.BlockShopPlayer;
import me.weldeza.blockshop.core.ConfigAccessor;
import me.weldeza.blockshop.core.Shop;
import me.weldeza.blockshop.core.ShopHelper;
import me.weldeza.blockshop.core.ShopType;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Sign;

/**
 * Keeps no state of its own beyond the shared context, so every shop, player record and economy
 * call goes through that one object.
 */
public final class ShopCommand implements CommandExecutor {
    
    /**
     * Single source for players, registered shops, the economy, the plugin instance and its
     * scheduler; every handler below reads from it.
     */
    private final PluginContext context;
    
    public ShopCommand(PluginContext context) {
        this.context = context;
    }
    
    /**
     * Each handler sends its own error and usage messages and then returns true. Only an unmatched
     * first argument returns false, which makes Bukkit print the command's usage text.
     */
    @Override
    public boolean onCommand(final CommandSender sender, Command command, String label, String[] args) {
        
        // Console and other non-player senders are ignored silently; returning true suppresses the
        // usage text for them.
        if ( !(sender instanceof Player) ) {
            return true;
        }
        
        final Player player = (Player)sender;
        
        // A bare "/shop" shows the help lines built by helpMessage.
        if ( args.length == 0 ) {
            player.sendMessage(helpMessage());
            return true;
        }
                
        else if ( args.length == 1 && args[0].equalsIgnoreCase("create") ) {
            createShop(player);
            return true;
        }

        else if (args.length >= 1 && args[0].equalsIgnoreCase("addstock")) {
            
            addStockToShop(player, args);
            return true;   
        }

        else if (args.length >= 1 && args[0].equalsIgnoreCase("removestock")) {
            removeStockFromShop(player, args);
            return true;
        }

        else if (args.length >= 1 && args[0].equals("buyprice")) {
            
            setBuyPrice(player, args);
            return true;
        }

        else if (args.length >= 1 && args[0].equals("buylimit")) {

            setBuyLimit(player, args);
            return true;
        }

        else if (args.length >= 1 && args[0].equals("sellprice")) {
            
            setSellPrice(player, args);
            return true;
        }
        
        else if (args.length >= 1 && args[0].equalsIgnoreCase("buy")) {
            
            buyStock(player, args);
            return true;
        }
        else if (args.length >= 1 && args[0].equalsIgnoreCase("sell")) {
            
            sellStock(player, args);
            return true;
        }
        else if (args.length >= 1 && args[0].equalsIgnoreCase("find")) {
            
            findShop(player, args);            
            return true;
        }
       
        else if (args.length >= 1 && args[0].equalsIgnoreCase("mystock")) {
            
            displayPlayerStock(player, args);            
            return true;
        }
        
        // Reached for unknown subcommands and for "create" given extra arguments, since create
        // matches only when exactly one argument is present; buyprice, buylimit and sellprice also
        // land here when typed in another case, because they are compared case-sensitively.
        return false;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Set Prices">
    private void setBuyPrice(Player player, String[] args) {

        // The price argument is read from args[1], so a missing argument must return before any
        // lookup.
        if ( args.length == 1 ) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop buyprice <price>");
            return;
        }

        // The clicked block is recorded elsewhere when the player interacts. Here it only selects
        // which shop the price applies to.
        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();

        if ( lastClickedBlock == null ) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to set prices.");
            return;
        }

        // Shops are keyed by the sign's location, so a clicked block that is not a registered shop
        // sign gives null.
        final Shop shop = context.getShop(lastClickedBlock.getLocation());

        if ( shop == null ) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to set prices.");
            return;
        }

        // Ownership is a case-insensitive name comparison against the stored owner string.
        if ( !shop.getOwner().equalsIgnoreCase(player.getName()) ) {
            player.sendMessage(ChatColor.RED + "You are not the owner of this shop.");
            return;
        }

        final double price;
        try {
            // Double.parseDouble accepts forms such as "2.5" or "1e1". Anything it rejects lands
            // in the catch below and sends an error.
            price = Double.parseDouble(args[1]);
        }

        catch ( NumberFormatException ex ) {
            player.sendMessage(ChatColor.RED + "Unknown price: " + ChatColor.GREEN + args[1]);
            return;
        }

        // allow the buy price to be zero
        if ( price < 0 ) {
            // Only negative values are rejected here. Zero passes and turns buying off, because
            // buyStock refuses any buy price below 0.01.
            player.sendMessage(ChatColor.RED + "The \"Buy Price\" must be greater than 0.10, or set to zero to disable buying.");
            return;
        }

        // Zero is exempt from the comparison, so buying can be switched off even while a sell
        // price is set. For example, with a sell price of 5, a buy price of 3 is rejected but 0 is
        // accepted.
        if ( price < shop.getSellPrice() && price != 0 ) {
            player.sendMessage(ChatColor.RED + "The \"Buy Price\" must be greater than the \"Sell Price\".");
            return;
        }

        shop.setBuyPrice(price);
        
        // The confirmation tells a positive price apart from the zero that disables buying.
        if (price > 0.0D) {
            player.sendMessage(ChatColor.GREEN + "Buy price set to: " + ChatColor.GOLD + price);
        }
        else {
            player.sendMessage(ChatColor.GREEN + "Buying is: " + ChatColor.RED + "DISABLED");
        }
    }
    
    private void setSellPrice(Player player, String[] args) {
        
        // Same guard chain as setBuyPrice: argument present, sign clicked, shop exists, caller
        // owns it.
        if ( args.length == 1 ) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop sellprice <price>");
            return;
        }
                
        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();

        if ( lastClickedBlock == null ) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to set prices.");
            return;
        }

        final Shop shop = context.getShop(lastClickedBlock.getLocation());

        if ( shop == null ) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to set prices.");
            return;
        }

        if ( !shop.getOwner().equalsIgnoreCase(player.getName()) ) {
            player.sendMessage(ChatColor.RED + "You are not the owner of this shop.");
            return;
        }

        // percentage sell price
        final boolean isPercentage = args[1].endsWith("%");
        final double price;

        // A trailing "%" makes the argument a share of the current buy price instead of an
        // absolute price.
        if (isPercentage) {

            // A percentage of a zero buy price would always give zero, so a buy price of at least
            // 0.01 is required first.
            if ( shop.getBuyPrice() < 0.01 ) {
                player.sendMessage(ChatColor.RED + "You must specify a \"Buy Price\" before you can set a sell price percentage.");
                return;
            }

            final float percent;

            try {
                // The percent sign is stripped before parsing, so "55%" parses as 55.0.
                percent = Float.parseFloat(args[1].replace("%", ""));
            }

            catch ( NumberFormatException ex ) {
                player.sendMessage(ChatColor.RED + "Unknown percentage: " + ChatColor.GREEN + args[1]);
                return;
            }

            // Values of 100 or more are refused. Negative percentages pass here and are caught by
            // the negative-price check further down.
            if (percent > 99.9) {
                player.sendMessage(ChatColor.RED + "Percentage must be lower than 100%");
                return;
            }

            // Worked example: buy price 10 and "55%" give 10 * 55 / 100 = 5.5, formatted "5.5".
            // Buy price 3.33 and "33%" give 1.0989, formatted "1.1". Rounding follows
            // DecimalFormat's default half-even mode.
            double result = shop.getBuyPrice() * percent / 100;
            // Locale.ROOT fixes '.' as the decimal separator so the formatted text can be parsed
            // back by Double.parseDouble on any server locale.
            DecimalFormat decim = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            price = Double.parseDouble(decim.format(result));

        }

        else {

            try {
                price = Double.parseDouble(args[1]);
            }

            catch ( NumberFormatException ex ) {
                player.sendMessage(ChatColor.RED + "Unknown price: " + ChatColor.GREEN + args[1]);
                return;
            }

        }

        // Zero is allowed and turns selling off, because sellStock refuses any sell price below
        // 0.01.
        if ( price < 0 ) {
            player.sendMessage(ChatColor.RED + "The \"Sell Price\" must be greater than zero, or set to zero to disable selling.");
            return;
        }

        // The sell price may equal the buy price but not exceed it. While the buy price is 0,
        // every positive sell price is refused, so selling needs a buy price first.
        if ( price > shop.getBuyPrice() ) {
            player.sendMessage(ChatColor.RED + "The \"Sell Price\" must be less than the \"Buy Price\".");
            return;
        }

        shop.setSellPrice(price);

        if (price > 0.0D) {
            player.sendMessage(ChatColor.GREEN + "Sell price set to: " + ChatColor.GOLD + price);
        }
        else {
            player.sendMessage(ChatColor.GREEN + "Selling is: " + ChatColor.RED + "DISABLED");
        }
    }

    private void setBuyLimit(Player player, String[] args) {

        // The amount is read from args[1]. A trailing "s" counts stacks, as parsed by
        // calculateInput.
        if ( args.length == 1 ) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop buylimit <amount>");
            player.sendMessage(ChatColor.GREEN + "Add " + ChatColor.GOLD + "s" + ChatColor.GREEN + " directly after the amount to indicate stacks");
            return;
        }

        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();

        if ( lastClickedBlock == null ) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to set the limit.");
            return;
        }

        final Shop shop = context.getShop(lastClickedBlock.getLocation());

        if ( shop == null ) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to set the limit.");
            return;
        }

        if ( !shop.getOwner().equalsIgnoreCase(player.getName()) ) {
            player.sendMessage(ChatColor.RED + "You are not the owner of this shop.");
            return;
        }

        // calculateInput returns null for unparsable text. "2s" on an item with a max stack size
        // of 64 becomes 128.
        final Integer limit =   calculateInput(shop.getItemStack(), args[1]);

        if ( limit == null ) {
            player.sendMessage(ChatColor.RED + "Invalid amount specified: " + ChatColor.GREEN + args[1]);
            return;
        }

        // Zero is accepted. The buy limit is the number of items the shop will still accept from
        // sellers: sellStock lowers it and buyStock raises it.
        if ( limit < 0 ) {
            player.sendMessage(ChatColor.RED + "The \"Buy Limit\" must be greater than zero, or set to zero to disable selling until somebody buys from you.");
            return;
        }

        // The limit is stored as an absolute count, replacing any value accumulated by earlier
        // trades.
        shop.setBuyLimit(limit);

        player.sendMessage(ChatColor.GREEN + "Buy limit set to: " + ChatColor.GOLD + limit);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Display Methods">
    private void displayPlayerStock(final Player player, String[] args) {

        // The create permission serves as the gate, so players who cannot create shops are told
        // they have none without any scan.
        if (!player.hasPermission(PermNode.Create.getNode())) {
            player.sendMessage(ChatColor.RED + "You do not have any shops.");
            return;
        }
        
        // The scan over every shop runs in an async task, and its messages are sent from that
        // task's thread.
        context.getPlugin().getServer().getScheduler().runTaskAsynchronously(context.getPlugin(), new Runnable() {
            @Override
            public void run() {
                
                StringBuilder response = new StringBuilder();
                // Copies the shop values into an array so they can be sorted by Shop's natural
                // ordering, which fixes the listing order.
                Shop[] shops = context.getShops().values().toArray(new Shop[context.getShops().values().size()]);
                Arrays.sort(shops);
                
                double stockValue = 0D;
                
                for ( int i = 0; i < shops.length; i++ ) {
                    // Here the owner must match the player's name exactly, case included, unlike
                    // the case-insensitive checks used by the other handlers.
                    if ( shops[i].getOwner().equals(player.getName()) ) {

                        // A separator goes before every entry except the first, giving "A: 1, B:
                        // 2".
                        if (response.length() > 0) {
                            response.append(ChatColor.WHITE)
                                    .append(", ");
                        }

                        response.append(ChatColor.GRAY)
                                .append(shops[i].getItemStack().getType())
                                .append(": ");

                        // Stock is colour-coded by the item's max stack size. With 64, stock 0–64
                        // is dark red, 65–128 gold, and more than 128 green.
                        int oneStack =  shops[i].getItemStack().getMaxStackSize();
                        int twoStack =  oneStack * 2;
                        
                        if ( shops[i].getStockCount() <= twoStack && shops[i].getStockCount() > oneStack ) {
                            response.append(ChatColor.GOLD);
                        }
                        else if ( shops[i].getStockCount() <= oneStack ) {
                            response.append(ChatColor.DARK_RED);
                        }
                        else {
                            response.append(ChatColor.GREEN);
                        }
                        
                        response.append(shops[i].getStockCount());
                        
                        // The total values stock at the buy price. For example, 100 items at 2.5
                        // add 250 to the total.
                        stockValue = stockValue + (shops[i].getStockCount() * shops[i].getBuyPrice());
                    }
                }
                
                // An empty builder means no shop matched the player's name, so a single notice
                // replaces the two summary lines.
                if ( response.toString().isEmpty() ) {
                    player.sendMessage(ChatColor.GREEN + "You do not appear to have any shops.");
                }
                else {
                    player.sendMessage(response.toString());
                    player.sendMessage(ChatColor.GREEN + "Total Stock Value: " + ChatColor.DARK_GREEN + stockValue);
                }
            }

        });


    }
    // </editor-fold>
 
    // <editor-fold defaultstate="collapsed" desc="Shop Transactions">
    private void buyStock(Player player, String[] args) {
        
        // Permission is checked before the arguments, so players without it never see the usage
        // text.
        if (!player.hasPermission(PermNode.Buy.getNode())) {
            player.sendMessage(ChatColor.RED + "You do not have permission to buy from shops.");
            return;
        }
        
        // The amount is required. "all" or a count with an optional trailing "s" for stacks is
        // accepted.
        if (args.length == 1) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop buy <amount>");
            player.sendMessage(ChatColor.GREEN + "Add " + ChatColor.GOLD + "s" + ChatColor.GREEN + " directly after the amount to indicate stacks");
            return;
        }
        
        // Buying targets the last clicked shop sign, like every other per-shop handler.
        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();
        
        if (lastClickedBlock == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to add stock.");
            return;
        }
        
        final Shop shop = context.getShop(lastClickedBlock.getLocation());
        
        if (shop == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to add stock.");
            return;
        }
        
        // Owners are refused, so an owner cannot move money to themselves through their own shop.
        if (shop.getOwner().equalsIgnoreCase(player.getName())) {
            player.sendMessage(ChatColor.RED + "You cannot buy from your own shop.");
            return;
        }

        // disable buying when buyPrice is below 0.01 (= zero + rounding precision)
        if (shop.getBuyPrice() < 0.01) {
            player.sendMessage(ChatColor.RED + "Buying is currently disabled in this shop.");
            return;
        }

        // Boxed Integer because calculateInput signals unparsable input with null.
        final Integer amountToBuy;
        
        // "all" asks for the shop's whole stock. An empty shop is reported here rather than as an
        // invalid amount.
        if (args[1].equalsIgnoreCase("all")) {                       
            amountToBuy = shop.getStockCount();
            
            if (shop.getStockCount() < 1) {
            player.sendMessage(ChatColor.RED + "This shop has no stock to sell.");
            return;
            }
        }
        else {
            // For example, "3s" on an item with a max stack size of 16 requests 48 items.
            amountToBuy = calculateInput(shop.getItemStack(), args[1]);
        }
        
        // Catches parse failures, zero and negative amounts, including "-2" or "0s".
        if (amountToBuy == null || amountToBuy < 1) {
            player.sendMessage(ChatColor.RED + "Invalid amount specified: " + ChatColor.GREEN + args[1]);
            return;
        }
        
        // The request must not exceed current stock. Stock 40 allows a buy of 40 but not 41.
        final boolean isEnoughStock = ((shop.getStockCount() - amountToBuy) >= 0);
        
        if (!isEnoughStock) {
            player.sendMessage(ChatColor.RED + "This shop does not possess that many items.");
            return;
        }
        
        // The funds check uses the full requested amount, before it is known how much fits in the
        // inventory. At 1.5 each, 10 items need 15.
        final double moneyRequired = (shop.getBuyPrice() * amountToBuy);
        // Balance is checked by player name. Nothing moves until the items have been placed.
        final boolean hasMoney = context.getEconomy().has(player.getName(), moneyRequired);
        
        if (!hasMoney) {
            player.sendMessage(ChatColor.RED + "You do not have the required funds: " + ChatColor.GREEN + moneyRequired);
            return;
        }
        
        // attempt to add the items to the players inventory:
        ItemStack stackToGive = shop.getItemStack().clone();
        // A clone is used so the shop's template stack keeps its own amount.
        stackToGive.setAmount(amountToBuy);

        // Bukkit's addItem returns the stacks that did not fit, keyed by argument index. An empty
        // map means everything was placed.
        Map<Integer, ItemStack> returnedItems = player.getInventory().addItem(stackToGive);
        int amountReturned = 0;

        //if returnedItems is not empty then there weren't enough empty slots in players inv, so tell them they didnt get all of the items!!
        if (!returnedItems.isEmpty()) {

            // Leftovers may be split over several entries, so their amounts are summed.
            for (Map.Entry<Integer, ItemStack> entry : returnedItems.entrySet()) {
                amountReturned += entry.getValue().getAmount();
            }
        }

        //send message to player about items not purchased
        if (amountReturned > 0) {
            player.sendMessage(ChatColor.RED + String.valueOf(amountReturned) + " items were not purchased. "
                    + "you do not have enough space in your inventory.");
        }

        //if returned items is not 0 then we need to remove returned items from amount of items purchased so the player isnt charged for them.
        int itemsPurchased = amountToBuy;
        // Only what actually landed in the inventory is paid for. Requesting 100 with 36 left over
        // charges for 64. With a full inventory, 0 items are bought for 0.
        if (amountReturned > 0) {
            itemsPurchased = amountToBuy - amountReturned;
        }

        //charge players for bought items
        double priceToPay = (shop.getBuyPrice() * itemsPurchased);
        // Withdrawal from the buyer and deposit to the owner use the same amount, computed from
        // the items actually delivered.
        context.getEconomy().withdrawPlayer(player.getName(), priceToPay);
        context.getEconomy().depositPlayer(shop.getOwner(), priceToPay);

        // Stock drops only by delivered items, so leftovers stay in the shop.
        shop.removeStock(itemsPurchased);
        
        // add the amount purchased to the buy limit:
        final int currentBuyLimit = (shop.getBuyLimit() + itemsPurchased);
        // Buying raises the buy limit by the amount bought, so the shop will take that many back
        // from sellers. A limit of 10 and a purchase of 5 give 15.
        shop.setBuyLimit(currentBuyLimit);
        
        // if the shop owner is online, let them know:
        if (context.getPlugin().getServer().getPlayer(shop.getOwner()) != null) {
            Player shopOwner = context.getPlugin().getServer().getPlayer(shop.getOwner());
            String notification = ChatColor.GREEN + "Player " + ChatColor.GOLD + player.getName()
                    + ChatColor.GREEN
                    + " has purchased " + ChatColor.GOLD + itemsPurchased + " " + shop.getItemStack().getType() + ChatColor.GREEN
                    + " from you for " + ChatColor.GOLD + priceToPay;
            shopOwner.sendMessage(notification);
        }
        
        // The buyer's confirmation reports delivered items and the amount actually charged.
        String notification = ChatColor.GREEN + "You have purchased " + ChatColor.GOLD + itemsPurchased + " " + shop.getItemStack().getType() + ChatColor.GREEN 
                + " for " + ChatColor.GOLD + priceToPay;
        player.sendMessage(notification);
    }

    private void sellStock(Player player, String[] args) {

        // Permission is checked before the usage message, as in buyStock.
        if (!player.hasPermission(PermNode.Sell.getNode())) {
            player.sendMessage(ChatColor.RED + "You do not have permission to sell to shops.");
            return;
        }
        
        // The amount is required and follows the same "all"/stack syntax as buying.
        if (args.length == 1) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop sell <amount>");
            player.sendMessage(ChatColor.GREEN + "Add " + ChatColor.GOLD + "s" + ChatColor.GREEN + " directly after the amount to indicate stacks");
            return;
        }
        
        // Selling targets the last clicked shop sign.
        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();
        
        if (lastClickedBlock == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to sell items.");
            return;
        }
        
        final Shop shop = context.getShop(lastClickedBlock.getLocation());
        
        if (shop == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to sell items.");
            return;
        }
        
        // Owners cannot sell into their own shop.
        if ( shop.getOwner().equalsIgnoreCase(player.getName())) {
            player.sendMessage(ChatColor.RED + "You cannot sell to your own shop.");
            return;
        }        
        
        // A sell price below 0.01 means selling is switched off for this shop.
        if ( shop.getSellPrice() < 0.01 ) {
            player.sendMessage(ChatColor.RED + "Selling is currently disabled in this shop.");
            return;
        }
        
        // Not final because the "all" branch may cap the value at the buy limit.
        Integer amountToSell;
        
        if (args[1].equalsIgnoreCase("all")) {
            
            // Counts matching items across the whole inventory, ignoring repair cost.
            amountToSell = countPlayerItems(player, shop.getItemStack());
            
            // "all" is capped at the buy limit. Holding 50 against a limit of 20 sells 20.
            if (amountToSell > shop.getBuyLimit()) {
                amountToSell = shop.getBuyLimit();
            }
            
            // This is also hit when the buy limit is 0 while the player holds items, though the
            // message speaks only of inventory.
            if (amountToSell < 1) {
                player.sendMessage(ChatColor.RED + "You do not have any items in your inventory that this shop wants.");
                return;                
            }
        }
        
        else {
            // Explicit amounts are parsed the same way as in the other handlers.
            amountToSell = calculateInput(shop.getItemStack(), args[1]);
        }
        
        // Parse failures, zero and negative amounts end here.
        if (amountToSell == null || amountToSell< 1) {
            player.sendMessage(ChatColor.RED + "Invalid amount specified: " + ChatColor.GREEN + args[1]);
            return;
        }
        
        // Checked before any money moves, so removePlayerItems later finds enough items to take.
        final boolean buyerHasEnoughItems = hasPlayerGotItems(player, shop.getItemStack(), amountToSell);
        
        if (!buyerHasEnoughItems) {
            player.sendMessage(ChatColor.RED + "You do not possess that many items.");
            return;
        }
        
        // An explicit amount above the buy limit is refused rather than capped, unlike "all".
        if (amountToSell > shop.getBuyLimit()) {
            player.sendMessage(ChatColor.RED + "This shop does not want to buy that many items.");
            return;
        }
        
        // "#.00" rounds to two decimals with Locale.ROOT. For example, 3 * 0.333 = 0.999 formats
        // as "1.00" and parses as 1.0. A total below 1 formats as, say, ".50", which still parses
        // as 0.5.
        DecimalFormat decim = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double totalPrice = Double.parseDouble(decim.format(amountToSell * shop.getSellPrice()));
        
        // The owner must cover the rounded total. Otherwise nothing changes.
        final boolean shopKeeperHasEnoughMoney = context.getEconomy().has(shop.getOwner(), totalPrice);
        
        if (!shopKeeperHasEnoughMoney) {
            player.sendMessage(ChatColor.RED + "The shop owner does not have enough money for this transaction.");
            return;
        }
        
        // transfer the money between accounts:
        context.getEconomy().withdrawPlayer(shop.getOwner(), totalPrice);
        // Money moves first, then items leave the inventory, the buy limit drops and the stock
        // grows by the same amount.
        context.getEconomy().depositPlayer(player.getName(), totalPrice);
        
        // remove the items from the players inventory:
        removePlayerItems(player, shop.getItemStack(), amountToSell);
        
        // remove the amountToSell from buyLimit:
        final int newBuyLimit = shop.getBuyLimit() - amountToSell;
        // The buy limit falls by the sold amount. A limit of 20 and a sale of 20 leave 0, which
        // blocks further selling until someone buys.
        shop.setBuyLimit(newBuyLimit);
        
        // add the amount to the stock:
        shop.addStock(amountToSell);
        
        // set off a notification to the shop owner
        if ((context.getPlugin().getServer().getPlayer(shop.getOwner()) != null)) {
            Player shopOwner = context.getPlugin().getServer().getPlayer(shop.getOwner());
            String notification = ChatColor.GREEN + "Player " + ChatColor.GOLD + player.getName()
                    + ChatColor.GREEN 
                    + " has sold " + ChatColor.GOLD + amountToSell + " " + shop.getItemStack().getType() + ChatColor.GREEN 
                    + " to you for " + ChatColor.GOLD + totalPrice;
            shopOwner.sendMessage(notification);
        }
        
        // The seller's confirmation reports the rounded total paid.
        String notification = ChatColor.GREEN + "You have sold " + ChatColor.GOLD + amountToSell + " " + shop.getItemStack().getType() + ChatColor.GREEN 
                + " for " + ChatColor.GOLD + totalPrice;
        player.sendMessage(notification);               
    }
// </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Stock Transactions">
    private void addStockToShop(Player player, String[] args) {
        
        // Same usage format as the other stock commands. "all" is also accepted.
        if (args.length == 1) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop addstock <amount>");
            player.sendMessage(ChatColor.GREEN + "Add " + ChatColor.GOLD + "s" + ChatColor.GREEN + " directly after the amount to indicate stacks");
            return;
        }
        
        // Stock can only be added to the last clicked shop.
        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();
        
        if (lastClickedBlock == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to add stock.");
            return;
        }
        
        final Shop shop = context.getShop(lastClickedBlock.getLocation());
        
        if (shop == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to add stock.");
            return;
        }
        
        // Only the owner may stock the shop.
        if ( !shop.getOwner().equalsIgnoreCase(player.getName()) ) {
            player.sendMessage(ChatColor.RED + "You are not the owner of this shop.");
            return;
        }
        
        final Integer amountToStock;
        
        if (args[1].equalsIgnoreCase("all")) {
            
            // "all" moves every matching item the owner holds, ignoring repair cost.
            amountToStock = countPlayerItems(player, shop.getItemStack());
            
            // Only zero needs checking here, since a count cannot be negative.
            if (amountToStock == 0) {
                player.sendMessage(ChatColor.RED + "You do not have any items to give to this shop.");
                return;
            }
        }
        else {
            // The amount is parsed with the optional "s" stack suffix.
            amountToStock = calculateInput(shop.getItemStack(), args[1]);
        }
        
        // Covers parse failures and non-positive explicit amounts.
        if (amountToStock == null || amountToStock < 1) {
            player.sendMessage(ChatColor.RED + "Invalid amount specified: " + ChatColor.GREEN + args[1]);
            return;
        }

        // As used here, canStockFit returns the part of the request that does not fit. When it
        // equals the whole request, nothing fits.
        int returnAmount = shop.canStockFit(amountToStock);
        // Partial fits continue. Requesting 100 with 30 returned moves 70.
        if(returnAmount == amountToStock) {
            player.sendMessage(ChatColor.RED + "This shop is full.");
            return;
        }

        // Only the part that fits is taken from the owner.
        final int amountToRemoveFromInventory = amountToStock - returnAmount;
        
        // Checked against the reduced amount, so an owner holding 70 can still stock when 100 was
        // requested and 70 fit.
        final boolean hasEnough = hasPlayerGotItems(player, shop.getItemStack(), amountToRemoveFromInventory);
                
        if (!hasEnough) {
            player.sendMessage(ChatColor.RED + "You do not have " + ChatColor.GOLD + amountToRemoveFromInventory + " " + shop.getItemStack().getType());
            return;
        }
                
        // Items are removed from the inventory before the shop stock grows by the same count.
        removePlayerItems(player, shop.getItemStack(), amountToRemoveFromInventory);
        //add all items to stock:
        shop.addStock(amountToRemoveFromInventory);
        
        // refresh the buy limit:
        shop.setBuyLimit(shop.getBuyLimit());
        
        // Reports the amount actually moved, which may be less than requested.
        player.sendMessage(ChatColor.GREEN + "Added " + ChatColor.GOLD + amountToRemoveFromInventory + " " + shop.getItemStack().getType().name() + ChatColor.GREEN + " to the shop stock");
    }

    private void removeStockFromShop(Player player, String[] args) {

        // The amount takes "all" or a count with an optional "s" stack suffix.
        if (args.length == 1) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop removestock <amount>");
            player.sendMessage(ChatColor.GREEN + "Add " + ChatColor.GOLD + "s" + ChatColor.GREEN + " directly after the amount to indicate stacks");
            return;
        }
        
        // Stock is taken from the last clicked shop.
        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();
        
        if (lastClickedBlock == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to remove stock.");
            return;
        }
        
        final Shop shop = context.getShop(lastClickedBlock.getLocation());
        
        if (shop == null) {
            player.sendMessage(ChatColor.RED + "You must click a shop sign in which to remove stock.");
            return;
        }
        
        // Only the owner may withdraw stock.
        if ( !shop.getOwner().equalsIgnoreCase(player.getName())) {
            player.sendMessage(ChatColor.RED + "You are not the owner of this shop.");
            return;
        }
        
        // Not final because it is clamped to the current stock below.
        Integer amountToRemove;
        
        // "all" on an empty shop yields 0 and is then reported as an invalid amount.
        if (args[1].equalsIgnoreCase("all")) {
            amountToRemove = shop.getStockCount();
        }
        else {
            amountToRemove = calculateInput(shop.getItemStack(), args[1]);
        }
        
        // Rejects parse failures and non-positive counts.
        if (amountToRemove == null || amountToRemove < 1) {
            player.sendMessage(ChatColor.RED + "Invalid amount specified: " + ChatColor.GREEN + args[1]);
            return;
        }
        
        // Over-large requests are trimmed to the stock on hand. Asking for 200 with 150 in stock
        // gives 150.
        amountToRemove = (amountToRemove <= shop.getStockCount()) ? amountToRemove : shop.getStockCount();
                
        // A clone with the chosen amount is given, leaving the shop's template stack unchanged.
        ItemStack stackToGive = shop.getItemStack().clone();
        stackToGive.setAmount(amountToRemove);

        // Leftovers that do not fit are returned by addItem and stay in the shop.
        Map<Integer, ItemStack> returnedItems = player.getInventory().addItem(stackToGive);
        int amountReturned = 0;
        // Leftovers may be spread over several entries, so their amounts are summed.
        if (!returnedItems.isEmpty()) {

            for (Map.Entry<Integer, ItemStack> entry : returnedItems.entrySet()) {
                amountReturned += entry.getValue().getAmount();
            }
        }

        //send message to player about items that did not fit
        if (amountReturned > 0) {
            player.sendMessage(ChatColor.GOLD + String.valueOf(amountReturned) + ChatColor.GREEN + " items were not added to your inventory. You do not have enough space.");
        }

        // For example, removing 150 with 22 returned takes 128 out of stock.
        final int amountRemoved = amountToRemove - amountReturned;

        // Stock decreases only by what reached the owner's inventory.
        shop.removeStock(amountRemoved);
        
        // even if buy limit = 0, update it on update stock:
        shop.setBuyLimit(shop.getBuyLimit());
        // Reports the amount actually transferred.
        player.sendMessage(ChatColor.GREEN + "Removed " + ChatColor.GOLD + amountRemoved + " " + shop.getItemStack().getType().name() + ChatColor.GREEN + " from the shop stock");
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Find Methods">
    public void findShop(final Player player, String[] args) {
        
        // A material name or numeric ID is required.
        if (args.length == 1) {
            player.sendMessage(ChatColor.DARK_GREEN + "useage: " + ChatColor.GOLD + "/shop find <material>");
            return;
        }        
        
        // check if arg is a material
        Material foundMaterial = Material.getMaterial(args[1].toUpperCase());
        
        // Name lookup comes first. Numeric text is tried as a legacy material ID only when no name
        // matches.
        if ( foundMaterial == null ) {
            
            try {
                // check if arg is int id
                int materialId = Integer.parseInt(args[1]);
                // Material.getMaterial(int) is the legacy ID lookup and returns null for unknown
                // IDs.
                foundMaterial = Material.getMaterial(materialId);
            }

            catch ( NumberFormatException ignored ) {  }
        }
        
        // Reached when the argument is neither a known name nor a known numeric ID.
        if ( foundMaterial == null ) {
            player.sendMessage(ChatColor.RED + "Unknown material name or ID: " + ChatColor.GOLD + args[1]);
            return;
        }
        
        // Copied into a final local so the anonymous Runnable can capture it.
        final Material searchMaterial = foundMaterial;
        
        // The search over all shops runs in an async task, and its reply is sent from that thread.
        context.getPlugin().getServer().getScheduler().runTaskAsynchronously(context.getPlugin(), new Runnable() {
            @Override
            public void run() {
                
                StringBuilder response = new StringBuilder();          
                // A snapshot array of the registered shops, iterated in whatever order the values
                // collection gives.
                Shop[] shops = context.getShops().values().toArray(new Shop[context.getShops().values().size()]);

                for (int i = 0; i < shops.length; i++) {

                    // Only shops with a positive buy price are listed, meaning shops a player can
                    // buy from. Their stock is shown even when it is zero.
                    if ((shops[i].getItemStack().getType() == searchMaterial) && shops[i].getBuyPrice() > 0.0D) {
                        if (response.length() > 0) {
                            response.append(ChatColor.WHITE).append(", ");
                        }

                        // Each entry is "owner has count", separated by white commas.
                        response.append(ChatColor.GRAY).append(shops[i].getOwner()).append(" has ").append(ChatColor.GREEN).append(shops[i].getStockCount());
                    }
                }

                // An empty builder means no shop matched, so a single notice is sent.
                if ( response.toString().isEmpty() ) {
                    player.sendMessage(ChatColor.GREEN + "No shops have been found selling that item.");
                }
                else {
                    player.sendMessage(response.toString());
                }                
            }            
        });

    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Create Shop">
    private void createShop(Player player) {
        
        // Creation requires the create permission before any block checks.
        if (!player.hasPermission(PermNode.Create.getNode())) {
            player.sendMessage(ChatColor.RED + "You do not have permission to create a shop.");
            return;
        }
        
        // The player must have clicked the wall sign that will become the shop.
        final BlockShopPlayer bsPlayer = context.getPlayer(player);
        final Block lastClickedBlock = bsPlayer.getLastClickedBlock();
        
        // Only wall signs qualify. Any other clicked block, or none, falls through to the
        // instruction message at the end.
        if (lastClickedBlock != null && lastClickedBlock.getType() == Material.WALL_SIGN) {
            
            // Reads the sign's facing data through the legacy MaterialData Sign class.
            Sign shopSign = (Sign)lastClickedBlock.getState().getData();
            
            BlockFace attachedFace = shopSign.getAttachedFace();
            // The attached face points from the sign to the block it hangs on, which must be a
            // shop container.
            Block attachedBlock = lastClickedBlock.getRelative(attachedFace);
            
            boolean isValidBlockType = false;
            
            // Valid containers are the materials listed by ShopType.
            for ( ShopType type : ShopType.values() ) {
                if ( type.getMaterial() == attachedBlock.getType() ) {
                    isValidBlockType = true;
                    break;
                }
            }
            
            // attached block is not a container:
            if ( !isValidBlockType ) {
                // The list of valid block types comes from ShopHelper.
                StringBuilder response = new StringBuilder().append(ChatColor.RED)
                    .append("Invalid Block. Valid Block types are: ")
                    .append(ShopHelper.getShopBlockTypes());
                
                player.sendMessage(response.toString());
                return;
            }
            
            // there is already a shop on the same location:
            Shop potentialShop = context.getShop(lastClickedBlock.getLocation());
            
            // A sign that is already registered cannot become a second shop.
            if (potentialShop != null) {
                player.sendMessage(ChatColor.RED + "This sign is already a shop.");
                return;
            } 
            
            // check every face besides the signs' facing (and attached: south, east, north, west)
            // that there isn't a shop:
            BlockFace[] faces = { BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST };
            
            // The neighbour of the container in the sign's facing direction is the clicked sign
            // itself, already checked above, so it is skipped. The other three horizontal
            // neighbours are scanned for an existing shop sign on the same container.
            for ( BlockFace face : faces ) {
                
                if ( face != shopSign.getFacing() ) {                
                    Block checkBlock = attachedBlock.getRelative(face);
                    
                    if ( context.getShop(checkBlock.getLocation()) != null ) {
                        player.sendMessage(ChatColor.RED + "A shop already exists on this block.");
                        return;
                    }
                }
                
            }
            
            // ensure the player has something in their hand:
            if ( player.getItemInHand().getType() == Material.AIR ) {
                // The held item becomes the shop's traded item, so an empty hand is refused.
                player.sendMessage(ChatColor.RED + "You must place the item in your hand that you wish to sell.");
                return;
            }
            
            // Each shop gets its own file, named from a fresh ID supplied by context, under the
            // plugin's data folder in "shops".
            int fileId = context.getNewFileId();
            File file = new File(context.getPlugin().getDataFolder() + File.separator + "shops" + File.separator + fileId + ".shop");
            
            // The numeric constructor arguments all start at zero, matching the zeros written by
            // saveNewShopToDisk. ShopType.valueOf needs a ShopType constant named exactly like the
            // container's material and throws IllegalArgumentException otherwise. The held item is
            // cloned so later changes to the player's hand do not alter the shop.
            Shop shop = new Shop(context,
                    file,
                    0,
                    0.0,
                    0.0,
                    0,
                    ShopType.valueOf(attachedBlock.getType().name()),
                    player.getItemInHand().clone(),
                    player.getName(),
                    context.toThinLocation(lastClickedBlock.getLocation()));

            // The sign text is refreshed first. The shop is then registered in memory, so it is
            // usable at once, before the async save writes its file.
            shop.updateSign();
            context.addShop(shop);
            saveNewShopToDisk(shop);

            player.sendMessage(ChatColor.GREEN + "Shop created successfully!");
            return;
        }
        
        // Reached when no block was clicked or the clicked block is not a wall sign.
        StringBuilder errorMsg = new StringBuilder().append(ChatColor.RED)
                .append("Left-click a WALL SIGN attached to one of the following blocks to create a shop: ")
                .append(ShopHelper.getShopBlockTypes());
                
        player.sendMessage(errorMsg.toString());
    }
    // </editor-fold>
    
    private String[] helpMessage() {
        
        // Built as a list and returned as an array so sendMessage sends one chat line per entry.
        List<String> helpLines = new ArrayList<>();
        
        String title = ChatColor.GREEN + "[" + ChatColor.LIGHT_PURPLE + " BlockShop Help " + ChatColor.GREEN + "]=-";
        helpLines.add(title);
        
        String buy = ChatColor.GOLD + "/shop buy <amount>" + ChatColor.WHITE + " buy items from the shop.";
        helpLines.add(buy);
        
        String sell = ChatColor.GOLD + "/shop sell <amount>" + ChatColor.WHITE + " sell items from to shop.";
        helpLines.add(sell);
        
        String find = ChatColor.GOLD + "/shop find <material or ID>" + ChatColor.WHITE + " Find players selling an item.";
        helpLines.add(find);

        String create = ChatColor.GOLD + "/shop create" + ChatColor.WHITE + " Create a new shop.";
        helpLines.add(create);
 
        String buyprice = ChatColor.GOLD + "/shop buyprice <amount>" + ChatColor.WHITE + " Set the buy price for the shop.";
        helpLines.add(buyprice);
        
        String sellprice = ChatColor.GOLD + "/shop sellprice <amount>" + ChatColor.WHITE + " Set the sell price for the shop.";
        helpLines.add(sellprice);
        
        String addStock = ChatColor.GOLD + "/shop addstock <amount>" + ChatColor.WHITE + " Add stock to a shop.";
        helpLines.add(addStock);
        
        String removeStock = ChatColor.GOLD + "/shop removestock <amount>" + ChatColor.WHITE + " Remove stock from a shop.";
        helpLines.add(removeStock);

        String buylimit = ChatColor.GOLD + "/shop buylimit <amount>" + ChatColor.WHITE + " Limit the sell amount.";
        helpLines.add(buylimit);

        // The line order here is the order players see.
        return helpLines.toArray(new String[helpLines.size()]);
    }

    /**
     * The method lock covers only scheduling the task. The file write happens later on the async
     * thread.
     */
    private synchronized void saveNewShopToDisk(final Shop shop) {
        
        context.getPlugin().getServer().getScheduler().runTaskAsynchronously(context.getPlugin(), new Runnable() {
            @Override
            public void run() {
                // Locks on the shop's File object, so writers that synchronize on the same object
                // do not overlap.
                synchronized (shop.getFile()) {
                
                    // ConfigAccessor wraps the shop's file and provides the YAML configuration
                    // that is written.
                    ConfigAccessor configAccessor = new ConfigAccessor(context.getPlugin(), shop.getFile());                    
                    FileConfiguration fileConfig = configAccessor.getConfig();

                    // Stock, prices and buy limit are written as zero, the starting values of a
                    // newly created shop.
                    fileConfig.set("stock", 0);
                    fileConfig.set("buyPrice", 0);
                    fileConfig.set("sellPrice", 0);
                    fileConfig.set("buyLimit", 0);
                    fileConfig.set("type", shop.getShopType().name());
                    fileConfig.set("itemStack", shop.getItemStack());
                    fileConfig.set("owner", shop.getOwner());
                    // Location fields come from the shop's stored location, split into x, y, z and
                    // world keys.
                    fileConfig.set("location.x", shop.getLocation().getX());
                    fileConfig.set("location.y", shop.getLocation().getY());
                    fileConfig.set("location.z", shop.getLocation().getZ());
                    fileConfig.set("location.world", shop.getLocation().getWorld());

                    // Nothing reaches disk until this call.
                    configAccessor.saveConfig();
                }
            }
        });
    }
  
    // <editor-fold defaultstate="collapsed" desc="Helper Methods">
    private Integer calculateInput(ItemStack itemStack, String amountString) {
        
        // Lowercasing lets "2S" count as stacks too.
        amountString = amountString.toLowerCase();
        
        // Only a trailing "s" switches to stack counting.
        boolean isUsingStacks = amountString.endsWith("s");
        
        int amount;
        
        try {
            // Every "s" is removed before parsing, so "1s2" parses as 12 but is not counted as
            // stacks. Negative numbers parse and are left for callers to reject. Text outside int
            // range makes parseInt throw, giving null.
            amount = Integer.parseInt(amountString.replaceAll("s", ""));
        }
        catch (Exception ex) {
            return null;
        }
        
        // For example, "3s" with a max stack size of 16 gives 48, while "3" gives 3. The stack
        // multiplication is plain int arithmetic.
        return (isUsingStacks ? (itemStack.getMaxStackSize() * amount) : amount);
    }
    
    /**
     * Returns true as soon as matching slots add up to the requested amount, without scanning the
     * rest of the inventory.
     */
    private boolean hasPlayerGotItems(Player player, ItemStack itemStack, int amountToCompare) {
        
        ItemStack[] playerInventory = player.getInventory().getContents();
        // The comparator is set to amount 1 and has its repair cost removed, so equals matches
        // stacks that differ only in count or repair cost.
        ItemStack comparator = itemStack.clone();

        comparator.setAmount(1);
        context.removeItemRepairCost(comparator);
        
        int amountFound = 0;           
        
        for ( int i = 0; i < playerInventory.length; i++ ) {
            
            ItemStack slot = playerInventory[i];

            // Empty slots are null in the contents array and are skipped.
            if (slot != null) {

                // Each slot is normalized on a clone, so the real inventory stack keeps its amount
                // and repair cost.
                ItemStack slotDupe = slot.clone();

                slotDupe.setAmount(1);
                context.removeItemRepairCost(slotDupe);

                if (slotDupe.equals(comparator)) {

                    // The real slot amount is added, not the normalized 1.
                    amountFound += slot.getAmount();

                    // For example, a request for 70 with slots of 64 and 10 returns true at the
                    // second slot.
                    if (amountFound >= amountToCompare) {

                        return true;
                    }
                }
            }
        }
        
        // Reached when the whole inventory holds fewer matching items than requested.
        return false;
    }
    
    /**
     * Sums matching items across all slots, using the same normalization as hasPlayerGotItems but
     * with no early exit.
     */
    private int countPlayerItems(Player player, ItemStack itemStack) {
        
        ItemStack[] playerInventory = player.getInventory().getContents();
        ItemStack comparator = itemStack.clone();
        
        // Amount 1 and no repair cost make equals depend only on the item's type and remaining
        // data.
        comparator.setAmount(1);
        
        context.removeItemRepairCost(comparator);

        int amountFound = 0;
        
        for ( int i = 0; i < playerInventory.length; i++ ) {
            
            ItemStack slot = playerInventory[i];
            
            if (slot != null) {
                
                ItemStack slotDupe = slot.clone();
                slotDupe.setAmount(1);
                
                context.removeItemRepairCost(slotDupe);

                // The real amount is added, so a slot of 32 counts as 32.
                if (slotDupe.equals(comparator)) {
                    amountFound += slot.getAmount();
                }
            }            
        }
        
        return amountFound;
    }
    
    /**
     * Takes items from slots in inventory order until the count is reached. Callers check
     * availability first, because a shortfall just empties every matching slot and returns without
     * notice.
     */
    public void removePlayerItems(Player player, ItemStack itemStack, int amountToRemove) {
        
        ItemStack[] playerInventory = player.getInventory().getContents();
        ItemStack comparator = itemStack.clone();
        
        comparator.setAmount(1);        
        // Same normalization as the other helpers, so the items removed are exactly those that
        // were counted.
        context.removeItemRepairCost(comparator);
        
        int amountRemoved = 0;        
        
        // Earlier slots are emptied first. Removing 70 from slots of 64 and 10 empties the first
        // and leaves 4 in the second.
        for ( int i = 0; i < playerInventory.length; i++ ) {
            
            final ItemStack slot = playerInventory[i];
            
            if (slot != null) {
                
                ItemStack slotDupe = slot.clone();
                slotDupe.setAmount(1);
                
                context.removeItemRepairCost(slotDupe);
                
                if (slotDupe.equals(comparator)) {
                    
                    // slot and playerInventory[i] are the same object, so this loop stops once the
                    // stack reaches zero and the outer loop moves to the next slot.
                    while (slot.getAmount() >= 1) {
                        
                        playerInventory[i].setAmount(playerInventory[i].getAmount() -1);
                        // Writing the changed stack back with setItem applies the change to the
                        // live inventory, since the contents array may not reflect it on its own.
                        player.getInventory().setItem(i, playerInventory[i]); // update the actual inv
                        
                        amountRemoved++;
                        
                        // The stop test is equality, checked only after a decrement, so callers
                        // pass at least 1.
                        if (amountRemoved == amountToRemove) {
                            return;
                        }
                    }
                }
            }
        }
    }

    // </editor-fold>
}
