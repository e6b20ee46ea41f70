// Stand-in for the host's DimensionType: the facts of a dimension the stand-in uses (sky light, height),
// hard-wired for the vanilla three and read from data/<ns>/dimension(_type)/<name>.json for the others.
package net.minecraft.world.level.dimension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Minecraft's dimension type carries many more fields, such as logical height and ambient light.
 * This stub keeps only these five.
 */
public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height, String skybox) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, -64, 384);
    public static final DimensionType NETHER = new DimensionType(false, true, 0, 256, "none");
    public static final DimensionType END = new DimensionType(false, false, 0, 256, "end");

    /** The sky the client draws: "overworld" unless given ("end", "none"). */
    public DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
        this(hasSkyLight, hasCeiling, minY, height, "overworld");
    }

    private static final Pattern DIMENSION_FILE = Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json");

    /** The type of the level with this key: vanilla ones built in, others read from their data files. */
    public static DimensionType forLevel(ResourceKey<Level> key) {
        if (key == Level.OVERWORLD) {
            return OVERWORLD;
        }
        if (key == Level.NETHER) {
            return NETHER;
        }
        if (key == Level.END) {
            return END;
        }
        Identifier id = key.identifier();
        // Minecraft resolves dimensions from a registry filled by data packs. This stub reads the
        // JSON directly from the class path and throws when the file is absent.
        JsonObject dimension = readJson("data/" + id.getNamespace() + "/dimension/" + id.getPath() + ".json");
        if (dimension == null) {
            throw new IllegalStateException("No dimension file for " + id);
        }
        JsonElement type = dimension.get("type");
        if (type != null && type.isJsonObject()) {
            return fromJson(type.getAsJsonObject());
        }
        Identifier typeId = type == null ? id : Identifier.parse(type.getAsString());
        switch (typeId.toString()) {
            case "minecraft:overworld", "minecraft:overworld_caves":
                return OVERWORLD;
            case "minecraft:the_nether":
                return NETHER;
            case "minecraft:the_end":
                return END;
            default:
                break;
        }
        JsonObject json = readJson("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
        if (json == null) {
            throw new IllegalStateException("No dimension type file for " + typeId + " (used by " + id + ")");
        }
        return fromJson(json);
    }

    private static DimensionType fromJson(JsonObject json) {
        // Absent fields fall back to defaults here. Minecraft's codec rejects a dimension type
        // that lacks has_skylight, has_ceiling, min_y or height.
        boolean sky = json.has("has_skylight") && json.get("has_skylight").getAsBoolean();
        boolean ceiling = json.has("has_ceiling") && json.get("has_ceiling").getAsBoolean();
        int minY = json.has("min_y") ? json.get("min_y").getAsInt() : 0;
        int height = json.has("height") ? json.get("height").getAsInt() : 256;
        String skybox = json.has("skybox") ? json.get("skybox").getAsString() : "overworld";
        return new DimensionType(sky, ceiling, minY, height, skybox);
    }

    private static JsonObject readJson(String resource) {
        InputStream in = DimensionType.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The keys of every data/<ns>/dimension/<name>.json on the class path, sorted. */
    public static List<ResourceKey<Level>> discoverDimensions() {
        TreeSet<Identifier> found = new TreeSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            Path path = Path.of(entry);
            if (Files.isDirectory(path)) {
                Path data = path.resolve("data");
                if (Files.isDirectory(data)) {
                    try (Stream<Path> files = Files.walk(data, 3)) {
                        files.forEach(file -> match(path.relativize(file).toString().replace(File.separatorChar, '/'), found));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            } else if (Files.isRegularFile(path) && entry.endsWith(".jar")) {
                try (ZipFile zip = new ZipFile(path.toFile())) {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        match(entries.nextElement().getName(), found);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        List<ResourceKey<Level>> keys = new ArrayList<>();
        for (Identifier id : found) {
            keys.add(ResourceKey.create(Registries.DIMENSION, id));
        }
        return keys;
    }

    private static void match(String name, TreeSet<Identifier> found) {
        Matcher m = DIMENSION_FILE.matcher(name);
        if (m.matches()) {
            found.add(Identifier.fromNamespaceAndPath(m.group(1), m.group(2)));
        }
    }
}
