// Stand-in for the host's ChunkMap: decides which chunks of its level each player is sent, and keeps the list of
// chunks each player has been sent (no chunk data travels; the client reads the server's blocks).
package net.minecraft.server.level;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    /** Chunks each player has been sent and not told to forget. */
    private static final Map<ServerPlayer, Set<ChunkPos>> SENT = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerLevel level;
    private int serverViewDistance = 10;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel level() {
        return this.level;
    }

    protected int getPlayerViewDistance(ServerPlayer player) {
        return this.serverViewDistance;
    }

    protected void markChunkPendingToSend(ServerPlayer player, ChunkPos chunk) {
        sent(player).add(chunk);
    }

    private static void dropChunk(ServerPlayer player, ChunkPos chunk) {
        sent(player).remove(chunk);
    }

    private static Set<ChunkPos> sent(ServerPlayer player) {
        return SENT.computeIfAbsent(player, p -> Collections.synchronizedSet(new HashSet<>()));
    }

    /** The chunks {@code player} currently has (sent and not dropped). */
    public static Set<ChunkPos> chunksSentTo(ServerPlayer player) {
        Set<ChunkPos> chunks = SENT.get(player);
        return chunks == null ? Set.of() : Set.copyOf(chunks);
    }

    /** Called when a player enters this level or crosses a chunk border: sends the new chunks and drops the old. */
    void updateChunkTracking(ServerPlayer player) {
        ChunkPos center = player.chunkPosition();
        ChunkTrackingView.Positioned wanted = new ChunkTrackingView.Positioned(center, this.getPlayerViewDistance(player));
        ChunkTrackingView previous = player.getChunkTrackingView();
        if (wanted.equals(previous)) {
            return;
        }
        player.connection.send(new ClientboundSetChunkCacheCenterPacket(center.x(), center.z()));
        ChunkTrackingView.difference(previous, wanted,
                pos -> this.markChunkPendingToSend(player, pos),
                pos -> dropChunk(player, pos));
        player.setChunkTrackingView(wanted);
    }

    /** Called when a player leaves this level: every chunk is dropped and the view emptied. */
    void removePlayer(ServerPlayer player) {
        player.getChunkTrackingView().forEach(pos -> dropChunk(player, pos));
        sent(player).clear();
        player.setChunkTrackingView(ChunkTrackingView.EMPTY);
    }
}
