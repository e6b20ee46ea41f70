package com.fensavo.homesweathome.client.mixin;

import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.client.sound.PocketMusic;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.Music;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Music policy: inside the pocket dimension, {@link PocketMusic} is the whole
 * of it — no biome preference, nothing else. Outside the pocket vanilla music
 * is untouched. */
@Mixin(Minecraft.class)
public class PocketMusicMixin {
    @Inject(method = "getSituationalMusic", at = @At("HEAD"), cancellable = true)
    private void homesweathome$music(CallbackInfoReturnable<Music> cir) {
        // GalaxySky.active() decides music as well as sky. Setting the return value at HEAD
        // cancels all of vanilla's choice.
        if (!GalaxySky.active())
            return;
        cir.setReturnValue(PocketMusic.TRACK);
    }
}
