package me.weldeza.blockshop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Locale;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the plug-in on the stand-in server from its plugin.yml, and plays the players through the
 * console's actions. alice owns a gold-block shop for diamonds at 0 64 1; bob may buy and sell.
 */
abstract class PluginFixture {

    @TempDir
    File dir;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        boot();
        run("join bob", "perm bob blockshop.buy", "perm bob blockshop.sell", "money bob 1000");
        shop("alice", 0, "DIAMOND 256");
    }

    private void boot() throws Exception {
        PrintStream print = new PrintStream(out, true, "UTF-8");
        server = new Server(dir, print);
        server.loadPlugin(getClass().getClassLoader());
        console = new Console(server, print);
    }

    /** Stops the server and starts a new one on the same folder. */
    void restart() throws Exception {
        server.stop();
        boot();
    }

    /** What the lines printed, players' messages included. */
    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            console.execute(line);
        }
        return out.toString("UTF-8");
    }

    /** run, on a server whose default number format writes decimals with a comma. */
    String runWithCommaDecimals(String... lines) throws Exception {
        Locale locale = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
        try {
            return run(lines);
        } finally {
            Locale.setDefault(Locale.Category.FORMAT, locale);
        }
    }

    String shop(String owner, int x, String item) throws Exception {
        return shop(owner, x, "GOLD_BLOCK", item);
    }

    /** A new owner with the item in hand creates a shop on the block at x 64 0, its sign at x 64 1. */
    String shop(String owner, int x, String block, String item) throws Exception {
        return run("join " + owner, "perm " + owner + " blockshop.create", "give " + owner + " " + item,
                "place " + x + " 64 0 " + block, "place " + x + " 64 1 WALL_SIGN SOUTH",
                "click " + owner + " " + x + " 64 1", owner + " /shop create");
    }

    static void has(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), "expected \"" + text + "\" in:\n" + output);
        }
    }

    File shopFile(int id) {
        return new File(dir, "plugins/BlockShop/shops/" + id + ".shop");
    }
}
