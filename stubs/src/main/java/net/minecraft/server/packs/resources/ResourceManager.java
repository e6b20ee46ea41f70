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

import org.jetbrains.annotations.Nullable;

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

    /**
     * A file that the game loads to draw or play: a missing one fails the draw or the play. The
     * game's own (minecraft) files are in its jar, which the stand-in does not have: null for those.
     */
    @Nullable
    public Resource require(Identifier id) {
        if (id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE)) return null;
        return getResource(id).orElseThrow(() -> new IllegalStateException("Missing file " + pathOf(id)));
    }

    /** The file of that id in the folder, with the extension: textures/x.png for the texture x. */
    @Nullable
    public Resource require(String folder, Identifier id, String extension) {
        return require(Identifier.fromNamespaceAndPath(id.getNamespace(), folder + id.getPath() + extension));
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
