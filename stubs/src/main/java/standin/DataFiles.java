// Stand-in for the host's data-pack reading (DataFiles): finds data/<ns>/<kind>/<name>.json files in every class-path root (directories and jars).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class DataFiles {
    private DataFiles() {
    }

    /** The ids (ns:name) of every data/<ns>/<kind>/<name>.json on the class path, sorted. */
    public static Set<Identifier> ids(String kind) {
        return ids(kind, false);
    }

    /** As {@link #ids(String)}; with nested, names may hold folders (ns:blocks/urn). */
    public static Set<Identifier> ids(String kind, boolean nested) {
        Pattern pattern = Pattern.compile("data/([^/]+)/" + Pattern.quote(kind) + "/(" + (nested ? ".+" : "[^/]+") + ")\\.json");
        Set<Identifier> found = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
        // Only the roots named in java.class.path are scanned, while the game gathers its data
        // packs through its resource manager, including a world's datapacks folder.
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root.resolve("data"))) {
                    try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                        files.forEach(file -> match(pattern,
                                root.relativize(file).toString().replace(File.separatorChar, '/'), found));
                    }
                } else if (Files.isRegularFile(root) && entry.endsWith(".jar")) {
                    try (ZipFile zip = new ZipFile(root.toFile())) {
                        Enumeration<? extends ZipEntry> entries = zip.entries();
                        while (entries.hasMoreElements()) match(pattern, entries.nextElement().getName(), found);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /** Reads data/<ns>/<kind>/<path>.json from the class path as JSON, or null if absent. */
    @Nullable
    public static JsonElement read(String kind, Identifier id) {
        String resource = "data/" + id.getNamespace() + "/" + kind + "/" + id.getPath() + ".json";
        InputStream in = ClassLoader.getSystemResourceAsStream(resource);
        if (in == null) return null;
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void match(Pattern pattern, String path, Set<Identifier> found) {
        Matcher m = pattern.matcher(path);
        if (m.matches()) found.add(Identifier.fromNamespaceAndPath(m.group(1), m.group(2)));
    }
}
