// Stand-in for the host's RegistryAccess: finds every registry of the one game by its key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The game's registries: built-in ones and the data-driven ones (biomes, enchantments...). */
    Frozen INSTANCE = new Frozen() {
    };

    @Override
    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return BuiltInRegistries.lookup(key);
    }

    interface Frozen extends RegistryAccess {
    }
}
