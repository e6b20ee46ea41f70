package com.fensavo.homesweathome.client.mixin;

import com.fensavo.homesweathome.client.render.GalaxySky;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** When a shader pack is loaded the sky is owned by Iris's own pipeline — its
 * classes must only be named inside method bodies (Iris may be absent). This
 * mixin has Iris report the pocket as a dimension of its own and hands back a
 * vanilla rendering pipeline for it, so the vanilla sky hooks apply again. */
@Pseudo
@Mixin(targets = "net.irisshaders.iris.Iris", remap = false)
public class IrisPocketMixin {
    @Inject(method = "getCurrentDimension", at = @At("HEAD"), cancellable = true, require = 0)
    private static void homesweathome$separateDimension(
        CallbackInfoReturnable<Object> cir
    ) throws ReflectiveOperationException {
        // Outside the pocket, Iris's own answer stands.
        if (!GalaxySky.active())
            return;

        // Reflection keeps Iris classes out of this class's signatures and constant references.
        Class<?> namespacedId = Class.forName(
            "net.irisshaders.iris.shaderpack.materialmap.NamespacedId");
        cir.setReturnValue(namespacedId
            .getConstructor(String.class, String.class)
            .newInstance("homesweathome", "pocket"));
    }

    @Inject(method = "createPipeline", at = @At("HEAD"), cancellable = true, require = 0)
    private static void homesweathome$nebulaPipeline(
        @Coerce Object dimension, CallbackInfoReturnable<Object> cir
    ) throws ReflectiveOperationException {
        // Must match the id built in homesweathome$separateDimension, printed as namespace:path.
        // If it does not, the pocket gets Iris's normal pipeline.
        if (!"homesweathome:pocket".equals(dimension.toString()))
            return;

        // The vanilla rendering pipeline, so the vanilla sky hooks draw the
        // nebula here.
        Class<?> pipeline = Class.forName(
            "net.irisshaders.iris.pipeline.VanillaRenderingPipeline");
        // A new pipeline instance is built on every call.
        cir.setReturnValue(pipeline.getConstructor().newInstance());
    }
}
