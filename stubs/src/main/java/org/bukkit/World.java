// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.yaml.snakeyaml.Yaml;

/** Blocks by position; a block never placed is AIR. The server keeps them in a file between starts. */
public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

    /**
     * Bukkit's World is an interface whose worlds the server creates; this stub is a plain class
     * built from a bare name.
     */
    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = Arrays.asList(x, y, z);
        Block block = blocks.get(key);
        if (block == null) {
            block = new Block(this, x, y, z);
            blocks.put(key, block);
        }
        return block;
    }

    /** Reads the blocks that save wrote, if the file exists. */
    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException {
        // Bukkit's World has no load(File) or save(File); this stub's own pair keeps the placed
        // blocks in a YAML file between server starts.
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            for (Map<String, Object> saved : (List<Map<String, Object>>) new Yaml().load(in)) {
                Block block = getBlockAt((Integer) saved.get("x"), (Integer) saved.get("y"), (Integer) saved.get("z"));
                block.place(Material.valueOf((String) saved.get("type")), saved.get("facing") == null ? null : BlockFace.valueOf((String) saved.get("facing")));
                block.setLines(((List<String>) saved.get("lines")).toArray(new String[4]));
            }
        }
    }

    /** Writes every block that is not AIR. */
    public void save(File file) throws IOException {
        List<Map<String, Object>> saved = new ArrayList<Map<String, Object>>();
        for (Map.Entry<List<Integer>, Block> entry : blocks.entrySet()) {
            Block block = entry.getValue();
            if (!block.isEmpty()) {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("x", entry.getKey().get(0));
                map.put("y", entry.getKey().get(1));
                map.put("z", entry.getKey().get(2));
                map.put("type", block.getType().name());
                map.put("facing", block.getFacing() == null ? null : block.getFacing().name());
                map.put("lines", Arrays.asList(block.getLines()));
                saved.add(map);
            }
        }
        Files.write(file.toPath(), new Yaml().dump(saved).getBytes(StandardCharsets.UTF_8));
    }
}
