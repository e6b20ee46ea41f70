// Stand-in for the host's TeleportTransition: where an entity goes (level, spot, motion, facing) and what runs after.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
                                 PostTeleportTransition postTeleportTransition) {
    /** Nothing more to do after the move. */
    public static final PostTeleportTransition DO_NOTHING = entity -> {
    };
    /** Keeps the destination loaded around the entity (every chunk is loaded here, so nothing to do). */
    public static final PostTeleportTransition PLACE_PORTAL_TICKET = entity -> {
    };

    public TeleportTransition(ServerLevel newLevel, Entity entity, PostTeleportTransition post) {
        this(newLevel, entity.position(), Vec3.ZERO, entity.getYRot(), entity.getXRot(), post);
    }

    @FunctionalInterface
    public interface PostTeleportTransition {
        void onTransition(Entity entity);

        default PostTeleportTransition then(PostTeleportTransition next) {
            return entity -> {
                this.onTransition(entity);
                next.onTransition(entity);
            };
        }
    }
}
