// Stand-in for the host's ValueInput: a key/value source that block entities and entities load from.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    float getFloatOr(String key, float fallback);

    /** Decodes the value under this key; empty when absent or unreadable. */
    <T> Optional<T> read(String key, Codec<T> codec);
}
