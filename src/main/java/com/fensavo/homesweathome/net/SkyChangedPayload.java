package com.fensavo.homesweathome.net;

import com.fensavo.homesweathome.HomeSweatHome;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Server → client: the sky the player sees in the pocket, by its {@code Sky} id. */
public record SkyChangedPayload(String skyId) implements CustomPacketPayload {

    public static final Type<SkyChangedPayload> TYPE = new Type<>(HomeSweatHome.id("sky_changed"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SkyChangedPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SkyChangedPayload::skyId, SkyChangedPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Tells this player's client which sky to draw; the client side is ClientSkySync. */
    public static void send(ServerPlayer player, String skyId) {
        ServerPlayNetworking.send(player, new SkyChangedPayload(skyId));
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(TYPE, CODEC);
    }
}
