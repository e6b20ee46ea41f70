// Stand-in for the host's PlayerList: the players on the server, their joining and respawning.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.attachment.v1.Attachments;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    /** Puts a new player into its level and the list. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addNewPlayer(player);
        player.joined();
    }

    /**
     * Replaces a player by a new one at the respawn point (or, when alive, where the old one is, as
     * after the end portal). Attachments are copied per their copyOnDeath; the events are fired.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean alive, Entity.RemovalReason reason) {
        players.remove(old);
        old.level().removePlayerImmediately(old, reason);
        ServerLevel level = alive ? old.level() : server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getUUID(), old.playerName());
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        fresh.restoreFrom(old, alive);
        Attachments.copyOnRespawn(old, fresh, alive);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, fresh, alive);
        if (alive) {
            fresh.snapTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        } else {
            fresh.moveToSpawn(level);
        }
        players.add(fresh);
        level.addRespawnedPlayer(fresh);
        fresh.joined();
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, alive);
        standin.Network.playerRespawned(old, fresh);
        return fresh;
    }
}
