/*
 * Runs a single-player client game test that, for the skyblock and stone starter worlds in turn,
 * places a backpack at a fixed spot, uses it until the starter-world menu opens, selects and
 * confirms a world, and then checks the price, the saved state, the generated land, the door exit,
 * the pickup and the re-entry. Server-side checks run in runOnServer lambdas, and client waits and
 * screenshots sit between them with fixed tick delays. Every step takes the first listed player
 * and reaches the backpack only through BAG and bag(). After the loop it checks that a stale or
 * out-of-reach menu refuses payment, then confirms the End keeps its own sky.
 */
package com.fensavo.homesweathome.client.gametest;

import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.client.screen.StarterWorldScreen;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.home.Sky;
import com.fensavo.homesweathome.menu.StarterWorldMenu;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Walks starter-world purchase, re-entry, and backpack pickup for each starter world, then checks the End sky.
 */
public final class StarterWorldGameTest implements FabricClientGameTest {
    /**
     * Shared backpack position: it rests on the stone floor filled at y 99, inside the air box
     * cleared above it, so BAG.below() is always stone for the placement hit.
     */
    private static final BlockPos BAG = new BlockPos(8, 100, 8);

    @Override
    public void runTest(ClientGameTestContext context) {
        // The world is closed when the try block exits, including when an assertion fails.
        try (TestSingleplayerContext game = context.worldBuilder().create()) {
            TerrainReady.await(context, game);
            game.getServer().runCommand("gamemode creative @a");
            game.getServer().runCommand("fill 4 99 4 12 99 12 minecraft:stone");
            game.getServer().runCommand("fill 4 100 4 12 104 12 minecraft:air");
            // Order matters: the spectator camera below assumes the first home sits at x 0 and the
            // second at x 256.
            for (StarterWorld choice : new StarterWorld[]{StarterWorld.SKYBLOCK, StarterWorld.STONE}) {
                // Yaw 0 faces +z, so from z 6 with pitch 26 the player looks down toward the
                // backpack at z 8.
                game.getServer().runCommand("tp @a 8.5 100 6 0 26");
                context.waitTicks(15);
                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    // Clearing first gives the later coin and backpack counts a known starting
                    // point.
                    player.getInventory().clearContent();
                    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BACKPACK));
                    // Hitting the top face of the block under BAG makes the item place the
                    // backpack at BAG itself.
                    ModItems.BACKPACK.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                            new BlockHitResult(Vec3.atBottomCenterOf(BAG), Direction.UP, BAG.below(), false)));
                    // A missing block entity makes bag() return null, which this null check
                    // catches before motion() is read.
                    if (bag(server.overworld()) == null || bag(server.overworld()).motion() != BackpackBlockEntity.PLACE) {
                        throw new AssertionError("Placing the backpack item did not start its settling animation");
                    }
                    player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                    // Larger than a short; opening syncs the whole player's purse.
                    player.getInventory().setItem(5, Coins.stack(80_000));
                });
                context.waitTicks(12);
                // The test uses the pack twice, with waits between, before it expects the starter
                // menu.
                game.getServer().runOnServer(server ->
                        interact(server.getPlayerList().getPlayers().getFirst(), false));
                context.waitTicks(18);
                game.getServer().runOnServer(server ->
                        interact(server.getPlayerList().getPlayers().getFirst(), false));
                // Fails if the screen is not open within 100 ticks.
                context.waitFor(client -> client.gui.screen() instanceof StarterWorldScreen, 100);
                context.waitTicks(6);
                context.runOnClient(client -> {
                    // 80_000 is above the short range, so a value cut to 16 bits would arrive as
                    // 80_000 - 65_536 = 14_464.
                    if (((StarterWorldMenu) client.player.containerMenu).coins() != 80_000) {
                        throw new AssertionError("Starter purse was truncated while syncing a large balance");
                    }
                    // The button id is the starter's ordinal; this only selects, and payment waits
                    // for CONFIRM.
                    client.gameMode.handleInventoryButtonClick(client.player.containerMenu.containerId, choice.ordinal());
                });
                context.waitTicks(5);
                context.takeScreenshot("starter-selected-" + choice.id());
                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    int home = bag(server.overworld()).homeId();
                    // Selecting alone must leave the purse whole, and enterPlot must still refuse
                    // the unpaid home.
                    if (Coins.count(player) != 80_000 || PocketTravel.enterPlot(player, server.overworld(), home)) {
                        throw new AssertionError("Selecting charged coins, or a key bypassed the starting-world purchase");
                    }
                    // An out-of-range button id must be rejected.
                    StarterWorldMenu menu = (StarterWorldMenu) player.containerMenu;
                    if (menu.clickMenuButton(player, 999)) {
                        throw new AssertionError("Accepted an invalid menu button");
                    }
                });
                // CONFIRM pays and sends the player away; the wait allows up to 500 ticks for
                // arrival in the pocket dimension.
                context.runOnClient(client -> client.gameMode.handleInventoryButtonClick(
                        client.player.containerMenu.containerId, StarterWorldMenu.CONFIRM));
                context.waitFor(client -> client.player.level().dimension() == PocketDimension.LEVEL, 500);
                TerrainReady.await(context, game);
                context.waitTicks(30);
                ModrinthPhotography.starter(context, game, choice);
                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
                    HomeCells cells = HomeCells.get(pocket);
                    HomeCell cell = cells.byId(bag(server.overworld()).homeId());
                    BlockPos origin = cell.origin();
                    // The cost must be taken exactly once, and the cell must be built, no longer
                    // waiting for a starter, and remember this choice.
                    if (Coins.count(player) != 80_000 - choice.cost()
                            || !cells.isBuilt(cell.id())
                            || cells.needsStarter(cell.id())
                            || cells.starterFor(cell.id()) != choice) {
                        throw new AssertionError("Wrong price or foundation saved for " + choice);
                    }
                    // In order, the door gives an exit, air six blocks down rules out a cellar,
                    // and air at (9, 2, 2) keeps the arrival spot clear.
                    if (!pocket.getBlockState(cell.doorPos()).is(ModBlocks.HOME_DOOR)
                            || !pocket.getBlockState(origin.offset(8, -6, 7)).isAir()
                            || !pocket.getBlockState(origin.offset(9, 2, 2)).isAir()) {
                        throw new AssertionError("Foundation has no exit, a phantom cellar, or an unsafe arrival");
                    }

                    if (choice == StarterWorld.SKYBLOCK) {
                        // Tree log and leaves, a chest with a lava bucket in slot 0 and exactly
                        // two of something in slot 1, and air at (15, 1, 8) just past the island.
                        if (!pocket.getBlockState(origin.offset(12, 2, 3)).is(Blocks.OAK_LOG)
                                || !pocket.getBlockState(origin.offset(11, 6, 2)).is(Blocks.OAK_LEAVES)
                                || !(pocket.getBlockEntity(origin.offset(7, 2, 4)) instanceof ChestBlockEntity chest)
                                || !chest.getItem(0).is(Items.LAVA_BUCKET) || chest.getItem(1).getCount() != 2
                                || !pocket.getBlockState(origin.offset(15, 1, 8)).isAir()) {
                            throw new AssertionError("Skyblock tree, supplies, or island footprint missing");
                        }
                    } else {
                        // Corners, edges and center of the 128 x 128 platform, three blocks deep.
                        for (int x : new int[]{0, 64, 127}) {
                            for (int z : new int[]{0, 64, 127}) {
                                for (int y = -1; y <= 1; y++) {
                                    if (!pocket.getBlockState(origin.offset(x, y, z)).is(Blocks.STONE)) {
                                        throw new AssertionError("Stone platform is not 128 x 128 and three blocks deep");
                                    }
                                }
                            }
                        }
                        // Column 128 is one past the last platform column, 127, so it must be air.
                        if (!pocket.getBlockState(origin.offset(128, 1, 127)).isAir()) {
                            throw new AssertionError("Platform exceeded its footprint");
                        }
                    }

                    // Choosing a house room on open land must cost nothing.
                    HomeBuilding.choose(player, 0, new SimpleContainer(HomeBuilding.TRAY_SIZE));
                    if (Coins.count(player) != 80_000 - choice.cost()) {
                        throw new AssertionError("Charged for a house room on open land");
                    }
                    // Marker block, checked again after re-entry to prove the land was not
                    // rebuilt.
                    pocket.setBlock(origin.offset(8, 2, 4), Blocks.DIAMOND_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
                    assertSavedChoice(cells, cell.id(), choice);
                });
                // Home origin on x, used to aim the spectator camera at each world.
                int originX = choice == StarterWorld.SKYBLOCK ? 0 : 256;
                game.getServer().runCommand("gamemode spectator @a");
                // Relative to the player's current dimension; for stone this gives x 256 + 64 =
                // 320 and the command ends in "320 65 20 0 60".
                game.getServer().runCommand("execute as @a at @s run tp @s "
                        + (originX + (choice == StarterWorld.SKYBLOCK ? 5 : 64))
                        + (choice == StarterWorld.SKYBLOCK ? " 11 -7 -16 30" : " 65 20 0 60"));
                TerrainReady.await(context, game);
                context.waitTicks(30);
                context.takeScreenshot("starting-world-" + choice.id());
                // The HD sky pass runs only once, while the player stands in the skyblock home.
                if (choice == StarterWorld.SKYBLOCK) {
                    // Captures every bundled sky in the pocket dimension, plus views across the sky seam.
                    photographHdSkies(context, game);
                }
                // Creative again before the door and pickup steps.
                game.getServer().runCommand("gamemode creative @a");

                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
                    HomeCell cell = HomeCells.get(pocket).byId(bag(server.overworld()).homeId());
                    // The door is opened in place before the player is put in its column; the test
                    // then expects a return to the overworld within 150 ticks.
                    pocket.setBlock(cell.doorPos(),
                            pocket.getBlockState(cell.doorPos()).setValue(DoorBlock.OPEN, true), Block.UPDATE_ALL);
                    player.teleportTo(cell.doorPos().getX() + 0.5, 2.0, 0.5);
                });
                context.waitFor(client -> client.player.level().dimension() == Level.OVERWORLD, 150);
                context.waitTicks(30);

                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    // Two sneaking uses; right after them the block must still be a backpack, so
                    // the pickup has not removed it at once.
                    interact(player, true);
                    interact(player, true);
                    if (!server.overworld().getBlockState(BAG).is(ModBlocks.BACKPACK)) {
                        throw new AssertionError("Pickup skipped its animation");
                    }
                });
                // The screenshot is taken 9 ticks in, during the pickup; 12 more ticks pass before
                // the inventory is counted.
                context.waitTicks(9);
                context.takeScreenshot("backpack-pickup-" + choice.id());

                context.waitTicks(12);
                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    // Summing over every slot catches a second copy anywhere; carry keeps the last
                    // stack found.
                    int carried = 0;
                    ItemStack carry = ItemStack.EMPTY;
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        ItemStack stack = player.getInventory().getItem(i);
                        if (stack.is(ModItems.BACKPACK)) {
                            carried += stack.getCount();
                            carry = stack;
                        }
                    }
                    if (carried != 1 || !carry.has(ModComponents.HOME_ID)) {
                        throw new AssertionError("Pickup duplicated or lost the pack's identity");
                    }
                    // The home id is read before shrink empties the stack.
                    int home = carry.get(ModComponents.HOME_ID);
                    carry.shrink(1);
                    // Re-places the same pack by hand: a new block, the saved home id copied onto
                    // it, then the placement animation, so the next use finds this home.
                    server.overworld().setBlock(BAG, ModBlocks.BACKPACK.defaultBlockState(), Block.UPDATE_ALL);
                    bag(server.overworld()).setHomeId(home);
                    bag(server.overworld()).animatePlacement();
                    interact(player, false);
                });
                context.waitTicks(18);
                // A second use after 18 ticks should enter the already bought home, with no menu,
                // within 150 ticks.
                game.getServer().runOnServer(server ->
                        interact(server.getPlayerList().getPlayers().getFirst(), false));
                context.waitFor(client -> client.player.level().dimension() == PocketDimension.LEVEL, 150);
                context.waitTicks(30);

                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
                    HomeCell cell = HomeCells.get(pocket).byId(bag(server.overworld()).homeId());
                    // Re-entry must not charge again, and the diamond marker proves the land was
                    // kept.
                    if (Coins.count(player) != 80_000 - choice.cost()
                            || !pocket.getBlockState(cell.origin().offset(8, 2, 4)).is(Blocks.DIAMOND_BLOCK)) {
                        throw new AssertionError("Re-entry charged again or regenerated the player's land");
                    }
                    PocketTravel.leaveHome(player, pocket);
                });
                context.waitFor(client -> client.player.level().dimension() == Level.OVERWORLD, 150);
                context.waitTicks(25);
                // Removing the pack lets the next choice place a new one at BAG.
                game.getServer().runOnServer(server -> server.overworld().removeBlock(BAG, false));
            }
            game.getServer().runOnServer(server -> {
                ServerPlayer away = server.getPlayerList().getPlayers().getFirst();
                ServerLevel overworld = server.overworld();
                // A backpack with OPENNESS 3 is set straight into the world, and enterHome opens
                // its starter menu.
                overworld.setBlock(BAG, ModBlocks.BACKPACK.defaultBlockState()
                        .setValue(BackpackBlock.OPENNESS, 3), Block.UPDATE_ALL);
                PocketTravel.enterHome(away, overworld, BAG);
                StarterWorldMenu open = (StarterWorldMenu) away.containerMenu;
                open.clickMenuButton(away, StarterWorld.HOME.ordinal());
                int balance = Coins.count(away);
                // Far from the pack, confirming must fail and leave the balance unchanged.
                away.teleportTo(100, 100, 100);
                if (open.clickMenuButton(away, StarterWorldMenu.CONFIRM) || Coins.count(away) != balance) {
                    throw new AssertionError("An out-of-reach backpack accepted payment");
                }
                away.teleportTo(8.5, 100, 6);
                overworld.removeBlock(BAG, false);
                // Same position, but a new block replaces the one the menu was opened on.
                overworld.setBlock(BAG, ModBlocks.BACKPACK.defaultBlockState()
                        .setValue(BackpackBlock.OPENNESS, 3), Block.UPDATE_ALL);
                if (open.clickMenuButton(away, StarterWorldMenu.CONFIRM) || Coins.count(away) != balance) {
                    throw new AssertionError("A stale menu accepted payment for a replaced backpack");
                }
                // The stale menu is closed before the End check.
                away.closeContainer();
            });
            game.getServer().runCommand("gamemode spectator @a");
            game.getServer().runCommand("execute in minecraft:the_end run tp @a 600 300 600 0 -30");
            // Allows up to 150 ticks for the client to reach the End.
            context.waitFor(client -> client.player.level().dimension() == Level.END, 150);
            TerrainReady.await(context, game);
            context.waitTicks(15);
            // Vanilla's sky must remain vanilla; galaxy is only a pocket-dimension atmosphere.
            context.runOnClient(client -> {
                if (GalaxySky.active()) {
                    throw new AssertionError("Pocket sky replaced the actual End sky");
                }
            });
            context.takeScreenshot("vanilla-end-sky-unchanged");
        }
    }

    /** Captures each bundled sky at 1920x1080 with the HUD hidden, then restores the window and HUD. */
    private static void photographHdSkies(ClientGameTestContext context, TestSingleplayerContext game) {
        // Window size and HUD state are saved so the finally block can restore them.
        int[] size = context.computeOnClient(client ->
                new int[]{client.getWindow().getWidth(), client.getWindow().getHeight()});
        boolean hidden = context.computeOnClient(client -> client.gui.hud.isHidden());
        context.runOnClient(client -> {
            client.getWindow().setWindowed(1920, 1080);
            if (!hidden) {
                client.gui.hud.toggle();
            }
        });
        // The finally block resets the sky, window and HUD even when an assertion throws.
        try {
            game.getServer().runCommand("execute as @a at @s run tp @s 8 40 8 0 -25");
            // For each sky the server switches the player's sky, and the client must report that
            // sky active within 100 ticks.
            for (Sky sky : Sky.ALL) {
                game.getServer().runOnServer(server ->
                        PlayerHomes.seeSky(server.getPlayerList().getPlayers().getFirst(), sky.id()));
                context.waitFor(client -> GalaxySky.active()
                        && GalaxySky.currentSky().equals(sky), 100);
                context.waitTicks(10);
                // Screenshots cannot resolve geometry; this catches an empty/stale render path.
                context.runOnClient(client -> {
                    // The buffer must be open, and the index count must equal this fixed expected
                    // value.
                    if (GalaxySky.buffer().isClosed() || GalaxySky.indexCount() != 108_036) {
                        throw new AssertionError("HD sky has no live geometry or incorrect star indices");
                    }
                });
                context.takeScreenshot("hd-sky-" + sky.id());
            }
            // Back to the galaxy sky before the seam views.
            game.getServer().runOnServer(server ->
                    PlayerHomes.seeSky(server.getPlayerList().getPlayers().getFirst(), Sky.GALAXY.id()));
            // Look across the sky seam from several angles.
            for (String view : new String[]{"45 -35", "0 -90", "0 90"}) {
                game.getServer().runCommand("execute as @a at @s run tp @s 8 40 8 " + view);
                context.waitTicks(10);
                context.takeScreenshot("hd-sky-seam-" + view.replace(' ', '_'));
            }
        } finally {
            game.getServer().runOnServer(server ->
                    PlayerHomes.seeSky(server.getPlayerList().getPlayers().getFirst(), Sky.GALAXY.id()));
            context.runOnClient(client -> {
                client.getWindow().setWindowed(size[0], size[1]);
                // Toggles only if the current state differs from the saved one, so a HUD that was
                // already hidden stays hidden.
                if (client.gui.hud.isHidden() != hidden) {
                    client.gui.hud.toggle();
                }
            });
        }
    }

    /**
     * Checks three JSON round trips through HomeCells.CODEC: the real cells keep their choice, a
     * save without "starters" loads as a built HOME that needs no starter, and a home that is
     * selected but unbuilt reloads as neither built nor needing a purchase, with its choice kept.
     */
    private static void assertSavedChoice(HomeCells cells, int home, StarterWorld expected) {
        var saved = HomeCells.CODEC.encodeStart(JsonOps.INSTANCE, cells).getOrThrow();
        HomeCells loaded = HomeCells.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow();
        if (loaded.starterFor(home) != expected || loaded.needsStarter(home)) {
            throw new AssertionError("Starter selection did not survive saving");
        }
        // Saves without the starters field load as built homes.
        saved.getAsJsonObject().remove("starters");
        HomeCells old = HomeCells.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow();
        if (old.needsStarter(home) || old.starterFor(home) != StarterWorld.HOME) {
            throw new AssertionError("Older built homes would be charged or replaced");
        }

        // A selected but unbuilt starter must survive saving without needing another purchase.
        HomeCells pending = new HomeCells();
        int pendingHome = pending.allocate().id();
        pending.selectStarter(pendingHome, expected);
        var savedPending = HomeCells.CODEC.encodeStart(JsonOps.INSTANCE, pending).getOrThrow();
        HomeCells loadedPending = HomeCells.CODEC.parse(JsonOps.INSTANCE, savedPending).getOrThrow();
        if (loadedPending.needsStarter(pendingHome) || loadedPending.isBuilt(pendingHome)
                || loadedPending.starterFor(pendingHome) != expected) {
            throw new AssertionError("A saved pending build would charge twice");
        }
    }

    /**
     * Returns null when BAG has no block entity; any other block entity type throws
     * ClassCastException.
     */
    private static BackpackBlockEntity bag(ServerLevel level) {
        return (BackpackBlockEntity) level.getBlockEntity(BAG);
    }

    /**
     * Uses the block at BAG with an empty-hand hit on its top face at the centre, then always
     * clears sneaking so later uses start unsneaked.
     */
    private static void interact(ServerPlayer player, boolean shift) {
        player.setShiftKeyDown(shift);
        player.level().getBlockState(BAG).useWithoutItem(player.level(), player,
                new BlockHitResult(Vec3.atCenterOf(BAG), Direction.UP, BAG, false));
        player.setShiftKeyDown(false);
    }
}
