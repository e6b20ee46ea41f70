package com.fensavo.homesweathome.client.mixin;

import com.fensavo.homesweathome.client.hud.PouchFrame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Frames the visible pouch's slot as a small well before the screen draws its
 * slots, so the one slot reads as a place things go. Player inventory only,
 * and skipped for players with infinite materials. */
@Mixin(AbstractContainerScreen.class)
public class PouchFrameMixin {
    /**
     * At HEAD the well is drawn before the slots, so the slot's item and highlight land on top of
     * it.
     */
    @Inject(method = "extractSlots", at = @At("HEAD"))
    private void homesweathome$frameThePouch(
        GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci
    ) {
        // The mixin applies to every container screen; this check limits it to the player
        // inventory. The cast to Object is needed for the instanceof on a mixin's this.
        if (!((Object) this instanceof InventoryScreen))
            return;
        Minecraft minecraft = Minecraft.getInstance();
        // No frame is drawn for players with infinite materials, or before a player exists.
        if (minecraft.player == null || minecraft.player.hasInfiniteMaterials())
            return;
        PouchFrame.draw(graphics);
    }
}
