/*
 * Three hooks inside renderEndSky each check GalaxySky.active() and, when it is true, swap one
 * part of the End sky draw. The parts are the pipeline, the vertex buffer, and the index count.
 * Because all three read the same check, the nebula pipeline is drawn with the nebula's own
 * geometry and count rather than with the End sky's.
 */
package com.fensavo.homesweathome.client.mixin;

import com.fensavo.homesweathome.client.render.GalaxySky;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SkyRenderer;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Swaps the vanilla End sky for the custom nebula inside our pocket dimension:
 * pipeline, geometry and index count all follow {@link GalaxySky}. */
@Mixin(SkyRenderer.class)
public class SkyRendererMixin {
    /**
     * Shadowed so the buffer redirect can hand back vanilla's own geometry when the galaxy sky is
     * off.
     */
    @Shadow
    @Final
    private GpuBuffer endSkyBuffer;

    @Redirect(
        method = "renderEndSky",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/client/renderer/RenderPipelines;END_SKY:Lcom/mojang/blaze3d/pipeline/RenderPipeline;",
            opcode = Opcodes.GETSTATIC
        )
    )
    private RenderPipeline homesweathome$galaxyPipeline() {
        // Replaces the static END_SKY read itself, so no other use of that pipeline elsewhere is
        // affected.
        return GalaxySky.active()
            ? GalaxySky.PIPELINE
            : RenderPipelines.END_SKY;
    }

    /** The draw call's index count tracks the geometry actually bound. */
    @ModifyConstant(
        method = "renderEndSky",
        constant = @Constant(intValue = 36),
        require = 2
    )
    private int homesweathome$skyIndexCount(int vanillaCount) {
        // With require = 2, the mixin fails to apply unless at least two literal 36 values in
        // renderEndSky are replaced. This keeps any remaining vanilla count from being paired with
        // the nebula buffer.
        return GalaxySky.active() ? GalaxySky.indexCount() : vanillaCount;
    }

    @Redirect(
        method = "renderEndSky",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/client/renderer/SkyRenderer;endSkyBuffer:Lcom/mojang/blaze3d/buffers/GpuBuffer;",
            opcode = Opcodes.GETFIELD
        )
    )
    private GpuBuffer homesweathome$galaxyGeometry(SkyRenderer self) {
        // Replacing the field read leaves vanilla's buffer untouched, so turning the sky off
        // restores the End geometry with no rebuilding.
        return GalaxySky.active() ? GalaxySky.buffer() : endSkyBuffer;
    }
}
