// Stand-in for the host's MinecraftServer: the integrated server's levels, player list, tick count and one server tick (tick events, level ticks, player ticks); saving goes to a folder of JSON files.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Path saveDir;
    private final RegistryAccess registryAccess;
    @Nullable private ReloadableServerRegistries.Holder reloadable;
    private int tickCount;

    public MinecraftServer(Path saveDir, RegistryAccess registryAccess) {
        this.saveDir = saveDir;
        this.registryAccess = registryAccess;
    }

    /** Adds a level (done by the boot, overworld first). */
    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** The loot tables, built on first use (after the mod registered its MODIFY listeners). */
    public ReloadableServerRegistries.Holder reloadableRegistries() {
        if (reloadable == null) {
            reloadable = new ReloadableServerRegistries.Holder(registryAccess);
        }
        return reloadable;
    }

    public Path getSaveDir() {
        return saveDir;
    }

    /** One server tick: START event, each level's tick, each player's tick, END event, then the count. */
    public void tickServer() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        for (ServerPlayer player : playerList.getPlayers()) {
            if (player.isAlive()) player.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        tickCount++;
    }
}
