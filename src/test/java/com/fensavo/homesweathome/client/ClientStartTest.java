/*
 * Boots a game with a player, starts a client for it and runs one tick and frame. It then checks
 * that the mod's client registrations took hold: a screen constructor for each of four menus, two
 * HUD elements, the front pocket key defaulting to B, the placed-backpack renderer and the item
 * count mixin.
 */
package com.fensavo.homesweathome.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.client.render.PlacedBackpackRenderer;
import com.fensavo.homesweathome.reg.ModBlockEntities;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.reg.ModMenus;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.client.Client;

/** The client starts with the mod: screens, HUD, key, renderers, and its client mixins apply. */
class ClientStartTest {

    @Test
    void theClientStartsWithTheMod() {
        Game game = Game.bootWithPlayer();
        Client client = Client.start(game.player());
        // A tick and a frame run first, so the client's setup and first render have happened
        // before the registries are read.
        client.tick();
        client.frame();

        for (MenuType<?> menu : List.of(ModMenus.STARTER_WORLD, ModMenus.HOME_BUILDER, ModMenus.BACKPACK_POCKET,
                ModMenus.RESIDENT_SERVICE)) {
            assertNotNull(MenuScreens.constructor(menu));
        }
        assertTrue(HudElementRegistry.elements().containsKey(HomeSweatHome.id("bag_locator")));
        assertTrue(HudElementRegistry.elements().containsKey(HomeSweatHome.id("backpack_transition")));
        assertEquals(GLFW.GLFW_KEY_B, client.key("key.homesweathome.front_pocket").getDefaultKey());
        assertInstanceOf(PlacedBackpackRenderer.class,
                client.minecraft().gameRenderer.blockEntityRenderers().get(ModBlockEntities.BACKPACK));

        // ItemCountMixin: a big stack's count is drawn short.
        GuiGraphicsExtractor gui = new GuiGraphicsExtractor(320, 240);
        // A stack of 12,345 coins is drawn through itemDecorations, and its count is expected as
        // "12.3k", cut to one decimal. The failure message lists every text drawn.
        gui.itemDecorations(client.minecraft().font, new ItemStack(ModItems.GOLD_COIN, 12_345), 0, 0);
        assertTrue(gui.texts().contains("12.3k"), gui.texts().toString());
        client.stop();
    }
}
