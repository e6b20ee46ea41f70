// Stand-in for the host's ValueOutput: a key/value sink that block entities and entities save into.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    /** Encodes the value with the codec (nothing is written if encoding fails). */
    <T> void store(String key, Codec<T> codec, T value);
}
