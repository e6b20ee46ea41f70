// Stand-in for the host's RegistryFriendlyByteBuf: the byte buffer type that play payload codecs work on.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
