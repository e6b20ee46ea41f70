/*
 * Draws the player's coin total above the inventory panel whenever an InventoryScreen is shown.
 * register hooks screen initialisation and, only for inventory screens, adds a per-screen
 * after-extract listener that calls draw each frame. draw reads the panel's position through the
 * accessor and places a coin icon with the translated count beside it.
 */
package com.fensavo.homesweathome.client.hud;

import com.fensavo.homesweathome.client.mixin.ContainerScreenAccessor;
import com.fensavo.homesweathome.coin.Coins;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;

/** The purse tally over the inventory screen, just above the panel. */
public final class CoinCounter {
    private static final int PURSE_COLOUR = 0xFFE9C46A;
    /** How far above the panel's top edge the tally sits. */
    private static final int OFFSET_Y = -20;

    private CoinCounter() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof InventoryScreen inventory) {
                // The listener is attached to this one screen's event, so other screens never run
                // draw.
                ScreenEvents.afterExtract(screen).register(
                    (rendered, graphics, mouseX, mouseY, delta) ->
                        draw(inventory, graphics));
            }
        });
    }

    private static void draw(InventoryScreen screen, GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null)
            return;
        // This cast only works because the accessor mixin is applied to the container screen
        // class.
        ContainerScreenAccessor panel = (ContainerScreenAccessor) screen;
        int x = panel.getLeftPos();
        // For example, a panel top of 40 puts the icon at y 20, and the text goes 20 pixels right
        // of the icon and 5 down, clear of the 16-pixel item.
        int y = panel.getTopPos() + OFFSET_Y;
        // The one-coin stack serves only as an icon; the number shown comes from Coins.count.
        graphics.item(Coins.stack(1), x, y);
        graphics.text(
            minecraft.font,
            Component.translatable(
                "hud.homesweathome.coins", Coins.count(minecraft.player)),
            x + 20, y + 5, PURSE_COLOUR);
    }
}
