package com.fensavo.homesweathome.client.mixin;

import com.fensavo.homesweathome.pocket.PocketDimension;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Pocket trips do not wear a loading screen: entering or leaving the pocket
 * dimension skips it. Other dimensions keep their loading screen exactly as
 * vanilla shows it. */
@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {
    /** The dimension the player is leaving, if any: captured when the respawn
     * packet arrives, before the connection swaps its level. Null until then, so
     * the login's wait for the first level is never taken for a trip. */
    @Unique
    @Nullable
    private ResourceKey<Level> homesweathome$departedFrom;

    /** Before the connection overwrites its level reference, so a dimension trip
     * can be recognised wherever the vanilla screen flow has to give way to it. */
    @Inject(
        method = "handleRespawn",
        at = @At("HEAD")
    )
    private void homesweathome$rememberDepartureLevel(
        ClientboundRespawnPacket packet, CallbackInfo ci
    ) {
        // Read at HEAD because the rest of handleRespawn replaces Minecraft's level.
        ClientLevel current = Minecraft.getInstance().level;
        // Overwritten on every respawn packet, including respawns that stay in the same dimension.
        homesweathome$departedFrom = current == null ? null : current.dimension();
    }

    /** The loading-terrain screen is skipped for pocket trips, whichever
     * direction they run. */
    @Redirect(
        method = "startWaitingForNewLevel",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/Minecraft;setScreenAndShow(Lnet/minecraft/client/gui/screens/Screen;)V"
        )
    )
    private void homesweathome$skipLoadingScreen(
        Minecraft minecraft, Screen screen, LocalPlayer pendingPlayer,
        ClientLevel pendingLevel, LevelLoadingScreen.Reason reason
    ) {
        // The redirect also receives startWaitingForNewLevel's own arguments, so the arriving
        // level is known here. Skipping the call leaves the current screen in place; every other
        // trip, and the login, passes vanilla's screen through unchanged.
        if (homesweathome$isPocketHop(pendingLevel))
            return;
        minecraft.setScreenAndShow(screen);
    }

    @Unique
    private boolean homesweathome$isPocketHop(ClientLevel arriving) {
        // ResourceKey instances are interned, so == behaves like equals here.
        return homesweathome$departedFrom != null
            && (arriving.dimension() == PocketDimension.LEVEL
                || homesweathome$departedFrom == PocketDimension.LEVEL);
    }
}
