/*
 * Drives a singleplayer world through the backpack's worn-placement and pickup path, then buys,
 * visits and leaves one home per design. Server-side checks and world edits run inside runOnServer
 * lambdas, client-side checks inside runOnClient, and the test waits on ticks or on client
 * conditions between them so each step sees the previous one's effects. Each loop pass allocates a
 * fresh home cell, shares its id with later lambdas through a one-element array, and derives
 * teleport coordinates from it. Order matters: the purchase must be confirmed before the dimension
 * wait, and the player must leave the pocket before the next pass reopens the menu in the
 * overworld.
 */
package com.fensavo.homesweathome.client.gametest;

import com.google.gson.JsonElement;
import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.client.screen.StarterWorldScreen;
import com.fensavo.homesweathome.client.sound.PocketMusic;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.CellarBuilder;
import com.fensavo.homesweathome.home.CellarLayout;
import com.fensavo.homesweathome.home.HomeBuilder;
import com.fensavo.homesweathome.home.HomeFurnishings;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.home.Sky;
import com.fensavo.homesweathome.menu.StarterWorldMenu;
import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketChunkView;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.pocket.StarterWorldBuilder;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Client game test covering backpack controls and the purchase, visit and return of every home design. */
public final class HomeUpgradeGameTest implements FabricClientGameTest {
    /**
     * Backpack block position used by every pass; runTest lays a stone floor at y 99 and clears
     * air from y 100 to 104 around it, so the block rests on stone inside an empty box.
     */
    private static final BlockPos BAG = new BlockPos(8, 100, 8);

