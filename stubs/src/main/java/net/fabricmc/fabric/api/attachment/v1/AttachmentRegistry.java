// Stand-in for the host's AttachmentRegistry: creates attachment types and remembers them by id.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new ConcurrentHashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> AttachmentType<A> create(Identifier id) {
        return create(id, builder -> {
        });
    }

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> configure) {
        Builder<A> builder = new Builder<>();
        configure.accept(builder);
        AttachmentType<A> type = new AttachmentType<>(id, builder.codec, builder.copyOnDeath, builder.initializer,
                builder.syncCodec, builder.syncPredicate);
        if (TYPES.putIfAbsent(id, type) != null) {
            throw new IllegalStateException("Attachment type registered twice: " + id);
        }
        return type;
    }

    /** The type whose id prints as the given text (e.g. "homesweathome:last_home"). */
    @Nullable
    public static AttachmentType<?> byName(String id) {
        for (AttachmentType<?> type : TYPES.values()) {
            if (type.identifier().toString().equals(id)) return type;
        }
        return null;
    }

    public static Collection<AttachmentType<?>> all() {
        return List.copyOf(TYPES.values());
    }

    public static final class Builder<A> {
        @Nullable private Codec<A> codec;
        private boolean copyOnDeath;
        @Nullable private Supplier<A> initializer;
        @Nullable private StreamCodec<?, A> syncCodec;
        @Nullable private AttachmentSyncPredicate syncPredicate;

        private Builder() {
        }

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> syncWith(StreamCodec<?, A> codec, AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.syncPredicate = predicate;
            return this;
        }
    }
}
