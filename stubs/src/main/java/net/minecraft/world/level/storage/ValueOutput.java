// Stand-in for the host's ValueOutput: a key/value sink that block entities and entities save into.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

public interface ValueOutput {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    /** Encodes the value with the codec (nothing is written if encoding fails). */
    <T> void store(String key, Codec<T> codec, T value);

    default <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) store(key, codec, value);
    }

    /** A nested output under this key. */
    ValueOutput child(String key);

    void discard(String key);

    boolean isEmpty();
}
