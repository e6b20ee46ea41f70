// Stand-in for Fabric's ClientPlayNetworking: client-side payload receivers, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    /** Where sent payloads go; the stand-in client points this at the server's receivers. */
    private static Consumer<CustomPacketPayload> toServer = payload -> {
        throw new IllegalStateException("Not connected to a server");
    };

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(type)) return false;
        RECEIVERS.put(type, handler);
        return true;
    }

    public static void send(CustomPacketPayload payload) {
        toServer.accept(payload);
    }

    public static void connect(Consumer<CustomPacketPayload> sender) {
        toServer = sender;
    }

    /** Hands a payload from the server to its receiver; false if none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler == null) return false;
        Minecraft client = Minecraft.getInstance();
        // The handler runs at once on the calling thread, whereas Fabric hands play payloads to
        // the client thread before its handler runs.
        handler.receive(payload, new Context() {
            @Override
            public Minecraft client() {
                return client;
            }

            @Override
            public LocalPlayer player() {
                return client.player;
            }
        });
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric's Context also offers responseSender(); this one gives only the client and its
     * player.
     */
    public interface Context {
        Minecraft client();

        LocalPlayer player();
    }
}
