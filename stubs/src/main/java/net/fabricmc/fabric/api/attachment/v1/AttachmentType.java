// Stand-in for the host's AttachmentType: the id and options of one kind of attached data.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class AttachmentType<A> {
    private final Identifier identifier;
    @Nullable private final Codec<A> persistenceCodec;
    private final boolean copyOnDeath;
    @Nullable private final Supplier<A> initializer;
    @Nullable private final StreamCodec<?, A> syncCodec;
    @Nullable private final AttachmentSyncPredicate syncPredicate;

    AttachmentType(Identifier identifier, @Nullable Codec<A> persistenceCodec, boolean copyOnDeath,
            @Nullable Supplier<A> initializer, @Nullable StreamCodec<?, A> syncCodec,
            @Nullable AttachmentSyncPredicate syncPredicate) {
        this.identifier = identifier;
        this.persistenceCodec = persistenceCodec;
        this.copyOnDeath = copyOnDeath;
        this.initializer = initializer;
        this.syncCodec = syncCodec;
        this.syncPredicate = syncPredicate;
    }

    public Identifier identifier() {
        return identifier;
    }

    @Nullable
    public Codec<A> persistenceCodec() {
        return persistenceCodec;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    @Nullable
    public Supplier<A> initializer() {
        return initializer;
    }

    @Nullable
    public StreamCodec<?, A> syncCodec() {
        return syncCodec;
    }

    @Nullable
    public AttachmentSyncPredicate syncPredicate() {
        return syncPredicate;
    }

    @Override
    public String toString() {
        return "AttachmentType[" + identifier + "]";
    }
}
