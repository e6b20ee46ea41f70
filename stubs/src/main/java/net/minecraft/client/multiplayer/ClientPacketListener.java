// Stand-in for the client's ClientPacketListener: the client end of the connection; a respawn packet
// swaps in the new level and player and shows the loading screen until the terrain is there.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private ServerPlayer serverPlayer;
    private ClientLevel level;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public void setServerPlayer(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        if (minecraft.player != null) minecraft.player.setServerPlayer(serverPlayer);
    }

    public ClientLevel getLevel() {
        return level;
    }

    /** Joining: the first level and player, waited for behind the loading screen as a respawn is. */
    public void handleLogin() {
        ClientLevel joined = new ClientLevel(serverPlayer.level());
        minecraft.gameMode = new MultiPlayerGameMode(this);
        startWaitingForNewLevel(new LocalPlayer(minecraft, joined, serverPlayer), joined, LevelLoadingScreen.Reason.OTHER);
    }

    /** The player now lives in another (or the same) level: a new client level and player. */
    @Override
    public void handleRespawn(ClientboundRespawnPacket packet) {
        ServerLevel target = serverPlayer.level().getServer().getLevel(packet.dimension());
        if (target == null) target = serverPlayer.level();
        ClientLevel pendingLevel = new ClientLevel(target);
        LocalPlayer pendingPlayer = new LocalPlayer(minecraft, pendingLevel, serverPlayer);
        LevelLoadingScreen.Reason reason = packet.dimension() == Level.NETHER
                ? LevelLoadingScreen.Reason.NETHER_PORTAL
                : packet.dimension() == Level.END ? LevelLoadingScreen.Reason.END_PORTAL : LevelLoadingScreen.Reason.OTHER;
        startWaitingForNewLevel(pendingPlayer, pendingLevel, reason);
    }

    /** Swaps in the new level and player, and puts up the loading screen while the terrain loads. */
    private void startWaitingForNewLevel(LocalPlayer pendingPlayer, ClientLevel pendingLevel, LevelLoadingScreen.Reason reason) {
        level = pendingLevel;
        minecraft.level = pendingLevel;
        minecraft.player = pendingPlayer;
        minecraft.setScreenAndShow(new LevelLoadingScreen(reason));
    }

    /** Once the level's chunk under the player is there, a loading screen closes. */
    public void tickLoading() {
        if (minecraft.gui.screen() instanceof LevelLoadingScreen && minecraft.player != null
                && level.getChunkSource().hasChunk(minecraft.player.chunkPosition().x(), minecraft.player.chunkPosition().z())) {
            minecraft.setScreen(null);
        }
    }
}
