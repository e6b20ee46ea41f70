// Stand-in for the host's ServerLivingEntityEvents: asked before a death and told after it.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    /** Every listener is asked; the death goes ahead only if all answer true. */
    public static final Event<AllowDeath> ALLOW_DEATH = Event.of(list -> (entity, source, amount) -> {
        boolean allow = true;
        for (AllowDeath l : list) {
            if (!l.allowDeath(entity, source, amount)) allow = false;
        }
        return allow;
    });
    public static final Event<AfterDeath> AFTER_DEATH = Event.of(list -> (entity, source) -> {
        for (AfterDeath l : list) l.afterDeath(entity, source);
    });

    private ServerLivingEntityEvents() {
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource damageSource, float damageAmount);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource damageSource);
    }
}
