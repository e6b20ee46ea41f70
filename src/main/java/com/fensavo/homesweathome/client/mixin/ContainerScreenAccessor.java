package com.fensavo.homesweathome.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes where a container screen's panel sits. Mixin generates the bodies, so each name must
 * match the field in AbstractContainerScreen exactly.
 */
@Mixin(AbstractContainerScreen.class)
public interface ContainerScreenAccessor {
    /** The panel's left edge in GUI pixels. */
    @Accessor("leftPos")
    int getLeftPos();

    /** The panel's top edge in GUI pixels. */
    @Accessor("topPos")
    int getTopPos();
}
