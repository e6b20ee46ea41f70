package com.fensavo.homesweathome.net;

import com.fensavo.homesweathome.HomeSweatHome;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server → client: a trip through the backpack has begun, going in ({@code entering}) or coming
 * out. The client plays the transition while the server waits to move the player.
 */
public record TravelTransitionPayload(boolean entering) implements CustomPacketPayload {

    public static final Type<TravelTransitionPayload> TYPE = new Type<>(HomeSweatHome.id("travel_transition"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TravelTransitionPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, TravelTransitionPayload::entering, TravelTransitionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Starts the transition on this player's client; the client side is BackpackTransition. */
    public static void send(ServerPlayer player, boolean entering) {
        ServerPlayNetworking.send(player, new TravelTransitionPayload(entering));
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(TYPE, CODEC);
    }
}
