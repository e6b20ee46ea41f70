// Stand-in for the host's PacketListener: the side that handles received packets.
package net.minecraft.network;

public interface PacketListener {
}
