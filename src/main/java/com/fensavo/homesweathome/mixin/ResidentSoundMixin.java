/*
 * Intercepts every entity's playSound at its start and asks ResidentVoices for a substitute; when
 * one is returned, the original sound is cancelled and the entity speaks the substitute instead.
 */
package com.fensavo.homesweathome.mixin;

import com.fensavo.homesweathome.resident.ResidentVoices;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets residents speak with their own voice instead of the sound played. Other entities keep their sound. */
@Mixin(Entity.class)
public class ResidentSoundMixin {

    @Inject(method = "playSound(Lnet/minecraft/sounds/SoundEvent;FF)V", at = @At("HEAD"),
            cancellable = true)
    private void homesweathome$residentVoice(SoundEvent sound, float volume, float pitch,
            CallbackInfo ci) {
        Entity entity = (Entity) (Object) this;
        SoundEvent voice = ResidentVoices.replacement(entity, sound);
        if (voice != null) {
            ci.cancel();
            // The cast assumes replacement returns a voice only for a Villager. The original
            // volume and pitch are not passed on.
            ResidentVoices.say((Villager) entity, voice);
        }
    }
}
