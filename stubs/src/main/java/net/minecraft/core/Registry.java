// Stand-in for the host's Registry: an ordered map of id -> value and value -> id.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
    @Override
    ResourceKey<? extends Registry<T>> key();

    /** Adds a value under a new key; fails if the key is taken. */
    Holder.Reference<T> add(ResourceKey<T> key, T value);

    Optional<Holder.Reference<T>> get(Identifier id);

    /** The holder a registered value sits in. */
    Optional<Holder.Reference<T>> referenceOf(T value);

    /** The value looked up when an id is missing (air for blocks and items), or null. */
    @Nullable
    T defaultValue();

    @Override
    default Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return key.isFor(key()) ? get(key.identifier()) : Optional.empty();
    }

    default @Nullable Identifier getKey(T value) {
        return referenceOf(value).map(r -> r.key().identifier()).orElse(null);
    }

    default @Nullable T getValue(@Nullable Identifier id) {
        return id == null ? defaultValue() : get(id).map(Holder.Reference::value).orElse(defaultValue());
    }

    default @Nullable T getValue(@Nullable ResourceKey<T> key) {
        return key == null ? defaultValue() : get(key).map(Holder.Reference::value).orElse(defaultValue());
    }

    default Set<Identifier> keySet() {
        return listElements().map(r -> r.key().identifier()).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    default Stream<T> stream() {
        return listElements().map(Holder.Reference::value);
    }

    @Override
    default Iterator<T> iterator() {
        return stream().iterator();
    }

    default Holder<T> wrapAsHolder(T value) {
        return referenceOf(value).<Holder<T>>map(r -> r).orElseGet(() -> Holder.direct(value));
    }

    /** Values written by their id. */
    default Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(
                id -> get(id).<DataResult<T>>map(r -> DataResult.success(r.value()))
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                value -> {
                    // Encoding an unregistered value throws here, whereas the game's codec returns
                    // an error result for it; holderByNameCodec inherits this for direct holders.
                    Identifier id = getKey(value);
                    if (id == null) throw new IllegalStateException("Unregistered value in " + key() + ": " + value);
                    return id;
                });
    }

    /** Holders written by their id. */
    default Codec<Holder<T>> holderByNameCodec() {
        return byNameCodec().xmap(this::wrapAsHolder, Holder::value);
    }

    @SuppressWarnings("unchecked")
    static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        Registry<Object> r = (Registry<Object>) registry;
        r.add(ResourceKey.create(r.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.add(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.add(ResourceKey.create(registry.key(), id), value);
    }
}
