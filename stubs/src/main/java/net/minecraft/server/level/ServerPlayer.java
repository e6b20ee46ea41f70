// Stand-in for the host's ServerPlayer: the player as the server holds it (its level, connection, chunk view, open menu, game mode and travel between levels).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String playerName;
    public ServerGamePacketListenerImpl connection;
    private ChunkTrackingView chunkTrackingView = ChunkTrackingView.EMPTY;
    @Nullable private ChunkPos trackedChunk;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level);
        this.server = server;
        this.playerName = name;
        setUUID(uuid);
        // Every player gets a connection when it is built, whereas in the game the player list
        // assigns one only when it places the player.
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public String playerName() {
        return playerName;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ChunkTrackingView getChunkTrackingView() {
        return chunkTrackingView;
    }

    public void setChunkTrackingView(ChunkTrackingView view) {
        this.chunkTrackingView = view;
    }

    /** Asks the level's chunk map which chunks this player should see (join, level change, chunk crossing). */
    void trackChunks() {
        trackedChunk = chunkPosition();
        level().getChunkSource().chunkMap.updateChunkTracking(this);
    }

    /** Called once the player is in its level (join or respawn). */
    public void joined() {
        trackChunks();
    }

    /** Puts the player at its level's spawn point. */
    public void moveToSpawn(ServerLevel level) {
        BlockPos spawn = level.getRespawnData().pos();
        snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
    }

    /** Takes over what a respawned player keeps from the old one. */
    public void restoreFrom(ServerPlayer old, boolean alive) {
        // Only the game mode and, for a living player, the inventory carry over. The game also
        // copies health, food and experience, and on death keeps the inventory under the
        // keepInventory rule, which this stub never does.
        setGameMode(old.gameMode);
        if (alive) {
            getInventory().replaceWith(old.getInventory());
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!chunkPosition().equals(trackedChunk)) {
            trackChunks();
        }
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        standin.Network.menuOpened(this, menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu open = containerMenu;
        if (open != inventoryMenu) {
            open.removed(this);
            containerMenu = inventoryMenu;
            standin.Network.menuClosed(this);
        }
    }

    /** Switches the game mode and the abilities that go with it. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) {
            return false;
        }
        gameMode = mode;
        Abilities abilities = getAbilities();
        abilities.instabuild = mode == GameType.CREATIVE;
        abilities.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.mayfly = abilities.invulnerable;
        // Switching to spectator leaves flying as it was, while the game turns it on, and no
        // ability or game-mode update is sent to the client here.
        if (!abilities.mayfly) abilities.flying = false;
        abilities.mayBuild = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        return true;
    }

    public GameType gameMode() {
        return gameMode;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /** The player keeps being the same object; only its level and place change. */
    @Override
    @Nullable
    public ServerPlayer teleport(TeleportTransition transition) {
        ServerLevel target = transition.newLevel();
        ServerLevel from = level();
        Vec3 pos = transition.position();
        if (target != from) {
            from.removePlayerImmediately(this, Entity.RemovalReason.CHANGED_DIMENSION);
            setLevel(target);
            snapTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
            target.addDuringTeleport(this);
        } else {
            snapTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
        }
        setDeltaMovement(transition.deltaMovement());
        trackChunks();
        transition.postTeleportTransition().onTransition(this);
        return this;
    }
}
