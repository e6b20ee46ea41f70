// Stand-in for the host's MappedRegistry: the Registry kept as an ordered map plus a value -> holder map.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final @Nullable Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A registry whose missing ids look up {@code defaultId} instead (like air). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<T> add(ResourceKey<T> entry, T value) {
        // The game's MappedRegistry refuses new entries once it is frozen; this stub has no frozen
        // state, so add accepts entries at any time.
        if (!entry.isFor(key)) throw new IllegalArgumentException(entry + " does not belong to " + key);
        if (byId.containsKey(entry.identifier())) throw new IllegalStateException("Duplicate registration of " + entry);
        Holder.Reference<T> ref = new Holder.Reference<>(entry, value);
        byId.put(entry.identifier(), ref);
        byValue.putIfAbsent(value, ref);
        return ref;
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> referenceOf(T value) {
        return Optional.ofNullable(byValue.get(value));
    }

    @Override
    public @Nullable T defaultValue() {
        Holder.Reference<T> ref = defaultId == null ? null : byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    @Override
    public synchronized Stream<Holder.Reference<T>> listElements() {
        return List.copyOf(byId.values()).stream();
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
