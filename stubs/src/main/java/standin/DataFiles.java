// Stand-in for the game's data-pack reading: finds data/<ns>/<kind>/<name>.json files in every
// class-path root (directories and jars).
package standin;

import java.io.File;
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

public final class DataFiles {
    private DataFiles() {
    }

    /** The ids (ns:name) of every data/<ns>/<kind>/<name>.json on the class path, sorted. */
    public static Set<Identifier> ids(String kind) {
        Pattern pattern = Pattern.compile("data/([^/]+)/" + Pattern.quote(kind) + "/([^/]+)\\.json");
        Set<Identifier> found = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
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

    private static void match(Pattern pattern, String path, Set<Identifier> found) {
        Matcher m = pattern.matcher(path);
        if (m.matches()) found.add(Identifier.fromNamespaceAndPath(m.group(1), m.group(2)));
    }
}
