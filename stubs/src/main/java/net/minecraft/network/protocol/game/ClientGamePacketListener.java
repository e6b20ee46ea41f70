// Stand-in for the host's ClientGamePacketListener: the client's handlers for game packets (each optional here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    default void handleRespawn(ClientboundRespawnPacket packet) {
    }

    default void handleSetChunkCacheCenter(ClientboundSetChunkCacheCenterPacket packet) {
    }

    default void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
    }
}
