/*
 * Keeps a per-entity stack of return points as a persistent Fabric attachment, saved through
 * Codecs. The stacks are immutable: push and pop return new stacks, which callers must write back
 * with set. set removes the attachment when the stack is empty, so get treats no attachment and an
 * empty stack the same way.
 */
package com.fensavo.homesweathome.pocket;

import com.fensavo.homesweathome.HomeSweatHome;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Per-entity stack of return points, one pushed per pocket entry, capped at MAX_DEPTH. */
public final class ReturnAttachments {

    /**
     * When the stack is full, push drops the bottom entry; the 17th push removes index 0 and keeps
     * the newest 16.
     */
    private static final int MAX_DEPTH = 16;

    /**
     * The attachment is persistent, so it is saved with the entity, and it starts out empty.
     */
    public static final AttachmentType<ReturnStack> RETURN_STACK = AttachmentRegistry.create(
            HomeSweatHome.id("return_stack"),
            builder -> builder.persistent(ReturnStack.CODEC).initializer(ReturnStack::empty));

    private ReturnAttachments() {
    }

    /**
     * The empty body still triggers static initialisation, which creates RETURN_STACK.
     */
    public static void register() {
    }

    public static ReturnStack get(Entity entity) {
        ReturnStack stack = entity.getAttached(RETURN_STACK);
        return stack != null ? stack : ReturnStack.empty();
    }

    public static void set(Entity entity, ReturnStack stack) {
        if (stack.isEmpty()) {
            entity.removeAttached(RETURN_STACK);
        } else {
            entity.setAttached(RETURN_STACK, stack);
        }
    }

    public record ReturnTarget(ResourceKey<Level> level, Vec3 pos, float yaw, float pitch) {
        /**
         * Encodes the dimension key as an entry of the dimension registry.
         */
        private static final Codec<ResourceKey<Level>> LEVEL_KEY_CODEC =
                ResourceKey.codec(Registries.DIMENSION);

        public static final Codec<ReturnTarget> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                LEVEL_KEY_CODEC.fieldOf("level").forGetter(ReturnTarget::level),
                Vec3.CODEC.fieldOf("pos").forGetter(ReturnTarget::pos),
                Codec.FLOAT.fieldOf("yaw").forGetter(ReturnTarget::yaw),
                Codec.FLOAT.fieldOf("pitch").forGetter(ReturnTarget::pitch)
        ).apply(instance, ReturnTarget::new));
    }

    public record ReturnStack(List<ReturnTarget> targets) {
        public static final Codec<ReturnStack> CODEC =
                ReturnTarget.CODEC.listOf().xmap(ReturnStack::new, ReturnStack::targets);

        public ReturnStack {
            // Copying makes every stack unmodifiable and independent of the list passed in,
            // including pop's subList view; List.copyOf also rejects null elements.
            targets = List.copyOf(targets);
        }

        public static ReturnStack empty() {
            return new ReturnStack(List.of());
        }

        public boolean isEmpty() {
            return targets.isEmpty();
        }

        public Optional<ReturnTarget> peek() {
            // The top of the stack is the last list element.
            return isEmpty() ? Optional.empty() : Optional.of(targets.getLast());
        }

        public ReturnStack push(ReturnTarget target) {
            List<ReturnTarget> updated = new ArrayList<>(targets);
            if (updated.size() >= MAX_DEPTH) updated.removeFirst();
            updated.add(target);
            return new ReturnStack(updated);
        }

        public ReturnStack pop() {
            // Popping an empty stack returns the same instance.
            return isEmpty() ? this : new ReturnStack(targets.subList(0, targets.size() - 1));
        }
    }
}
