// Stand-in for Fabric's ClientTickEvents: listeners run at the start and end of each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<StartTick> START_CLIENT_TICK = Event.of(list -> client -> {
        for (StartTick l : list) l.onStartTick(client);
    });
    public static final Event<EndTick> END_CLIENT_TICK = Event.of(list -> client -> {
        for (EndTick l : list) l.onEndTick(client);
    });

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(Minecraft client);
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
