/*
 * Sets up the client side on start. It registers sky and music handling, the renderer for placed
 * backpacks and screens for four menu types. It then registers HUD overlays, the pocket key, sky
 * syncing and the backpack transition, and last the worn-backpack model and player render layer.
 */
package com.fensavo.homesweathome.client;

import com.fensavo.homesweathome.client.hud.BagLocator;
import com.fensavo.homesweathome.client.hud.CoinCounter;
import com.fensavo.homesweathome.client.input.PocketKey;
import com.fensavo.homesweathome.client.render.BackpackLayer;
import com.fensavo.homesweathome.client.render.BackpackModel;
import com.fensavo.homesweathome.client.render.BackpackTransition;
import com.fensavo.homesweathome.client.render.ClientSkySync;
import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.client.render.PlacedBackpackRenderer;
import com.fensavo.homesweathome.client.screen.HomeBuilderScreen;
import com.fensavo.homesweathome.client.screen.StarterWorldScreen;
import com.fensavo.homesweathome.client.sound.PocketMusic;
import com.fensavo.homesweathome.reg.ModBlockEntities;
import com.fensavo.homesweathome.reg.ModMenus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;

public class HomeSweatHomeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        GalaxySky.register();
        PocketMusic.register();

        // Every placed backpack block entity is drawn through PlacedBackpackRenderer, which reads
        // its motion, lid and lift values.
        BlockEntityRenderers.register(ModBlockEntities.BACKPACK, PlacedBackpackRenderer::new);

        // Screen factories are looked up by menu type, so when the server opens one of these
        // menus, the client builds the matching screen here.
        MenuScreens.register(ModMenus.HOME_BUILDER, HomeBuilderScreen::new);
        MenuScreens.register(ModMenus.STARTER_WORLD, StarterWorldScreen::new);
        // The pocket and the resident service both use the stock chest screen.
        MenuScreens.register(ModMenus.BACKPACK_POCKET,
                (menu, inventory, title) -> new ContainerScreen(menu, inventory, title));
        MenuScreens.register(ModMenus.RESIDENT_SERVICE,
                (menu, inventory, title) -> new ContainerScreen(menu, inventory, title));

        CoinCounter.register();
        BagLocator.register();
        PocketKey.register();

        ClientSkySync.register();

        BackpackTransition.register();

        registerWornPack();
    }

    /**
     * Registers the worn backpack model layer and adds the backpack layer to
     * player ({@code AvatarRenderer}) renderers.
     */
    private static void registerWornPack() {
        // The layer definition is registered so the model set given to BackpackLayer has an entry
        // for BackpackModel.LAYER.
        ModelLayerRegistry.registerModelLayer(BackpackModel.LAYER, BackpackModel::createLayer);
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            // The callback runs for every living-entity renderer. This check adds the backpack
            // layer only to player avatar renderers and leaves all other mobs unchanged.
            if (renderer instanceof AvatarRenderer<?> avatarRenderer) {
                helper.register(new BackpackLayer(avatarRenderer, context.getModelSet()));
            }
        });
    }
}
