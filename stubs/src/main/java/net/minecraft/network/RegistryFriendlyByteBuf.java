// Stand-in for the host's RegistryFriendlyByteBuf: a byte buffer that also knows the registries.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryFriendlyByteBuf() {
        this(RegistryAccess.INSTANCE);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
