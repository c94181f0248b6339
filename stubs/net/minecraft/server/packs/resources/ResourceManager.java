// Stand-in for the game's resource manager: plain, not the real code.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;
import org.slf4j.Logger;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** Reads data/<namespace>/<folder>/**.json from every root that holds a "data" folder (class path folders and jars by default). */
public class ResourceManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<Path> dataDirs;

    /** Each path is a "data" folder. */
    public ResourceManager(List<Path> dataDirs) { this.dataDirs = dataDirs; }

    /** Every "data" folder the class loader can see. */
    public static ResourceManager fromClassPath(ClassLoader loader) {
        List<Path> dirs = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
                }
                dirs.add(Path.of(uri));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list data folders", e);
        }
        return new ResourceManager(dirs);
    }

    /** This manager's folders plus the "data" folder of each pack folder in the given folder (by name; a later pack wins). */
    public ResourceManager withPacks(Path packs) {
        List<Path> dirs = new ArrayList<>(dataDirs);
        if (Files.isDirectory(packs)) {
            try (Stream<Path> list = Files.list(packs)) {
                list.sorted().map(p -> p.resolve("data")).filter(Files::isDirectory).forEach(dirs::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new ResourceManager(dirs);
    }

    /** The parsed JSON files under data/<namespace>/<folder>/, by namespace:relative-path-without-.json. */
    public Map<ResourceLocation, JsonElement> listJson(String folder) {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>();
        for (Path data : dataDirs) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String rel = dir.relativize(f).toString().replace('\\', '/');
                            try (Reader r = Files.newBufferedReader(f)) {
                                out.put(new ResourceLocation(ns.getFileName().toString().replace("/", ""), rel.substring(0, rel.length() - 5)), JsonParser.parseReader(r));
                            } catch (JsonParseException e) {
                                LOGGER.error("Couldn't parse data file {}: {}", f, e.getMessage());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
