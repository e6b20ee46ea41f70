/*
 * Calls ResidentVoices.tick for each villager at the end of every villager tick, after vanilla's
 * own tick logic has run.
 */
package com.fensavo.homesweathome.mixin;

import com.fensavo.homesweathome.resident.ResidentVoices;

import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public class ResidentVoiceTickMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void homesweathome$finishQueuedResponse(CallbackInfo ci) {
        ResidentVoices.tick((Villager) (Object) this);
    }
}
