// Stand-in for the host's ServerGamePacketListener: the server's handlers for game packets (each optional here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
    default void handleClientCommand(ServerboundClientCommandPacket packet) {
    }
}
