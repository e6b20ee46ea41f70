package com.fensavo.homesweathome.client.mixin;

import com.fensavo.homesweathome.client.render.BackpackTransition;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Steps the camera through the backpack: the backpack transition's camera
 * motion is applied after vanilla's hurt bobbing. */
@Mixin(GameRenderer.class)
public class GameRendererMixin {
    /**
     * At TAIL the transition goes onto the same pose stack after the hurt tilt, so both apply
     * rather than one replacing the other.
     */
    @Inject(method = "bobHurt", at = @At("TAIL"))
    private void homesweathome$stepThroughBackpack(
        CameraRenderState cameraState, PoseStack poseStack, CallbackInfo ci
    ) {
        BackpackTransition.applyCamera(poseStack);
    }
}
