/*
 * Gives Mixin-generated access to private fields of BeaconBlockEntity: the pyramid level and beam
 * sections can only be read, while the primary and secondary effects can be read and replaced.
 */
package com.fensavo.homesweathome.mixin;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.entity.BeaconBeamOwner;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BeaconBlockEntity.class)
public interface BeaconBlockEntityAccessor {
    /**
     * The homesweathome$ prefix keeps these added methods apart from any other method on the
     * beacon class.
     */
    @Accessor("levels")
    int homesweathome$levels();

    @Accessor("beamSections")
    List<BeaconBeamOwner.Section> homesweathome$beamSections();

    @Accessor("primaryPower")
    Holder<MobEffect> homesweathome$primaryPower();

    @Accessor("primaryPower")
    void homesweathome$setPrimaryPower(Holder<MobEffect> power);

    @Accessor("secondaryPower")
    Holder<MobEffect> homesweathome$secondaryPower();

    @Accessor("secondaryPower")
    void homesweathome$setSecondaryPower(Holder<MobEffect> power);
}
