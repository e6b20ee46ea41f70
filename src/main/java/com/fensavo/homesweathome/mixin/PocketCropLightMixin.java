/*
 * Swaps the two raw-brightness reads inside CropBlock, the one in randomTick and the one in
 * canSurvive, for PocketLight.forGrowing. The level, position and darkening argument vanilla
 * passed are handed on unchanged, and whatever forGrowing returns is the light level vanilla then
 * checks.
 */
package com.fensavo.homesweathome.mixin;

import com.fensavo.homesweathome.pocket.PocketLight;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CropBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Crops read their brightness through PocketLight, so the pocket grows them in full daylight. */
@Mixin(CropBlock.class)
public class PocketCropLightMixin {

    /**
     * The target descriptor names the ServerLevel overload called from randomTick; it must match
     * the call exactly for the redirect to apply.
     */
    @Redirect(method = "randomTick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;getRawBrightness(Lnet/minecraft/core/BlockPos;I)I"))
    private int homesweathome$growInDaylight(ServerLevel level, BlockPos pos, int darkened) {
        return PocketLight.forGrowing(level, pos, darkened);
    }

    /**
     * canSurvive reads through LevelReader rather than ServerLevel, so it needs its own redirect
     * with that receiver; without it canSurvive would still read the level's raw brightness.
     */
    @Redirect(method = "canSurvive", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/LevelReader;getRawBrightness(Lnet/minecraft/core/BlockPos;I)I"))
    private int homesweathome$surviveInDaylight(LevelReader level, BlockPos pos, int darkened) {
        return PocketLight.forGrowing(level, pos, darkened);
    }
}
