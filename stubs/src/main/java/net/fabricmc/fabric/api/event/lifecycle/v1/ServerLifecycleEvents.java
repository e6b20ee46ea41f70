// Stand-in for the host's ServerLifecycleEvents: fired as the server starts and stops.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Unlike Fabric's class, which also has a SERVER_STOPPED event after shutdown, this stub offers
 * only starting, started and stopping.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = Event.of(list -> server -> {
        for (ServerStarting l : list) l.onServerStarting(server);
    });
    public static final Event<ServerStarted> SERVER_STARTED = Event.of(list -> server -> {
        for (ServerStarted l : list) l.onServerStarted(server);
    });
    public static final Event<ServerStopping> SERVER_STOPPING = Event.of(list -> server -> {
        for (ServerStopping l : list) l.onServerStopping(server);
    });

    private ServerLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
