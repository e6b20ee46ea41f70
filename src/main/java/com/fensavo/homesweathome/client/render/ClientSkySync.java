/*
 * Handles sky-change packets from the server by handing the sky id to PlayerHomes for the
 * receiving player, and ignores packets that arrive with no player.
 */
package com.fensavo.homesweathome.client.render;

import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.pocket.PlayerHomes;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ClientSkySync {
    private ClientSkySync() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(SkyChangedPayload.TYPE,
                (payload, context) -> {
                    if (context.player() != null) {
                        PlayerHomes.seeSky(context.player(), payload.skyId());
                    }
                });
    }
}
