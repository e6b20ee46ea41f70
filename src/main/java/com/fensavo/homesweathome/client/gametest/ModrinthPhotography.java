/*
 * Takes a fixed series of 1920x1080 screenshots of the starter skyblock island and of the home,
 * only when the system property homesweethome.photography is true. The constructor records the
 * window size, FOV, player pose, HUD visibility, spectator flag and current sky from the client,
 * then puts every player in spectator, resizes the window, hides the HUD and switches to the
 * galaxy sky. Each take sets the FOV, teleports, waits for terrain plus 35 ticks and saves a
 * screenshot. close puts the recorded values back, so both entry points use try-with-resources.
 */
package com.fensavo.homesweathome.client.gametest;

import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.home.Sky;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModBlocks;

import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

final class ModrinthPhotography implements AutoCloseable {
    /**
     * Boolean.getBoolean is true only when the JVM property is set to "true" (any case), so every
     * other run returns before touching the world.
     */
    private static final boolean ENABLED =
            Boolean.getBoolean("homesweethome.photography");
    private final ClientGameTestContext context;
    private final TestSingleplayerContext game;
    /**
     * Window width, window height and FOV, in that order; close reads them back by index.
     */
    private final int[] display;
    /**
     * Player x, y, z, yaw and pitch, in the order close writes them back into a tp command.
     */
    private final double[] position;
    private final boolean hidden, spectator;
    private final Sky sky;

    private ModrinthPhotography(ClientGameTestContext context, TestSingleplayerContext game) {
        this.context = context;
        this.game = game;
        display = context.computeOnClient(mc -> new int[]{
                mc.getWindow().getWidth(),
                mc.getWindow().getHeight(),
                mc.options.fov().get()
        });
        position = context.computeOnClient(mc -> new double[]{
                mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                mc.player.getYRot(), mc.player.getXRot()
        });
        hidden = context.computeOnClient(mc -> mc.gui.hud.isHidden());
        spectator = context.computeOnClient(mc -> mc.player.isSpectator());
        sky = context.computeOnClient(mc -> GalaxySky.currentSky());
        game.getServer().runCommand("gamemode spectator @a");
        context.runOnClient(mc -> {
            mc.getWindow().setWindowed(1920, 1080);
            // toggle flips visibility, so it is only called while the HUD is showing; calling it
            // unconditionally would show a hidden HUD.
            if (!mc.gui.hud.isHidden()) mc.gui.hud.toggle();
        });
        // Waits up to 100 ticks for the resize to take effect, so the first screenshot already has
        // the target size.
        context.waitFor(mc -> mc.getWindow().getWidth() == 1920
                && mc.getWindow().getHeight() == 1080, 100);
        setSky(Sky.GALAXY);
    }

    static void starter(ClientGameTestContext context, TestSingleplayerContext game,
            StarterWorld choice) {
        // Other starter worlds and disabled runs return before the constructor changes any client
        // or server state.
        if (!ENABLED || choice != StarterWorld.SKYBLOCK) return;
        try (ModrinthPhotography photo =
                     new ModrinthPhotography(context, game)) {
            // Arguments after the name are x, y, z, yaw, pitch and FOV.
            photo.take("skyblock-island", 1.0, 10.5, -9.0, -31, 25, 58);
        }
    }

    static void home(ClientGameTestContext context, TestSingleplayerContext game) {
        if (!ENABLED) return;
        try (ModrinthPhotography photo =
                     new ModrinthPhotography(context, game)) {
            photo.take("floating-manor", -21, 18, -31, -38, 14, 62);
            photo.take("manor-and-farm", 48, 21, -29, 32, 18, 65);
            photo.take("cozy-fireside", 4.2, 2, 6.7, -35, -2, 76);
            photo.take("library", 5.7, -5.1, 33.1, 122, 10, 82);
            photo.take("aquarium", 12.6, -5.3, 30, -72, 0, 78);
            photo.take("observatory", 14.2, -5.8, 37.6, -78, -5, 74);
            photo.take("swimming-pool", 2, -4.8, 48, -58, 14, 80);
            photo.take("resident-smith", 16.3, -6, 5.6, 138, 0, 70);
            photo.take("floating-farm", 28, 5.5, 24, -143, 20, 70);
            // Runs inside the try block, so close still restores the client after the backpack
            // shots.
            photo.backpack();
        }
    }

    /**
     * Places a north-facing backpack at 30, 2, 10 in the pocket dimension, shoots it closed, sets
     * OPENNESS to 3 and shoots it again; the finally block removes the block even when a shot
     * throws.
     */
    private void backpack() {
        BlockPos bag = new BlockPos(30, 2, 10);
        game.getServer().runOnServer(server -> {
            ServerLevel level = server.getLevel(PocketDimension.LEVEL);
            // The finally block removes whatever occupies this position, so an existing block
            // there fails the run instead of being placed over.
            if (!level.getBlockState(bag).isAir()) {
                throw new AssertionError("Photography backpack position occupied");
            }
            level.setBlock(bag, ModBlocks.BACKPACK.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING,
                            Direction.NORTH), Block.UPDATE_ALL);
        });
        try {
            take("backpack-closed", 29.1, 1.45, 7.65, -27, 11, 48);
            game.getServer().runOnServer(server -> {
                ServerLevel level = server.getLevel(PocketDimension.LEVEL);
                level.setBlock(bag, level.getBlockState(bag)
                        .setValue(BackpackBlock.OPENNESS, 3), Block.UPDATE_ALL);
            });
            take("backpack-open", 29.1, 1.45, 7.65, -27, 11, 48);
        } finally {
            game.getServer().runOnServer(server -> server.getLevel(
                    PocketDimension.LEVEL).removeBlock(bag, false));
        }
    }

    /**
     * Requires at least one connected player, because getFirst throws on an empty list; waits up
     * to 100 ticks for the client sky to match.
     */
    private void setSky(Sky selection) {
        game.getServer().runOnServer(server -> PlayerHomes.seeSky(
                server.getPlayerList().getPlayers().getFirst(), selection.id()));
        context.waitFor(mc -> GalaxySky.currentSky().equals(selection), 100);
    }

    private void take(String name, double x, double y, double z,
            double yaw, double pitch, int fov) {
        context.runOnClient(mc -> mc.options.fov().set(fov));
        // Doubles are concatenated in Java's default form, for example -21.0; every player is
        // moved, each from its own position.
        game.getServer().runCommand("execute as @a at @s run tp @s "
                + x + " " + y + " " + z + " " + yaw + " " + pitch);
        TerrainReady.await(context, game);
        context.waitTicks(35);
        context.takeScreenshot("modrinth-" + name);
    }

    @Override
    public void close() {
        setSky(sky);
        game.getServer().runCommand("execute as @a at @s run tp @s "
                + position[0] + " " + position[1] + " " + position[2]
                + " " + position[3] + " " + position[4]);
        // Players who were not spectators come back in creative, whatever mode they had before.
        game.getServer().runCommand("gamemode "
                + (spectator ? "spectator" : "creative") + " @a");
        context.runOnClient(mc -> {
            mc.getWindow().setWindowed(display[0], display[1]);
            mc.options.fov().set(display[2]);
            if (mc.gui.hud.isHidden() != hidden) mc.gui.hud.toggle();
        });
        // Gives the restored window, sky and pose 10 ticks to settle before the caller continues.
        context.waitTicks(10);
    }
}
