// Stand-in for the host's Potion: a named brew and the effects it gives.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
