/*
 * Holds the label prefixes used on shop signs, plus two string helpers. One lists the shop block
 * materials for chat and the other converts a string's case.
 */
package me.weldeza.blockshop.core;

import org.bukkit.ChatColor;

public class ShopHelper {

    public static final String SIGN_BUY = "Buy: ";
    public static final String SIGN_SELL = "Sell: ";
    public static final String SIGN_STOCK = "Stock: ";

    public static final String SIGN_NOT_AVAILABLE = "N/A";

    public static String getShopBlockTypes() {
        StringBuilder response = new StringBuilder();

        // Builds green material names separated by white commas, with no separator after the last
        // entry, for example LAPIS_BLOCK, IRON_BLOCK, GOLD_BLOCK.
        for (int i = 0; i < ShopType.values().length; i++) {

            response.append(ChatColor.GREEN).append(ShopType.values()[i].getMaterial());

            if (i < ShopType.values().length-1) {
                response.append(ChatColor.WHITE).append(", ");
            }

        }

        return response.toString();
    }

    // util
    public static String toTitleCase(String string) {

        // Upper-cases only the first character and lower-cases the rest, so GOLD_BLOCK becomes
        // Gold_block. An empty string returns empty.
        String result = "";

        for (int i = 0; i < string.length(); i++) {

            String next = string.substring(i, i+1);

            if (i == 0) {
                result = result + next.toUpperCase();
            } else {
                result = result + next.toLowerCase();
            }
        }

        return result;
    }

}
