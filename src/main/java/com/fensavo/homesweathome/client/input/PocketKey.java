package com.fensavo.homesweathome.client.input;

import com.fensavo.homesweathome.net.OpenPocketPayload;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/** The pocket key: rebindable under Controls, bound to B by default. Each press
 * asks the server to open the front pocket. */
public final class PocketKey {
    private static final KeyMapping OPEN_POCKET = KeyMappingHelper
        .registerKeyMapping(new KeyMapping(
            "key.homesweathome.front_pocket", GLFW.GLFW_KEY_B,
            KeyMapping.Category.INVENTORY));

    private PocketKey() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
            // Drains every press queued since the last tick, so each press sends one request.
            // Presses made with no player are consumed and dropped.
            while (OPEN_POCKET.consumeClick()) {
                if (minecraft.player != null)
                    ClientPlayNetworking.send(new OpenPocketPayload());
            }
        });
    }
}
