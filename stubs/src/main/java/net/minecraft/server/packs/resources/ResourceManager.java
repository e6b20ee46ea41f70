// Stand-in for the game's ResourceManager: finds assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final String root;

    public ResourceManager() {
        this("assets");
    }

    public ResourceManager(String root) {
        this.root = root;
    }

    private String pathOf(Identifier id) {
        return root + "/" + id.getNamespace() + "/" + id.getPath();
    }

    public Optional<Resource> getResource(Identifier id) {
        URL url = ClassLoader.getSystemResource(pathOf(id));
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    /** Every copy of the file on the class path, in class path order. */
    public List<Resource> getResourceStack(Identifier id) {
        List<Resource> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources(pathOf(id)))) found.add(new Resource(url));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
