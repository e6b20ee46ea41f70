/*
 * Replaces chunk tracking for players in the pocket dimension. Each update picks the plot the
 * player stands in, or else their remembered last home, and wraps the normal square view in a
 * PocketChunkView cropped to that plot. It then sends only the chunk loads and drops needed to
 * move from the old view to the new one. Outside the pocket, or when no plot is found, vanilla
 * tracking runs unchanged.
 */
package com.fensavo.homesweathome.mixin;

import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketChunkView;
import com.fensavo.homesweathome.pocket.PocketDimension;

import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a player in the pocket dimension see <em>only</em> the chunks of the plot they stand in
 * (or last entered). Enforced on the server, not just hidden on the client.
 */
@Mixin(ChunkMap.class)
public abstract class PocketChunkTrackingMixin {

    @Shadow @Final private ServerLevel level;

    @Shadow protected abstract int getPlayerViewDistance(ServerPlayer player);

    @Shadow protected abstract void markChunkPendingToSend(ServerPlayer player, ChunkPos chunk);

    @Shadow private static void dropChunk(ServerPlayer player, ChunkPos chunk) {
        throw new AssertionError();
    }

    /**
     * Runs before vanilla's update, so once it is cancelled vanilla never widens the view past the
     * plot.
     */
    @Inject(method = "updateChunkTracking", at = @At("HEAD"), cancellable = true)
    private void homesweathome$privateView(ServerPlayer player, CallbackInfo ci) {
        if (level.dimension() != PocketDimension.LEVEL) return;

        HomeCells cells = HomeCells.get(level);
        HomeCell here = cells.cellAt(player.blockPosition());
        Integer remembered = PlayerHomes.lastHome(player);
        // A player on ground covered by no registered cell keeps the view of their last entered
        // plot.
        HomeCell plot = here != null ? here : (remembered != null ? cells.byId(remembered) : null);
        if (plot == null) return; // no plot to limit the view to; keep vanilla behaviour

        ci.cancel();

        ChunkPos center = player.chunkPosition();
        // The plot's origin chunk comes from the block origin shifted by 4: an origin x of 256
        // gives chunk 16, so the view spans chunks 12 to 27.
        PocketChunkView desired = new PocketChunkView(
                new ChunkTrackingView.Positioned(center, getPlayerViewDistance(player)),
                plot.origin().getX() >> 4, plot.origin().getZ() >> 4);

        ChunkTrackingView previous = player.getChunkTrackingView();
        // An unchanged view skips the center packet and the chunk rescan.
        if (desired.equals(previous)) return;

        player.connection.send(new ClientboundSetChunkCacheCenterPacket(center.x(), center.z()));
        PocketChunkView.difference(previous, desired,
                pos -> this.markChunkPendingToSend(player, pos),
                pos -> dropChunk(player, pos));
        player.setChunkTrackingView(desired);
    }
}
