// Stand-in server's console (stubs/): typed lines play the players. Not part of any real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Runs a plug-in jar on the stand-in server and reads one action a line from standard input
 * until "stop" or the end of input; the README lists the actions.
 */
public final class Console {

    private final Server server;
    private final PrintStream out;
    private final Economy economy;

    public Console(Server server, PrintStream out) {
        this.server = server;
        this.out = out;
        this.economy = server.getServicesManager().load(Economy.class);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs/target/standin-server.jar <plug-in jar>");
            System.exit(2);
        }
        Server server = new Server(new File("."), System.out);
        server.loadPlugin(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        Console console = new Console(server, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.execute(line)) {
            // one action a line
        }
        server.stop();
    }

    /** Runs one action; false for "stop". A bad line prints one error line. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length > 1 && words[1].startsWith("/")) {
                server.dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
                return true;
            }
            switch (words[0]) {
                case "":
                    break;
                case "stop":
                    return false;
                case "join":
                    server.join(words[1]);
                    break;
                case "quit":
                    server.quit(player(words[1]));
                    break;
                case "perm":
                    player(words[1]).addPermission(words[2]);
                    break;
                case "money":
                    economy.depositPlayer(words[1], Double.parseDouble(words[2]));
                    break;
                case "balance":
                    out.println(words[1] + " has " + economy.getBalance(words[1]));
                    break;
                case "give":
                    give(player(words[1]), words);
                    break;
                case "hold":
                    player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                    break;
                case "inv":
                    ItemStack[] contents = player(words[1]).getInventory().getContents();
                    for (int i = 0; i < contents.length; i++) {
                        if (contents[i] != null) {
                            out.println(words[1] + " slot " + i + ": " + contents[i]);
                        }
                    }
                    break;
                case "place":
                    block(words, 1).place(Material.valueOf(words[4]), BlockFace.valueOf(words.length > 5 ? words[5] : "NORTH"));
                    break;
                case "click":
                    server.getPluginManager().callEvent(new PlayerInteractEvent(player(words[1]), Action.LEFT_CLICK_BLOCK, block(words, 2)));
                    break;
                case "break":
                    BlockBreakEvent event = new BlockBreakEvent(block(words, 2), player(words[1]));
                    server.getPluginManager().callEvent(event);
                    out.println(event.isCancelled() ? "break cancelled" : "broken");
                    if (!event.isCancelled()) {
                        event.getBlock().place(Material.AIR, null);
                    }
                    break;
                case "sign":
                    Block signBlock = block(words, 1);
                    if (signBlock.getType() != Material.WALL_SIGN) {
                        throw new IllegalArgumentException("no sign there");
                    }
                    Sign sign = (Sign) signBlock.getState();
                    out.println("sign: " + sign.getLine(0) + " | " + sign.getLine(1) + " | " + sign.getLine(2) + " | " + sign.getLine(3));
                    break;
                default:
                    out.println("unknown action: " + words[0]);
            }
        } catch (RuntimeException ex) {
            out.println("error: " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
        }
        return true;
    }

    /** give PLAYER MATERIAL[:DATA] AMOUNT [ENCHANTMENT:LEVEL]... [repair=COST] [firework=COLOR,COLOR...] */
    private void give(Player player, String[] words) {
        String[] type = words[2].split(":");
        ItemStack item = new ItemStack(Material.valueOf(type[0]), Integer.parseInt(words[3]), type.length > 1 ? Short.parseShort(type[1]) : 0);
        for (int i = 4; i < words.length; i++) {
            String[] option = words[i].split("[:=]");
            if (option[0].equals("repair")) {
                ItemMeta meta = item.getItemMeta();
                meta.setRepairCost(Integer.parseInt(option[1]));
                item.setItemMeta(meta);
            } else if (option[0].equals("firework")) {
                List<Color> colors = new ArrayList<Color>();
                for (String color : option[1].split(",")) {
                    colors.add(Color.valueOf(color));
                }
                FireworkMeta meta = (FireworkMeta) item.getItemMeta();
                meta.addEffect(new FireworkEffect(colors));
                item.setItemMeta(meta);
            } else {
                item.addUnsafeEnchantment(Enchantment.valueOf(option[0]), Integer.parseInt(option[1]));
            }
        }
        for (ItemStack rest : player.getInventory().addItem(item).values()) {
            out.println(rest.getAmount() + " did not fit in " + player.getName() + "'s inventory");
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Block block(String[] words, int from) {
        return server.getWorld("world").getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }
}
