// Stand-in for Fabric's ClientLifecycleEvents: listeners run when the client has started and when it stops.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientLifecycleEvents {
    public static final Event<ClientStarted> CLIENT_STARTED = Event.of(list -> client -> {
        for (ClientStarted l : list) l.onClientStarted(client);
    });
    public static final Event<ClientStopping> CLIENT_STOPPING = Event.of(list -> client -> {
        for (ClientStopping l : list) l.onClientStopping(client);
    });

    private ClientLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ClientStarted {
        void onClientStarted(Minecraft client);
    }

    @FunctionalInterface
    public interface ClientStopping {
        void onClientStopping(Minecraft client);
    }
}
