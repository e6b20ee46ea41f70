// Stand-in for the host's ClientboundSetChunkCacheCenterPacket: the chunk the client's view is centred on.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetChunkCacheCenterPacket(int x, int z) implements Packet<ClientGamePacketListener> {
    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleSetChunkCacheCenter(this);
    }
}
