// Stand-in for the host's ServerLevel: a server-side level (blocks, entities, ticking), its chunk map, saved data,
// forced chunks and spawn point.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    /** Where players appear in this level. */
    public record RespawnData(BlockPos pos, float yaw, float pitch) {
    }

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final LongSet forcedChunks = new LongOpenHashSet();
    private RespawnData respawnData = new RespawnData(new BlockPos(0, 64, 0), 0.0F, 0.0F);

    /** A level for {@code dimension}; its type comes from {@link DimensionType#forLevel}. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, DimensionType.forLevel(dimension));
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        Path save = server == null ? null : server.getSaveDir();
        this.dataStorage = new DimensionDataStorage(save == null ? null
                : save.resolve("dimensions").resolve(dimension.identifier().getNamespace())
                .resolve(dimension.identifier().getPath()).resolve("data"));
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
    }

    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }

    public RespawnData getRespawnData() {
        return this.respawnData;
    }

    /** One level tick: clocks, block-entity tickers, random ticks, entity ticks and entity-inside hooks. */
    public void tick() {
        this.advanceTime();
        this.tickContents();
    }

    // --- forced chunks ---

    /** Pins (or unpins) a chunk; true if that changed anything. */
    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        return forced ? this.forcedChunks.add(key) : this.forcedChunks.remove(key);
    }

    public LongSet getForceLoadedChunks() {
        return LongSets.unmodifiable(this.forcedChunks);
    }

    // --- players ---

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                out.add(player);
            }
        }
        return out;
    }

    public void addNewPlayer(ServerPlayer player) {
        this.addFreshEntity(player);
    }

    public void addRespawnedPlayer(ServerPlayer player) {
        this.addFreshEntity(player);
    }

    public void addDuringTeleport(Entity entity) {
        this.addFreshEntity(entity);
    }

    /** Takes the player out of this level and drops every chunk it was sent from here. */
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        this.removeEntityFromList(player);
        this.chunkSource.chunkMap.removePlayer(player);
    }
}
