// Stand-in for the host's ServerTickEvents: listeners run at the start and end of each server tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<StartTick> START_SERVER_TICK = Event.of(list -> server -> {
        for (StartTick l : list) l.onStartTick(server);
    });
    public static final Event<EndTick> END_SERVER_TICK = Event.of(list -> server -> {
        for (EndTick l : list) l.onEndTick(server);
    });

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