    @Override
    public void runTest(ClientGameTestContext context) {
        // Try-with-resources closes the world both when the test finishes and when an
        // AssertionError escapes.
        try (TestSingleplayerContext game = context.worldBuilder().create()) {
            TerrainReady.await(context, game);
            // Music volume is forced to full so the later check that the pocket track is audible
            // cannot fail because the music slider is at zero.
            context.runOnClient(mc -> mc.options.getSoundSourceOptionInstance(SoundSource.MUSIC).set(1.0));
            game.getServer().runCommand("gamemode creative @a");
            // The stone layer gives the worn-backpack placement a solid block to target at
            // BAG.below().
            game.getServer().runCommand("fill 4 99 4 12 99 12 minecraft:stone");
            game.getServer().runCommand("fill 4 100 4 12 104 12 minecraft:air");
            game.getServer().runCommand("tp @a 8.5 100 6.5 0 25");
            // A short pause lets the teleport and block changes reach the client before the
            // backpack controls are exercised.
            context.waitTicks(15);
            verifyPackControls(context, game);

            // Build a neighbouring skyblock plot so the private chunk view can be checked against it.
            game.getServer().runOnServer(server -> {
                ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
                HomeCells cells = HomeCells.get(pocket);
                HomeCell neighbour = cells.allocate();
                cells.selectStarter(neighbour.id(), StarterWorld.SKYBLOCK);
                StarterWorldBuilder.build(pocket, neighbour, StarterWorld.SKYBLOCK, HomeStyle.COTTAGE);
                cells.markBuilt(neighbour.id());
            });

            // Design -1 is the plot's default style, followed by every explicit style.
            for (int index = -1; index < HomeStyle.ALL.size(); index++) {
                // Effectively final copy of the loop index, because lambdas cannot capture the
                // changing index.
                int design = index;
                // Expected HOME price: a base of 1000 plus the design's surcharge; a surcharge of
                // 250 would give 1250, an underfunded stack of 1249 and, after the refill to 1267,
                // exactly 17 coins left after one purchase.
                final int cost = 1000 + StarterWorldMenu.designSurcharge(design);
                // Filled by the first server lambda with the allocated cell id and read by later
                // lambdas and coordinate maths; it stays -1 only if that lambda has not run.
                int[] id = new int[]{-1};
                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    ServerLevel level = server.overworld();
                    // Clearing the inventory makes Coins.count start at 0, which the selection
                    // check below relies on.
                    player.getInventory().clearContent();
                    player.setShiftKeyDown(false);
                    HomeCell cell = HomeCells.get(server.getLevel(PocketDimension.LEVEL)).allocate();
                    id[0] = cell.id();
                    // The block is placed with OPENNESS 3 and bound to the new cell before the
                    // menu is opened on it, so the purchase applies to this pass's cell.
                    level.setBlock(BAG, ModBlocks.BACKPACK.defaultBlockState().setValue(
                            BackpackBlock.OPENNESS, 3), Block.UPDATE_ALL);
                    BackpackBlockEntity backpack = (BackpackBlockEntity) level.getBlockEntity(BAG);
                    backpack.setHomeId(cell.id());
                    StarterWorldMenu.open(player, backpack);
                    StarterWorldMenu menu = (StarterWorldMenu) player.containerMenu;
                    // A design cannot be chosen before the HOME starter is selected.
                    if (menu.clickMenuButton(player, StarterWorldMenu.DESIGN_FIRST)) {
                        throw new AssertionError("Design selected without HOME");
                    }
                    menu.clickMenuButton(player, StarterWorld.HOME.ordinal());
                    // Design buttons are offset from DESIGN_FIRST, so design -1 maps to
                    // DESIGN_FIRST - 1.
                    int buttonId = StarterWorldMenu.DESIGN_FIRST + design;
                    menu.clickMenuButton(player, buttonId);
                    // Selecting a design must record it and update the total, but must not spend
                    // any coins yet.
                    if (menu.design() != design || menu.totalCost() != cost
                            || Coins.count(player) != 0) throw new AssertionError("Incorrect design selection");
                    // Slot 5 holds one coin less than the price; CONFIRM must be refused and the
                    // coin count left untouched.
                    player.getInventory().setItem(5, Coins.stack(cost - 1));
                    if (menu.clickMenuButton(player, StarterWorldMenu.CONFIRM)
                            || Coins.count(player) != cost - 1) throw new AssertionError("Underfunded design purchase");
                    // An out-of-range button id must be refused without clearing the chosen
                    // design.
                    if (menu.clickMenuButton(player, 999) || menu.design() != design)
                        throw new AssertionError("Invalid design accepted");
                    // The stone starter carries no design surcharge.
                    menu.clickMenuButton(player, StarterWorld.STONE.ordinal());
                    // Stone costs a flat 500 whatever design is chosen; switching back to HOME
                    // afterwards restores the design price.
                    if (menu.totalCost() != 500)
                        throw new AssertionError("Design surcharge charged on stone");
                    menu.clickMenuButton(player, StarterWorld.HOME.ordinal());
                    // Refilling to cost + 17 lets the double-charge check expect exactly 17 coins
                    // after one successful purchase.
                    player.getInventory().setItem(5, Coins.stack(cost + 17));
                    // Pushes the menu state to the client so the screenshot shows the selected
                    // design and funds.
                    menu.broadcastChanges();
                });
                // Waits up to 100 ticks for the client to show the menu screen before the
                // screenshot.
                context.waitFor(mc -> mc.gui.screen() instanceof StarterWorldScreen, 100);
                context.waitTicks(8);
                context.takeScreenshot("design-menu-" + (design + 1));
                game.getServer().runOnServer(server -> {
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    StarterWorldMenu menu = (StarterWorldMenu) player.containerMenu;
                    // The funded confirmation must succeed, and the wait for the pocket dimension
                    // below depends on it.
                    if (!menu.clickMenuButton(player, StarterWorldMenu.CONFIRM)) throw new AssertionError("Purchase failed");
                    // A second confirmation must not charge again.
                    if (menu.clickMenuButton(player, StarterWorldMenu.CONFIRM) || Coins.count(player) != 17)
                        throw new AssertionError("Double charge");
                    HomeCells cells = HomeCells.get(server.getLevel(PocketDimension.LEVEL));
                    // Design -1 resolves to the style HomeStyle.forPlot derives from the cell id;
                    // every other design maps directly to its HomeStyle.ALL entry.
                    HomeStyle expected = design < 0 ? HomeStyle.forPlot(id[0]) : HomeStyle.ALL.get(design);
                    // Encoding to JSON and parsing back checks that style and starter survive the
                    // codec without saving the world to disk.
                    JsonElement saved = HomeCells.CODEC.encodeStart(
                            JsonOps.INSTANCE, cells).getOrThrow();
                    HomeCells copy = HomeCells.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow();
                    if (copy.styleFor(id[0]) != expected
                            || copy.starterFor(id[0]) != StarterWorld.HOME)
                        throw new AssertionError("Design not persisted");
                });
                // A successful purchase is expected to move the player into the pocket; the test
                // allows 500 ticks for the dimension change.
                context.waitFor(mc -> mc.level != null && mc.level.dimension() == PocketDimension.LEVEL, 500);
                TerrainReady.await(context, game);
                context.waitTicks(30);
                // Inside the pocket the situational music must be the pocket track, it must
                // actually be playing, and both the music slider and the effective music volume
                // must be above zero.
                context.runOnClient(mc -> {
                    if (mc.getSituationalMusic() != PocketMusic.TRACK
                            || !mc.getMusicManager().isPlayingMusic(PocketMusic.TRACK)
                            || mc.options.getSoundSourceVolume(
                            SoundSource.MUSIC) <= 0.0F || mc.getMusicVolume() <= 0.0F)
                        throw new AssertionError("Nebula music did not start with audible volume");
                    // The neighbouring plot's chunks must not reach this client.
                    if (mc.level.getChunkSource().hasChunk(0, 0))
                        throw new AssertionError("Neighbouring skyblock was delivered to the home client");
                    assertIrisPipeline(true);
                    // The HUD is hidden for the exterior and interior screenshots; the client
                    // block after leaving the pocket shows it again.
                    if (!mc.gui.hud.isHidden()) mc.gui.hud.toggle();
                });
                game.getServer().runOnServer(server -> {
                    ServerLevel level = server.getLevel(PocketDimension.LEVEL);
                    HomeCells cells = HomeCells.get(level);
                    HomeCell cell = cells.byId(id[0]);
                    ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                    net.minecraft.server.level.ChunkTrackingView tracking = player.getChunkTrackingView();
                    // The server must have given the player a PocketChunkView that excludes chunk
                    // (0, 0).
                    if (!(tracking instanceof PocketChunkView view) || view.contains(0, 0))
                        throw new AssertionError("Private chunk view missing");
                    // A plain view centred on chunk (16, 0) with radius 32 spans chunk (0, 0), 16
                    // chunks away; wrapping it in PocketChunkView with the same centre values must
                    // hide that chunk.
                    net.minecraft.server.level.ChunkTrackingView.Positioned wide =
                            new net.minecraft.server.level.ChunkTrackingView.Positioned(new net.minecraft.world.level.ChunkPos(16, 0), 32);
                    if (!wide.contains(0, 0) || new PocketChunkView(wide, 16, 0).contains(0, 0))
                        throw new AssertionError("32-chunk view reveals a neighbour");
                    // A position at x offset -8 from the origin, outside the cell's positive x
                    // range, must still resolve to this cell.
                    if (cells.cellAt(cell.origin().offset(-8, 2, 13)) != cell)
                        throw new AssertionError("Balcony belongs to wrong plot");
                    // Both floors are furnished before the checks, so they confirm that furnishing
                    // leaves the cellar ladder and archways clear.
                    HomeBuilder.furnish(level, cell.origin(), HomeFurnishings.GROUND_FLOOR);
                    HomeBuilder.furnish(level, cell.origin(), HomeFurnishings.UPPER_FLOOR);
                    if (!level.getBlockState(cell.origin().offset(8, 1, 7)).is(Blocks.LADDER))
                        throw new AssertionError("Cellar ladder blocked");
                    // Furnishing must leave both archway columns open at these heights.
                    for (int x : new int[]{6, 12}) {
                        if (!level.getBlockState(cell.origin().offset(x, 2, 4)).isAir()
                                || !level.getBlockState(cell.origin().offset(x, 7, 4)).isAir())
                            throw new AssertionError("Room archway blocked");
                    }
                });
                // Home cells are spaced 256 blocks apart along x, so cell 3 starts at x 768; the
                // teleports below and in verifySkies and verifyRooms use the same spacing.
                int originX = id[0] * 256;
                // Capture the outside of this home.
                game.getServer().runCommand("gamemode spectator @a");
                // Every player is moved to a fixed exterior viewpoint relative to the cell's x
                // origin, given as x, y, z, yaw and pitch.
                game.getServer().runCommand("execute as @a at @s run tp @s " + (originX + 34) + " 17 -26 37 14");
                TerrainReady.await(context, game);
                context.waitTicks(15);
                context.takeScreenshot("designed-home-" + (design + 1));
                // Then capture the interior.
                game.getServer().runCommand("execute as @a at @s run tp @s " + (originX + 9.5) + " 2 3 0 0");
                context.waitTicks(10);
                context.takeScreenshot("designed-interior-" + (design + 1));
                // Only design 0 carves and checks the cellar rooms, and only the default design
                // cycles through the skies, so those extra steps run once each.
                if (design == 0) verifyRooms(context, game, id[0]);
                if (design == -1) verifySkies(context, game, id[0]);
                game.getServer().runOnServer(server -> {
                    Entity player = server.getPlayerList().getPlayers().getFirst();
                    // Leaving the pocket returns the player to the overworld, where the next pass
                    // reopens the menu at BAG.
                    PocketTravel.leaveHome(player, server.getLevel(PocketDimension.LEVEL));
                });
                context.waitFor(mc -> mc.level != null && mc.level.dimension() == net.minecraft.world.level.Level.OVERWORLD, 200);
                context.waitTicks(20);
                // Outside, the pocket track must have stopped, Iris must be back in its outside
                // state, and the HUD is restored.
                context.runOnClient(mc -> {
                    if (mc.getMusicManager().isPlayingMusic(PocketMusic.TRACK))
                        throw new AssertionError("Nebula music leaked outside");
                    assertIrisPipeline(false);
                    if (mc.gui.hud.isHidden()) mc.gui.hud.toggle();
                });
                // Creative mode is restored for the next pass.
                game.getServer().runCommand("gamemode creative @a");
            }
        }
    }

    /**
     * Checks Iris only when that mod is loaded, and reaches it purely by reflection so this class
     * needs no Iris types at compile time; pocket selects the inside-pocket or outside rules.
     */
    private static void assertIrisPipeline(boolean pocket) {
        if (!net.fabricmc.loader.api.FabricLoader.getInstance().isModLoaded("iris")) return;
        try {
            Class<?> iris = Class.forName("net.irisshaders.iris.Iris");
            Object manager = iris.getMethod("getPipelineManager").invoke(null);
            Object pipeline = manager.getClass().getMethod("getPipelineNullable").invoke(manager);
            if (pipeline == null) throw new AssertionError("Iris has no pipeline");
            // The vanilla pipeline is detected by its simple class name.
            boolean vanilla = pipeline.getClass().getSimpleName().equals("VanillaRenderingPipeline");
            // Inside the pocket Iris must run its vanilla pipeline and report the pocket dimension
            // as current.
            if (pocket) {
                if (!vanilla || !iris.getMethod("getCurrentDimension").invoke(null)
                        .toString().equals("homesweathome:pocket"))
                    throw new AssertionError("Iris reused its End shader inside the pocket");
            }
            boolean enabled = ((Optional<?>) iris.getMethod("getCurrentPack").invoke(null)).isPresent();
            // Outside, if a shader pack is selected, the active pipeline must not be the vanilla
            // one.
            if (!pocket && enabled && vanilla)
                throw new AssertionError("Selected shader did not resume outside");
        } catch (ReflectiveOperationException error) {
            // Any reflection failure, including a missing method, is reported as an assertion
            // failure that keeps the cause.
            throw new AssertionError("Iris compatibility test failed", error);
        }
    }

    private static void verifySkies(ClientGameTestContext context, TestSingleplayerContext game, int id) {
        // Places the player above the home looking upward at pitch -25 so the sky fills the
        // screenshots.
        game.getServer().runCommand("execute as @a at @s run tp @s " + (id * 256 + 9.5) + " 27 4 0 -25");
        // Switch through every sky and wait until the client renders it.
        for (Sky sky : Sky.ALL) {
            game.getServer().runOnServer(server -> {
                ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                // Each sky is recorded as seen for the player and then sent to the client; the
                // wait below passes only once GalaxySky reports that sky, up to 100 ticks.
                PlayerHomes.seeSky(player, sky.id());
                SkyChangedPayload.send(player, sky.id());
            });
            context.waitFor(mc -> GalaxySky.currentSky() == sky, 100);
            context.waitTicks(5);
            context.takeScreenshot("verified-nebula-" + sky.id());
        }
    }

    /**
     * Exercises the worn backpack: a refused use, a creative placement, a save and load round trip
     * of the placed block, and pickup, asserting the stack's identity at each stage.
     */
    private static void verifyPackControls(ClientGameTestContext context, TestSingleplayerContext game) {
        game.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().clearContent();
            ItemStack pack = new ItemStack(ModItems.BACKPACK);
            // Home id 73, the name and the 7 diamonds form the identity that assertPack checks
            // after each step.
            pack.set(ModComponents.HOME_ID, 73);
            pack.set(DataComponents.CUSTOM_NAME, Component.literal("Travelling library"));
            pack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(java.util.List.of(new ItemStack(Items.DIAMOND, 7))));
            player.setItemSlot(EquipmentSlot.CHEST, pack);
            // Sneaking while wearing the pack is the input the use-block callback handles as a
            // placement attempt.
            player.setShiftKeyDown(true);
            BlockHitResult unsupported = new BlockHitResult(
                    Vec3.atCenterOf(BAG.above(5)), Direction.UP, BAG.above(5), false);
            // The first target lies above the cleared box; the pack must still be worn unchanged
            // afterwards, whatever the callback returns.
            UseBlockCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, unsupported);
            assertPack(player.getItemBySlot(EquipmentSlot.CHEST));

            // Clicking the top face of the stone below BAG is expected to place the backpack at
            // BAG.
            BlockHitResult ground = new BlockHitResult(
                    Vec3.atBottomCenterOf(BAG), Direction.UP, BAG.below(), false);
            InteractionResult placed = UseBlockCallback.EVENT.invoker().interact(
                    player, player.level(), InteractionHand.MAIN_HAND, ground);
            if (!placed.consumesAction()) throw new AssertionError("Worn placement failed");
            // In creative mode the placement must still empty the chest slot, or the pack would
            // exist twice.
            if (!player.getItemBySlot(EquipmentSlot.CHEST).isEmpty())
                throw new AssertionError("Creative placement duplicated backpack");
            BackpackBlockEntity entity = (BackpackBlockEntity) player.level().getBlockEntity(BAG);
            assertPack(entity.packStack());
            // Round-trip the placed backpack through its saved tag.
            CompoundTag saved = entity.saveCustomOnly(server.registryAccess());
            BackpackBlockEntity loaded = new BackpackBlockEntity(BAG, entity.getBlockState());
            loaded.loadWithComponents(TagValueInput.create(
                    ProblemReporter.DISCARDING, server.registryAccess(), saved));
            assertPack(loaded.packStack());
            entity.pickUpBy(player);
        });
        // Pickup effects are checked after 20 ticks so the block removal and equipment change have
        // settled.
        context.waitTicks(20);
        game.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            assertPack(player.getItemBySlot(EquipmentSlot.CHEST));
            if (!server.overworld().getBlockState(BAG).isAir())
                throw new AssertionError("Pickup left a duplicate block");
            // The chest slot is emptied and sneaking turned off so the design loop starts without
            // a worn pack.
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            player.setShiftKeyDown(false);
        });
    }

    private static void assertPack(ItemStack pack) {
        // Contents are compared by the total item count across all stacks, so 7 diamonds spread
        // over several slots still pass.
        if (!pack.is(ModItems.BACKPACK)
                || pack.getOrDefault(ModComponents.HOME_ID, -1) != 73
                || !pack.getHoverName().getString().equals("Travelling library")
                || pack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY)
                .allItemsCopyStream().mapToInt(ItemStack::getCount).sum() != 7)
            throw new AssertionError("Backpack identity, name or pocket contents lost");
    }

    /**
     * Carves each cellar room in the given cell, checks it, then photographs it from inside.
     */
    private static void verifyRooms(ClientGameTestContext context, TestSingleplayerContext game, int id) {
        for (CellarLayout.Room room : CellarLayout.ALL) {
            // Carve the room, then check its beacon shaft and doorway before photographing it.
            game.getServer().runOnServer(server -> {
                ServerLevel level = server.getLevel(PocketDimension.LEVEL);
                HomeCell cell = HomeCells.get(level).byId(id);
                CellarBuilder.carveRoom(level, cell.origin(), room);
                // A beacon shaft, when present, must be air over its full x and z range from y 1
                // to y 20 relative to the origin.
                if (room.shaft() != null) {
                    CellarLayout.Shaft shaft = room.shaft();
                    for (int x = shaft.minX(); x <= shaft.maxX(); x++)
                        for (int z = shaft.minZ(); z <= shaft.maxZ(); z++)
                            for (int y = 1; y <= 20; y++)
                                if (!level.getBlockState(cell.origin().offset(x, y, z)).isAir())
                                    throw new AssertionError("Courtyard obstructs beacon shaft");
                }
                // The doorway is checked six blocks below the origin, by whether the block's
                // string form contains "door".
                if (!level.getBlockState(cell.origin().offset(room.doorX(), -6, room.doorZ()))
                        .getBlock().toString().contains("door"))
                    throw new AssertionError("Room doorway missing: " + room.id());
            });
            // The camera stands at the room's x centre, for example offset 4.5 for x 2 to 7, just
            // inside its far z wall, facing yaw 180.
            game.getServer().runCommand("execute as @a at @s run tp @s "
                    + (id * 256 + (room.minX() + room.maxX()) / 2.0) + " -5 "
                    + (room.maxZ() - 0.2) + " 180 8");
            context.waitTicks(8);
            context.takeScreenshot("designed-room-" + room.id());
        }
    }
}
