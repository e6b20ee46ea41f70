/*
 * Starts a client beside the booted game and checks what it shows: the galaxy sky chosen for the
 * home, the pocket music, the shuttered trip into and out of the pocket without a loading screen,
 * and placed and worn packs. skies and heights each run one client tick and frame and then read
 * what the renderers recorded. leaveHome drives the trip out straight through PocketTravel and
 * waits 8 ticks, the same wait the trip in is given before its dimension is checked.
 */
package com.fensavo.homesweathome.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.client.render.BackpackModel;
import com.fensavo.homesweathome.client.render.BackpackTransition;
import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.client.sound.PocketMusic;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.home.Sky;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.reg.ModSounds;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.client.Client;

/** J43-J46: the galaxy sky, the pocket music, the travel transition and the packs, as the client shows them. */
class ClientVisualsTest {

    /** Takes the player out of the home, as its door does, and waits out the trip. */
    private static void leaveHome(Game game) {
        // The trip is started with the pocket level passed in, the level the player leaves from.
        PocketTravel.leaveHome(game.player(), game.server().getLevel(PocketDimension.LEVEL));
        game.tick(8);
    }

    /** One tick and frame; each sky drawn: the galaxy's theme index (the red byte of its first colour), else -1. */
    private static List<Integer> skies(Client client) {
        client.tick();
        client.frame();
        // A draw counts as the galaxy only if both its pipeline and its index count match
        // GalaxySky; any other sky draw maps to -1.
        return client.minecraft().gameRenderer.getSkyRenderer().draws().stream()
                .map(draw -> draw.pipeline() == GalaxySky.PIPELINE && draw.indexCount() == GalaxySky.indexCount()
                        ? draw.vertices().data().get(20) & 0xFF : -1).toList();
    }

    @Test
    void thePocketSkyIsTheGalaxyOfTheSkyBought() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        Client client = Client.start(player);
        // A new home's sky is expected to be GALAXY, drawn once.
        assertEquals(List.of(Sky.ALL.indexOf(Sky.GALAXY)), skies(client));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOME_BUILDER));
        // Exactly Ember's cost is added, so the purchase has the coins it needs.
        player.getInventory().add(Coins.stack(Sky.EMBER.coinCost()));
        Actions.useItem(player, InteractionHand.MAIN_HAND);
        // The sky buttons start at SKY_SLOT in Sky.ALL order, so Ember's button is SKY_SLOT plus
        // its index.
        Actions.clickSlot(player, HomeBuilding.SKY_SLOT + Sky.ALL.indexOf(Sky.EMBER), 0, ContainerInput.PICKUP);
        assertEquals(List.of(Sky.ALL.indexOf(Sky.EMBER)), skies(client));

        Actions.closeMenu(player);
        leaveHome(game);
        // The empty list means the sky renderer recorded no draws at all, not even a -1.
        assertEquals(List.of(), skies(client));
        client.stop();
    }

    @Test
    void pocketMusicPlaysAtHomeAndStopsOutside() {
        Game game = Play.intoNewHome();
        Client client = Client.start(game.player());
        client.tick();
        // The music manager must be playing TRACK, and the last sound played must carry the pocket
        // music's location.
        assertTrue(client.minecraft().getMusicManager().isPlayingMusic(PocketMusic.TRACK));
        assertEquals(ModSounds.POCKET_MUSIC.location(),
                client.minecraft().getSoundManager().played().getLast().getIdentifier());

        leaveHome(game);
        // A client tick after leaving lets the music manager see that the player is outside.
        client.tick();
        assertFalse(client.minecraft().getMusicManager().isPlayingMusic(PocketMusic.TRACK));
        client.stop();
    }

    @Test
    void theTripIsShutteredAndMovesTheCameraWithoutALoadingScreen() throws InterruptedException {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Play.placePack(game);
        Play.openPack(game);
        Client client = Client.start(player);
        GameRenderer renderer = client.minecraft().gameRenderer;
        List<Screen> loading = new ArrayList<>();
        // The listener keeps each LevelLoadingScreen shown from here on, and the test compares the
        // list's size.
        ScreenEvents.AFTER_INIT.register((minecraft, screen, width, height) -> {
            if (screen instanceof LevelLoadingScreen) loading.add(screen);
        });
        Play.buyHome(game);

        // 200 ms are 4 of the transition's 20 ticks: the shutter closes and the camera climbs.
        Thread.sleep(200);
        // The shutter is found by the colour of something drawn in the frame.
        assertTrue(client.frame().drawn().stream().anyMatch(drawn -> drawn.color() == 0xFF03020A), "the shutter");
        // An identity pose means no camera offset, so a pose that differs from it shows the camera
        // moving.
        assertNotEquals(new Matrix4f(), renderer.lastCameraPose().last().pose());
        // Eight server ticks and then a client tick move the client into the pocket level.
        game.tick(8);
        client.tick();
        assertEquals(PocketDimension.LEVEL, client.minecraft().level.dimension());
        assertEquals(List.of(), loading);
        // 200 ms plus 1000 ms is 1200 ms, 24 ticks at 50 ms each, past the transition's 20, so the
        // camera must be back at the identity pose.
        Thread.sleep(1000);
        client.frame();
        assertEquals(new Matrix4f(), renderer.lastCameraPose().last().pose(), "the camera at rest");
        leaveHome(game);
        client.tick();
        assertEquals(List.of(), loading, "none on either pocket trip");

        // An ordinary teleport to the Nether must show one loading screen, so the empty list above
        // is owed to the pocket trips themselves.
        player.teleport(new TeleportTransition(game.server().getLevel(Level.NETHER), new Vec3(0.5, 64, 0.5), Vec3.ZERO,
                0.0F, 0.0F, TeleportTransition.DO_NOTHING));
        client.tick();
        assertEquals(1, loading.size(), "a nether trip shows one");
        // The trip out moves the camera by the clock: it ends here, not in the next test's frames.
        while (BackpackTransition.isActive()) Thread.sleep(50);
        client.stop();
    }

    /** One tick and frame: the heights of all that the level's renderers submitted. */
    private static DoubleSummaryStatistics heights(Client client) {
        client.tick();
        client.frame();
        // Every vertex height of every submitted part is gathered, so min and max describe the
        // whole scene drawn.
        return client.minecraft().gameRenderer.submitted().submitted().stream()
                .flatMap(part -> part.vertices().stream()).mapToDouble(vertex -> vertex.y).summaryStatistics();
    }

    @Test
    void packsAreDrawnWornAndPlacedWithTheirLidAndMotions() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Client client = Client.start(player);
        Play.setDown(player, new ItemStack(ModItems.BACKPACK));
        // The lowest height is read on the first frame after the pack is set down, while it is
        // still dropping.
        double dropping = heights(client).getMin();
        game.tick(10);
        DoubleSummaryStatistics closed = heights(client);
        // Ten ticks later the lowest point must be lower, as the pack has settled.
        assertTrue(closed.getMin() < dropping, "the pack settles as it is set down");
        Play.openPack(game);
        // The open lid must raise the highest point by more than 0.3 over the closed pack.
        assertTrue(heights(client).getMax() > closed.getMax() + 0.3, "the lid stands open");

        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.BACKPACK));
        // In third-person view the player's own model, and the worn pack with it, is drawn.
        client.minecraft().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        client.tick();
        client.frame();
        assertTrue(client.minecraft().gameRenderer.submitted().submitted().stream()
                .anyMatch(part -> part.model() instanceof BackpackModel
                        && part.material().equals("homesweathome:textures/entity/backpack.png")), "the worn pack");
        client.stop();
    }
}
