// Stand-in for the host's ServerboundClientCommandPacket: the client asks to respawn (or for stats).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundClientCommandPacket(Action action) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener handler) {
        handler.handleClientCommand(this);
    }

    public enum Action {
        PERFORM_RESPAWN, REQUEST_STATS
    }
}
