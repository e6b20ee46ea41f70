// Stand-in for the host's Potions: vanilla potions, registered in BuiltInRegistries.POTION.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    public static final Holder<Potion> WATER = register("water", "water");
    public static final Holder<Potion> MUNDANE = register("mundane", "mundane");
    public static final Holder<Potion> THICK = register("thick", "thick");
    public static final Holder<Potion> AWKWARD = register("awkward", "awkward");
    public static final Holder<Potion> NIGHT_VISION = register("night_vision", "night_vision",
            new MobEffectInstance(MobEffects.NIGHT_VISION, 3600));
    public static final Holder<Potion> LONG_NIGHT_VISION = register("long_night_vision", "night_vision",
            new MobEffectInstance(MobEffects.NIGHT_VISION, 9600));
    public static final Holder<Potion> SWIFTNESS = register("swiftness", "swiftness",
            new MobEffectInstance(MobEffects.SPEED, 3600));
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness", "swiftness",
            new MobEffectInstance(MobEffects.SPEED, 1800, 1));
    public static final Holder<Potion> HEALING = register("healing", "healing",
            new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1));
    public static final Holder<Potion> STRONG_HEALING = register("strong_healing", "healing",
            new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1, 1));
    public static final Holder<Potion> REGENERATION = register("regeneration", "regeneration",
            new MobEffectInstance(MobEffects.REGENERATION, 900));
    public static final Holder<Potion> LONG_REGENERATION = register("long_regeneration", "regeneration",
            new MobEffectInstance(MobEffects.REGENERATION, 1800));
    public static final Holder<Potion> STRENGTH = register("strength", "strength",
            new MobEffectInstance(MobEffects.STRENGTH, 3600));
    public static final Holder<Potion> STRONG_STRENGTH = register("strong_strength", "strength",
            new MobEffectInstance(MobEffects.STRENGTH, 1800, 1));
    public static final Holder<Potion> INVISIBILITY = register("invisibility", "invisibility",
            new MobEffectInstance(MobEffects.INVISIBILITY, 3600));
    public static final Holder<Potion> LONG_INVISIBILITY = register("long_invisibility", "invisibility",
            new MobEffectInstance(MobEffects.INVISIBILITY, 9600));

    private Potions() {
    }

    /**
     * The effects passed here are dropped by this stub's Potion constructor, so no potion carries
     * effects, unlike the game's potions.
     */
    private static Holder<Potion> register(String id, String name, MobEffectInstance... effects) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.withDefaultNamespace(id),
                new Potion(name, effects));
    }
}
