// Stand-in for the host's FabricLoader: answers which mods were found on the class path.
package net.fabricmc.loader.api;

import java.util.Optional;

import standin.Loader;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return Loader.mod(id) != null;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(Loader.mod(id));
    }
}
