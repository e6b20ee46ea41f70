/*
 * Defines an empty client-to-server packet and its server handler. On receipt, the server looks up
 * the pack the sender carries through PocketMenu.carriedPack and opens PocketMenu for it if one is
 * found.
 */
package com.fensavo.homesweathome.net;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.menu.PocketMenu;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

/** Client → server: the player asks to open the pack they carry. */
public record OpenPocketPayload() implements CustomPacketPayload {

    public static final Type<OpenPocketPayload> TYPE = new Type<>(HomeSweatHome.id("open_pocket"));
    /**
     * The unit codec writes no bytes and decodes to this same empty instance, since only the type
     * matters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPocketPayload> CODEC =
            StreamCodec.unit(new OpenPocketPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Registers both the serverbound payload type and its receiver, so it must run before any
     * client sends the packet.
     */
    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(TYPE, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(TYPE, (payload, context) -> {
            var player = context.player();
            ItemStack pack = PocketMenu.carriedPack(player);
            // With no carried pack, the request is dropped without reply.
            if (pack != null) PocketMenu.open(player, pack);
        });
    }
}
