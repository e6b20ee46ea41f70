/*
 * Boots a game with a player and checks, in one test, that the mod's registrations are in place:
 * content in the built-in registries, the three payload types, each in its direction, the pocket
 * level on the server, and the extra inventory slot a mixin adds.
 */
package com.fensavo.homesweathome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.coin.CoinPouch;
import com.fensavo.homesweathome.net.OpenPocketPayload;
import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.net.TravelTransitionPayload;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.reg.ModBlockEntities;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.reg.ModMenus;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The start loads the mod: its content is registered, the pocket exists and the mixins apply. */
class StartTest {

    @Test
    void theStartLoadsTheMod() {
        Game game = Game.bootWithPlayer();

        // assertSame checks that the registry returns the very object held in the mod's static
        // field, not merely some entry under that id.
        assertSame(ModBlocks.BACKPACK, BuiltInRegistries.BLOCK.getValue(HomeSweatHome.id("backpack")));
        assertSame(ModItems.HOME_BUILDER, BuiltInRegistries.ITEM.getValue(HomeSweatHome.id("home_builder")));
        assertSame(ModBlockEntities.BACKPACK, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(HomeSweatHome.id("backpack")));
        assertSame(ModMenus.STARTER_WORLD, BuiltInRegistries.MENU.getValue(HomeSweatHome.id("starter_world")));
        // OpenPocketPayload travels from client to server, so it is looked up in the serverbound
        // registry; the sky and travel payloads are clientbound.
        assertTrue(PayloadTypeRegistry.serverboundPlay().isRegistered(OpenPocketPayload.TYPE));
        assertTrue(PayloadTypeRegistry.clientboundPlay().isRegistered(SkyChangedPayload.TYPE));
        assertTrue(PayloadTypeRegistry.clientboundPlay().isRegistered(TravelTransitionPayload.TYPE));
        assertNotNull(game.server().getLevel(PocketDimension.LEVEL), "the pocket comes from the mod's data");

        // InventoryMenuMixin hangs the coin pouch after the vanilla slots.
        ServerPlayer player = game.player();
        // The vanilla player inventory menu has 46 slots (result, four crafting, four armour, 27
        // main, nine hotbar, offhand), so 47 means exactly one more, at index 46.
        assertEquals(47, player.inventoryMenu.slots.size());
        // The slot is matched by its enclosing class because its type is one nested inside
        // CoinPouch.
        assertEquals(CoinPouch.class, player.inventoryMenu.slots.get(46).getClass().getEnclosingClass());
    }
}
