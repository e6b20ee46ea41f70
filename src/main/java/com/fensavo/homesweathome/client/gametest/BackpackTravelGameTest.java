/*
 * Drives one singleplayer world through the whole backpack-home journey as a client game test. It
 * places and opens a pack in the overworld, pays for the starter house and steps into the pocket
 * dimension. It buys every cellar room, upgrade, addition, resident, sky and service, then walks
 * out of the front door and re-enters the same house. runTest is the only entry point and calls
 * the static helpers in a fixed order, because later steps rely on state left by earlier ones:
 * coins in the purse, rooms already dug, the beacon's chosen powers, and the player's dimension
 * and position. Server checks run in runOnServer or computeOnServer lambdas against the single
 * player; input, screens and the transition are read on the client. Any broken expectation throws
 * AssertionError and ends the run.
 */
package com.fensavo.homesweathome.client.gametest;

import com.fensavo.homesweathome.bag.LostBags;
import com.fensavo.homesweathome.bag.PackInsurance;
import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.client.render.BackpackTransition;
import com.fensavo.homesweathome.client.screen.StarterWorldScreen;
import com.fensavo.homesweathome.coin.CoinValue;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.CellarLayout;
import com.fensavo.homesweathome.home.Furnishings;
import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.home.HomeFurnishings;
import com.fensavo.homesweathome.home.HomeLayout;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.home.Outdoors;
import com.fensavo.homesweathome.home.Sky;
import com.fensavo.homesweathome.menu.HomeBuilderMenu;
import com.fensavo.homesweathome.menu.PocketContents;
import com.fensavo.homesweathome.menu.PocketMenu;
import com.fensavo.homesweathome.menu.ServiceMenu;
import com.fensavo.homesweathome.menu.StarterWorldMenu;
import com.fensavo.homesweathome.mixin.BeaconBlockEntityAccessor;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.resident.Resident;
import com.fensavo.homesweathome.resident.Residents;
import com.fensavo.homesweathome.resident.Services;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Builds the starting pocket dimension and walks a live client between an
 * overworld backpack and the home inside it.
 */
public class BackpackTravelGameTest implements FabricClientGameTest {

    /**
     * Overworld block the pack is set down on. runTest lays stone at y 99 under x 4 to 12, z 4 to
     * 12 and clears the five layers above, so the pack rests on solid ground in open space. The
     * return check after leaving the house measures the player's distance from this block's bottom
     * centre, 8.5, 100, 8.5.
     */
    private static final BlockPos BACKPACK_POS = new BlockPos(8, 100, 8);
    /**
     * Corner of plot 0 in the pocket dimension. Every house, cellar and farm coordinate in this
     * test is written as an offset from it; being ZERO, the offsets are also the absolute
     * positions, so plot (9, 2, 0) is block 9, 2, 0.
     */
    private static final BlockPos HOME_ORIGIN = BlockPos.ZERO;

    // Feet height on the ground floor.
    private static final double GROUND = 2.0;

    // Feet height on the loft.
    private static final double LOFT = 7.0;

    // Where the traveller stands just inside the front door.
    private static final double ARRIVAL_X = 9.5;

    /**
     * Pairs with ARRIVAL_X. The front door is at plot z 0, so this spot is two and a half blocks
     * inside it. The front-door screenshot stands one block nearer, at z 1.5. The exit walk starts
     * here facing yaw 180, that is north, straight at the door.
     */
    private static final double ARRIVAL_Z = 2.5;

    // A block left in the house to tell it apart on return.
    private static final BlockPos KEEPSAKE = new BlockPos(5, 2, 4);

    /**
     * Runs the whole journey in one freshly created world. The try-with-resources closes the world
     * whichever assertion fails. Steps are not independent: reordering them can leave the purse
     * short, a prerequisite room undug or the player in the wrong dimension for the next helper.
     */
    @Override
    public void runTest(ClientGameTestContext context) {
        // A new world means no plot exists yet. The starter-purchase check below relies on this
        // when it requires plot 0 to be unbuilt.
        try (TestSingleplayerContext singleplayer = context.worldBuilder().create()) {
            // Waited on again after every dimension change, before the test reads positions or
            // takes screenshots of the new surroundings.
            TerrainReady.await(context, singleplayer);
            // Creative is the default for the run. Steps that need damage, death or item use to
            // behave as in normal play switch to survival and then switch back.
            singleplayer.getServer().runCommand("gamemode creative @a");

            // Fixed time and clear weather keep the overworld screenshots comparable from run to
            // run.
            singleplayer.getServer().runCommand("time set noon");
            singleplayer.getServer().runCommand("weather clear");
            context.waitTicks(20);

            // A stone pad under the pack's spot and an empty box above it, so terrain generated
            // around 8, 100, 8 can neither bury the pack nor leave it floating.
            singleplayer.getServer()
                    .runCommand("fill 4 99 4 12 99 12 minecraft:stone");
            singleplayer.getServer()
                    .runCommand("fill 4 100 4 12 104 12 minecraft:air");
            // Stands two blocks north of the pack facing yaw 0 (south) and pitched 26 degrees
            // down, so the crosshair falls on the pack. pressUse depends on this aim, which is why
            // every later return to the pack uses this same teleport.
            singleplayer.getServer()
                    .runCommand("tp @a 8.5 100 6 0 26");
            context.waitTicks(40);

            placeBackpack(singleplayer);

            // A freshly placed pack stays shut until it is used.
            context.waitFor(client -> client.level != null
                    && client.level.getBlockState(BACKPACK_POS).is(ModBlocks.BACKPACK),
                    200);
            context.takeScreenshot("backpack-just-set-down");
            // Waiting 25 ticks before reading OPENNESS gives any self-started animation time to
            // show. The check then fails if the value has moved off 0 with no input.
            context.waitTicks(25);
            // Reads the client's copy of the block state, so this also checks that the shut state
            // reached the client.
            context.runOnClient(client -> {
                if (client.level.getBlockState(BACKPACK_POS).getValue(BackpackBlock.OPENNESS) != 0) {
                    throw new AssertionError("A placed backpack opened without the player's interaction");
                }
            });

            // The first use on the shut pack must raise OPENNESS to 3, the value this test treats
            // as the lid fully open; the wait allows up to 200 ticks for it.
            pressUse(context);
            context.takeScreenshot("backpack-opening-hinge");
            context.waitFor(client -> client.level != null
                    && client.level.getBlockState(BACKPACK_POS).is(ModBlocks.BACKPACK)
                    && client.level.getBlockState(BACKPACK_POS).getValue(BackpackBlock.OPENNESS) == 3, 200);
            context.waitTicks(10);
            context.takeScreenshot("backpack-lid-open");

            // A view from behind: two and a half blocks south of the pack, facing yaw 180 back
            // toward it.
            look(singleplayer, 8.5, 100.0, 10.5, 180.0f, 28.0f);
            context.waitTicks(15);
            context.takeScreenshot("backpack-from-behind");
            // Back to the front spot so the next use lands on the pack again.
            singleplayer.getServer().runCommand("tp @a 8.5 100 6 0 26");
            context.waitTicks(15);

            // With an empty purse the starter home must not be bought.
            pressUse(context);
            // Using the open pack with no home bought must bring up the starter-world screen
            // within 100 ticks.
            context.waitFor(client -> client.gui.screen() instanceof StarterWorldScreen, 100);
            context.waitTicks(10);
            context.takeScreenshot("starter-world-choices");
            // The selection and confirmation are pressed directly on the server menu: first HOME
            // by its ordinal, then CONFIRM. Refusal is checked three ways. The confirm must return
            // false, plot 0 must still be unbuilt, and the purse must still be empty. A refusal
            // that still built the house or moved coins therefore fails too.
            singleplayer.getServer().runOnServer(server -> {
                // In this singleplayer world the first entry in the player list is the traveller.
                // Every server-side helper reads the player the same way.
                ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
                StarterWorldMenu menu = (StarterWorldMenu) player.containerMenu;
                menu.clickMenuButton(player, StarterWorld.HOME.ordinal());
                if (menu.clickMenuButton(player, StarterWorldMenu.CONFIRM)
                        || HomeCells.get(server.getLevel(PocketDimension.LEVEL)).isBuilt(0)
                        || Coins.count(player) != 0) {
                    throw new AssertionError("Starter purchase allowed without coins");
                }
            });
            context.waitTicks(5);
            context.takeScreenshot("starter-world-insufficient-coins");
            // Closes the refused menu so the next use opens a fresh one, with nothing left
            // selected.
            closeScreen(context);

            pressUse(context);
            context.waitFor(client -> client.gui.screen() instanceof StarterWorldScreen, 100);
            // Exactly the starter cost. The purse check after arrival can then expect zero: a
            // double charge or no charge at all would both leave a different total.
            giveCoins(singleplayer, StarterWorld.HOME.cost());
            // This time the selection goes through the client's game mode, so it reaches the
            // server as a button-click packet, as a real click would.
            context.runOnClient(client ->
                    client.gameMode.handleInventoryButtonClick(
                            client.player.containerMenu.containerId, StarterWorld.HOME.ordinal()));
            context.waitTicks(8);
            context.takeScreenshot("starter-world-home-selected");

            // The transition sequence is sampled before confirming. assertTransition then requires
            // a larger value, so only a transition started by this confirmation passes, not one
            // left over.
            long enteringSequence = context.computeOnClient(client -> BackpackTransition.sequence());
            context.runOnClient(client ->
                    client.gameMode.handleInventoryButtonClick(
                            client.player.containerMenu.containerId, StarterWorldMenu.CONFIRM));
            assertTransition(context, true, "entering the backpack", enteringSequence);
            context.waitTicks(4);
            context.takeScreenshot("entering-backpack-transition");
            // Besides reaching the pocket dimension within 400 ticks, the client must never show a
            // level-loading screen on the way.
            waitForDimension(context, PocketDimension.LEVEL, "stepping into the backpack");
            TerrainReady.await(context, singleplayer);
            context.waitTicks(40);

            // Runs the structural spot checks and confirms on the server that the player really
            // changed dimension.
            assertCottageWasBuilt(singleplayer);
            // With the purse topped up by exactly the starter cost, anything but zero means the
            // home was charged more or less than once.
            if (purse(singleplayer) != 0) {
                throw new AssertionError("Starting home did not charge exactly once");
            }
            // Walking forward for 30 ticks must move the player; arriving frozen in place fails
            // here.
            assertCanMove(context);

            // One block nearer the door than the arrival spot, facing yaw 0 (south) into the
            // house.
            look(singleplayer, ARRIVAL_X, GROUND, ARRIVAL_Z - 1.0, 0.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("house-from-the-front-door");

            look(singleplayer, 2.5, GROUND, 3.5, 90.0f, -8.0f);
            context.waitTicks(30);
            context.takeScreenshot("galaxy-through-the-window");

            look(singleplayer, 3.5, GROUND, 11.5, 0.0f, 20.0f);
            context.waitTicks(30);
            context.takeScreenshot("tall-window-bay");

            look(singleplayer, 9.5, GROUND, 8.5, 0.0f, -12.0f);
            context.waitTicks(30);
            context.takeScreenshot("living-end-and-gallery");

            // The loft floor has to hold the traveller up.
            look(singleplayer, 9.5, LOFT, 4.5, 0.0f, 25.0f);
            context.waitTicks(30);
            // Read after 30 ticks at loft height, so a player who dropped through the floor has
            // had time to fall below the threshold.
            assertStandingOnTheLoft(singleplayer);
            context.takeScreenshot("loft-over-the-gallery");

            // Spectator, to look at the roof from outside the house.
            singleplayer.getServer().runCommand("gamemode spectator @a");
            look(singleplayer, -15.5, 12.0, 7.5, -90.0f, 8.0f);
            context.waitTicks(30);
            context.takeScreenshot("roof-from-the-west");
            look(singleplayer, 9.5, 13.0, -18.5, 0.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("roof-and-windows-from-the-north");
            // Back to creative, so later walking and use behave as in the rest of the run.
            singleplayer.getServer().runCommand("gamemode creative @a");

            // The cellar: each room stays rock until it is bought.
            look(singleplayer, 9.5, -6.0, 7.5, 0.0f, 0.0f);
            context.waitTicks(30);
            // Checks the ladder, the builder's table, the corridor's far end and its lanterns, and
            // that one room's spot is still deepslate. The armoury check below adds a second
            // room's interior.
            assertCellarWasDug(singleplayer);
            context.takeScreenshot("cellar-corridor");
            assertRoomIsStillRock(singleplayer, CellarLayout.ARMOURY);

            // Opens the Home Builder on the server and checks its slots. The client check that
            // follows needs the resulting screen to have arrived, hence the 20-tick wait.
            assertOpeningThePlansShowsThem(singleplayer);
            context.waitTicks(20);
            assertPlansAreOnScreen(context);
            context.takeScreenshot("the-plans");
            closeScreen(context);

            // A large top-up for the purchases that follow. purseBefore is read after it, so
            // assertPaid below measures only the armoury.
            giveCoins(singleplayer, 40_000);
            int purseBefore = purse(singleplayer);
            // The portal room is clicked before its prerequisite is dug and must be refused
            // without a charge. Because purseBefore was taken earlier, a charged refusal would
            // also break the armoury's exact-cost check.
            assertLockedUntilItsRoomIsDug(singleplayer, CellarLayout.PORTAL_ROOM);

            // buyFromThePlans clicks the slot equal to the room's index in CellarLayout.ALL and
            // fails unless HomeCells then records the room for plot 0.
            buyFromThePlans(singleplayer, CellarLayout.ARMOURY);
            assertRoomWasDug(singleplayer, CellarLayout.ARMOURY);
            assertPaid(singleplayer, purseBefore, CellarLayout.ARMOURY.coinCost());
            look(singleplayer, 14.5, -6.0, 5.5, 180.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("armoury-just-dug");

            // The remaining rooms are bought one by one in this order. Each purchase must succeed,
            // so the order also has to satisfy every room's prerequisite. Rooms with water,
            // portals, a window or a beam get their own checks straight after purchase.
            buyFromThePlans(singleplayer, CellarLayout.GARDEN);
            look(singleplayer, 14.5, -6.0, 17.5, 180.0f, 15.0f);
            context.waitTicks(30);
            context.takeScreenshot("garden");

            buyFromThePlans(singleplayer, CellarLayout.LIBRARY);
            look(singleplayer, 5.5, -6.0, 31.5, 90.0f, 8.0f);
            context.waitTicks(30);
            context.takeScreenshot("library");

            buyFromThePlans(singleplayer, CellarLayout.ENCHANTMENT_ROOM);
            look(singleplayer, 5.5, -6.0, 17.5, 90.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("enchantment-room");

            // Now accepted: the same click refused earlier succeeds once the rooms bought before
            // it are dug.
            buyFromThePlans(singleplayer, CellarLayout.PORTAL_ROOM);
            assertPortalsAreLit(singleplayer);
            look(singleplayer, 9.5, -6.0, 24.5, -90.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("portal-room");

            buyFromThePlans(singleplayer, CellarLayout.POOL);
            assertPoolHoldsWater(singleplayer);
            look(singleplayer, 9.5, -6.0, 47.5, 0.0f, 15.0f);
            context.waitTicks(30);
            context.takeScreenshot("pool");

            buyFromThePlans(singleplayer, CellarLayout.HOT_TUB);
            look(singleplayer, 3.5, -6.0, 22.5, 0.0f, 20.0f);
            context.waitTicks(30);
            context.takeScreenshot("hot-tub");

            buyFromThePlans(singleplayer, CellarLayout.AQUARIUM);
            assertTheTankHoldsWater(singleplayer);
            look(singleplayer, 12.5, -6.0, 31.5, -90.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("aquarium");

            buyFromThePlans(singleplayer, CellarLayout.OBSERVATORY);
            assertTheObservatoryLooksOut(singleplayer);
            look(singleplayer, 15.5, -6.0, 38.5, -90.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("observatory");

            // The beam checks need the shaft and the beacon's base in place, so they come straight
            // after this purchase.
            buyFromThePlans(singleplayer, CellarLayout.BEACON_CHAMBER);
            assertTheBeamGetsOut(singleplayer);
            look(singleplayer, 6.5, -6.0, 40.5, 90.0f, -20.0f);
            context.waitTicks(40);
            context.takeScreenshot("beacon-chamber");

            // The beam seen from outside the house.
            singleplayer.getServer().runCommand("gamemode spectator @a");
            look(singleplayer, 26.5, 6.0, 40.5, 90.0f, 0.0f);
            // The longest wait before any screenshot in the run, taken from outside the house,
            // where the beam column is in view.
            context.waitTicks(140);
            context.takeScreenshot("beacon-beam-from-outside");
            // Speed and regeneration chosen here are what assertWornBackpackCarriesBeacon expects
            // on the worn pack in the overworld much later. Moving or dropping this call would
            // fail that check.
            chooseBeaconPowers(singleplayer);
            singleplayer.getServer().runCommand("gamemode creative @a");

            buyFromThePlans(singleplayer, CellarLayout.KITCHEN);
            look(singleplayer, 12.5, -6.0, 44.5, -90.0f, 8.0f);
            context.waitTicks(30);
            context.takeScreenshot("kitchen");

            buyFromThePlans(singleplayer, CellarLayout.POTION_ROOM);
            look(singleplayer, 4.5, -6.0, 4.5, 180.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("potion-room");

            buyFromThePlans(singleplayer, CellarLayout.STORAGE);
            look(singleplayer, 5.5, -6.0, 10.5, 90.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("storage-room");

            buyFromThePlans(singleplayer, CellarLayout.GUEST_ROOM);
            look(singleplayer, 16.5, -6.0, 10.5, 90.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("guest-room");
            // Runs after the last room in CellarLayout.ALL is bought, since it requires every
            // room. The Sanctum sky it expects is later replaced by the skies bought with buySky.
            assertFinishingTheCellarHangsTheSanctum(singleplayer);

            // Upgrades sit in a separate run of slots starting at HomeBuilding.UPGRADE_SLOT,
            // offset by their index in CellarLayout.UPGRADES.
            buyUpgrade(singleplayer, CellarLayout.VAULT);
            look(singleplayer, 3.5, -6.0, 12.5, 180.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("vault");

            buyUpgrade(singleplayer, CellarLayout.GREENHOUSE);
            look(singleplayer, 12.5, -6.0, 17.5, -90.0f, 0.0f);
            context.waitTicks(40);
            context.takeScreenshot("greenhouse");
            // The bee count is read after the 40-tick wait, giving the greenhouse's bees time to
            // appear near the hive.
            assertTheHivesHaveBees(singleplayer);

            buyUpgrade(singleplayer, CellarLayout.FORGE);
            look(singleplayer, 14.5, -6.0, 3.5, -18.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("forge");
            // All four additions are bought before the farm checks. The full-furnishing sweep
            // later requires every addition to be bought.
            buyAddition(singleplayer, HomeFurnishings.GROUND_FLOOR);
            buyAddition(singleplayer, HomeFurnishings.UPPER_FLOOR);
            buyAddition(singleplayer, HomeFurnishings.BALCONY);
            buyAddition(singleplayer, HomeFurnishings.FARM);

            // The gate and path are checked before the screenshots that walk across the bridge to
            // the farm.
            assertTheFarmHasAnEntrance(singleplayer);
            look(singleplayer, -2.5, GROUND, 12.5, 90.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("balcony");
            look(singleplayer, 22.5, GROUND, 13.5, -90.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("bridge-to-the-farm");
            look(singleplayer, 30.5, GROUND, 13.5, -90.0f, 12.0f);
            context.waitTicks(40);
            context.takeScreenshot("farm");

            look(singleplayer, 9.5, GROUND, 8.5, 0.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("fireside");
            look(singleplayer, 8.5, GROUND, 5.5, 180.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("hall-furnished");
            look(singleplayer, 9.5, LOFT, 5.5, 180.0f, 5.0f);
            context.waitTicks(30);
            context.takeScreenshot("loft-furnished");

            // Remodels plot 0 in the manor style. The furnishing sweep after it checks that every
            // piece is still in place once the new shell is up.
            buyGrandManorDesign(singleplayer);
            context.waitTicks(30);

            // Spectator again, to see the remodelled house from outside.
            singleplayer.getServer().runCommand("gamemode spectator @a");
            look(singleplayer, 9.5, 15.0, -24.5, 0.0f, 8.0f);
            context.waitTicks(40);
            context.takeScreenshot("grand-medieval-manor");
            singleplayer.getServer().runCommand("gamemode creative @a");

            // Must stay after the last room, upgrade and addition purchase, because requireBought
            // fails on anything not yet bought.
            assertEveryFurnishingIsWhereItWasDrawn(singleplayer);
            assertTheFireIsLit(singleplayer);
            look(singleplayer, 2.5, -6.0, 33.5, -153.0f, 8.0f);
            context.waitTicks(30);
            context.takeScreenshot("library-reading-table");
            look(singleplayer, 9.5, -6.0, 8.5, 180.0f, -8.0f);
            context.waitTicks(30);
            context.takeScreenshot("named-doorways");

            // Residents are hired through their own run of plan slots, and each hire must be
            // recorded in HomeCells under the resident's id.
            hire(singleplayer, Resident.SMITH);
            hire(singleplayer, Resident.ENCHANTER);
            hire(singleplayer, Resident.ALCHEMIST);
            hire(singleplayer, Resident.FARMER);
            hire(singleplayer, Resident.MERCHANT);
            assertResidentsAreAtTheirPosts(singleplayer);
            look(singleplayer, 15.5, -6.0, 4.5, 90.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("the-smith");
            look(singleplayer, 4.5, -6.0, 18.5, 0.0f, 0.0f);
            context.waitTicks(30);
            context.takeScreenshot("the-enchanter");

            // The service checks share one purse and one inventory. Each leaves the player's hand,
            // slot 9 and the coin total in the state the next one expects.
            assertTheSmithHandsThingsOver(singleplayer);
            assertTheSmithBuysBack(singleplayer);
            assertTheMerchantBuys(singleplayer);
            assertTheAlchemistBrews(singleplayer);
            assertTheEnchanterPutsItOn(singleplayer);
            // Needs real game time for the farmer to work, so it takes the client context and
            // waits 180 ticks.
            assertTheFarmerBringsTheHarvestIn(context, singleplayer);

            assertCropsLiveInTheDark(singleplayer);

            ModrinthPhotography.home(context, singleplayer);
            // Upkeep goes through clickThePlans under the id "upkeep". The forced-chunk check
            // follows straight away.
            buyUpkeep(singleplayer);
            assertThePlotIsKeptAwake(singleplayer);

            // Each sky purchase is confirmed on the server and then on the client, with no leaving
            // and re-entering in between.
            buySky(context, singleplayer, Sky.EMBER);
            look(singleplayer, 3.5, GROUND, 11.5, 0.0f, 20.0f);
            context.waitTicks(30);
            context.takeScreenshot("ember-sky-through-the-window");
            buySky(context, singleplayer, Sky.AURORA);
            context.waitTicks(30);
            context.takeScreenshot("aurora-sky-through-the-window");
            singleplayer.getServer().runCommand("gamemode spectator @a");
            // Spectator, from a spot high above and outside the plot's corner, looking back down
            // toward the house.
            look(singleplayer, -12.5, 26.0, -12.5, 45.0f, -35.0f);
            context.waitTicks(30);
            context.takeScreenshot("sky-where-the-faces-meet");
            singleplayer.getServer().runCommand("gamemode creative @a");

            look(singleplayer, 9.5, GROUND, 8.5, 0.0f, 0.0f);
            context.waitTicks(20);
            // The view faces the living end; the table check itself works on the cellar table
            // through server calls.
            assertTableWritesAnotherCopy(singleplayer);

            assertTheFrontPocketKeeps(singleplayer);

            // Leaves the player in the pocket dimension after a key use from the overworld.
            assertAKeyLetsYouIn(context, singleplayer);

            // Clears every pack from the inventory before buying the deed. Later steps then work
            // with the pack the deed hands back and, after leaving, the one reclaimed from the
            // overworld.
            assertLostHomeCanBeBoughtBack(singleplayer);

            // The gold block is how re-entry later proves the pack still opens onto this same
            // house.
            leaveKeepsake(singleplayer);
            // Facing yaw 180, north, toward the front door at plot z 0.
            look(singleplayer, ARRIVAL_X, GROUND, ARRIVAL_Z, 180.0f, 0.0f);
            context.waitTicks(20);

            // The use must open the home door; assertDoorOpened checks its OPEN property 10 ticks
            // later.
            pressUse(context);
            context.waitTicks(10);
            assertDoorOpened(singleplayer);

            long leavingSequence = context.computeOnClient(client -> BackpackTransition.sequence());
            // The player is walked forward through the open doorway. The wait ends as soon as the
            // client's dimension is the overworld, and any loading screen on the way fails the
            // step.
            walkForwardUntilDimension(context, Level.OVERWORLD, "walking out of the front door");
            assertTransition(context, false, "leaving the backpack", leavingSequence);
            context.waitTicks(4);
            context.takeScreenshot("leaving-backpack-transition");
            TerrainReady.await(context, singleplayer);
            context.waitTicks(20);

            Vec3 returned = context.computeOnClient(client -> client.player.position());
            // The exit must land within six blocks of the pack's bottom centre, 8.5, 100, 8.5.
            if (returned.distanceTo(Vec3.atBottomCenterOf(BACKPACK_POS)) > 6.0) {
                throw new AssertionError("The front door returned the traveller to the wrong place: " + returned);
            }
            assertCanMove(context);
            context.takeScreenshot("back-outside-the-backpack");

            singleplayer.getServer().runCommand("tp @a 8.5 100 6 0 26");
            context.waitTicks(20);
            // The sneak-use happens on the server; the client wait below confirms the block is
            // gone from the client's view too.
            reclaimBackpack(singleplayer);
            context.waitFor(client -> client.level != null
                    && !client.level.getBlockState(BACKPACK_POS).is(ModBlocks.BACKPACK), 200);
            assertWornBackpackCarriesBeacon(context, singleplayer);
            // The home id on the reclaimed pack is read here and given to the re-placed block, so
            // re-entry can be checked against the same plot.
            int carriedHomeId = assertCarryingPackWithHome(singleplayer);

            // Put the reclaimed pack back down, bound to the same home, and go in again.
            placeCarriedBackpack(singleplayer, carriedHomeId);
            context.waitTicks(12);
            // placeCarriedBackpack does not call animatePlacement, so the pack is shut. This first
            // use opens it, and the wait below requires OPENNESS 3.
            pressUse(context);
            context.waitFor(client -> client.level != null
                    && client.level.getBlockState(BACKPACK_POS).is(ModBlocks.BACKPACK)
                    && client.level.getBlockState(BACKPACK_POS).getValue(BackpackBlock.OPENNESS) == 3, 200);
            // Restores the standard aim before the second use, which steps inside.
            singleplayer.getServer().runCommand("tp @a 8.5 100 6 0 26");
            context.waitTicks(20);

            pressUse(context);
            waitForDimension(context, PocketDimension.LEVEL, "re-entering the same backpack");
            TerrainReady.await(context, singleplayer);
            context.waitTicks(30);
            // Finding the gold block left before leaving proves the re-placed pack opened onto the
            // house it was reclaimed from.
            assertKeepsakeSurvived(singleplayer);
            assertCanMove(context);
            context.takeScreenshot("same-home-on-return");

            // The player is in the pocket dimension here. `execute in` is needed to land in the
            // overworld, because a plain tp keeps the current dimension.
            singleplayer.getServer().runCommand(
                    "execute in minecraft:overworld run tp @a 8.5 100 6.5 0 26");
            context.waitTicks(30);

            // The cover check must come before the death check. It spends the cover on its own
            // death, and the death check then needs an uncovered death so the pack actually drops.
            assertCoverKeepsThePack(context, singleplayer);
            assertDeathMarksTheDroppedBag(context, singleplayer);
        }
    }

    /**
     * Teleports every player to absolute coordinates with the given facing, staying in their
     * current dimension because the command runs at each player's own position. The numbers are
     * joined into the command as Java prints them, so 9.5 becomes "9.5" and 0.0f becomes "0.0".
     * Calls made while in the pocket dimension therefore use plot coordinates.
     */
    private static void look(TestSingleplayerContext singleplayer, double x, double y, double z,
            float yaw, float pitch) {
        singleplayer.getServer().runCommand("execute as @a at @s run tp @s " + x + " " + y + " " + z
                + " " + yaw + " " + pitch);
    }

    /**
     * Sets the block directly on the server instead of through item use, then starts the placement
     * animation. It fails if the block could not be set, has no block entity, or is already open
     * immediately after.
     */
    private static void placeBackpack(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel level = server.overworld();
            BlockState state = ModBlocks.BACKPACK.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
            // UPDATE_ALL notifies neighbours and sends the change to clients. The client-side wait
            // in runTest depends on the client seeing the new block.
            if (!level.setBlock(BACKPACK_POS, state, Block.UPDATE_ALL)) {
                throw new AssertionError("Could not set the backpack down");
            }
            if (!(level.getBlockEntity(BACKPACK_POS) instanceof BackpackBlockEntity)) {
                throw new AssertionError("The backpack block has no block entity to hold its plot");
            }
            ((BackpackBlockEntity) level.getBlockEntity(BACKPACK_POS)).animatePlacement();
            if (level.getBlockState(BACKPACK_POS).getValue(BackpackBlock.OPENNESS) != 0) {
                throw new AssertionError("A freshly set down backpack should still be shut");
            }
        });
    }

    /**
     * Like placeBackpack but with no placement animation and no check on setBlock. The block
     * entity is bound to homeId, and runTest proves the binding by finding the keepsake on
     * re-entry.
     */
    private static void placeCarriedBackpack(TestSingleplayerContext singleplayer, int homeId) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel level = server.overworld();
            BlockState state = ModBlocks.BACKPACK.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
            // Set the block directly and bind it to the given home.
            level.setBlock(BACKPACK_POS, state, Block.UPDATE_ALL);
            if (level.getBlockEntity(BACKPACK_POS) instanceof BackpackBlockEntity backpack) {
                backpack.setHomeId(homeId);
            } else {
                throw new AssertionError("Re-placed backpack has no block entity");
            }
        });
    }

    /**
     * Spot-checks the starter house's shell, then requires it to be unfurnished and the player to
     * be in the pocket dimension on the server side.
     */
    private static void assertCottageWasBuilt(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // getLevel gives null when no level is registered under the pocket dimension's key, so
            // this is checked before any block lookup.
            if (pocket == null) {
                throw new AssertionError("The pocket dimension was never registered");
            }
            // The door, the floors, the foot of the stairs and the gallery.
            expect(pocket, HOME_ORIGIN.offset(9, 2, 0), ModBlocks.HOME_DOOR, "the front door");
            expect(pocket, HOME_ORIGIN.offset(9, 1, 4), Blocks.OAK_PLANKS, "the ground floor");
            expect(pocket, HOME_ORIGIN.offset(5, 6, 3), Blocks.DARK_OAK_PLANKS, "the loft floor");
            expect(pocket, HOME_ORIGIN.offset(17, 2, 12), Blocks.DARK_OAK_STAIRS, "the bottom stair");
            expect(pocket, HOME_ORIGIN.offset(5, 7, 7), Blocks.DARK_OAK_FENCE, "the gallery railing");

            // The west window with its sill and head.
            expect(pocket, HOME_ORIGIN.offset(0, 3, 3), Blocks.GLASS, "a west window");
            expect(pocket, HOME_ORIGIN.offset(0, 2, 3), Blocks.STRIPPED_DARK_OAK_LOG,
                    "the sill under the west window");
            expect(pocket, HOME_ORIGIN.offset(0, 5, 3), Blocks.STRIPPED_DARK_OAK_LOG,
                    "the head over the west window");
            expect(pocket, HOME_ORIGIN.offset(3, 8, 14), Blocks.GLASS,
                    "the top of the tall south bay");
            expect(pocket, HOME_ORIGIN.offset(2, 3, 0), Blocks.GLASS, "a lower front window");
            expect(pocket, HOME_ORIGIN.offset(2, 7, 0), Blocks.GLASS, "the window over it");

            assertRoofSlopesTheRightWay(pocket);

            // The starter house arrives unfurnished.
            assertHouseArrivedBare(pocket);
            // Plot (9, 6, 10) lies at loft floor height, one below the loft feet height of 7. Air
            // there means the living end has no floor above it and stays open to the roof.
            BlockPos overLivingRoom = HOME_ORIGIN.offset(9, 6, 10);
            if (!pocket.getBlockState(overLivingRoom).isAir()) {
                throw new AssertionError("The living room is roofed over at " + overLivingRoom + ": "
                        + pocket.getBlockState(overLivingRoom));
            }
            // Directly beyond the west window is clear.
            BlockPos outside = HOME_ORIGIN.offset(-4, 3, 4);
            if (!pocket.getBlockState(outside).isAir()) {
                throw new AssertionError("Something is blocking the view out of the window at "
                        + outside + ": " + pocket.getBlockState(outside));
            }

            // Checked on the server's own record of the player, separately from the client-side
            // dimension wait.
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            if (player.level().dimension() != PocketDimension.LEVEL) {
                throw new AssertionError("The server did not move the player into the pocket dimension");
            }
        });
    }

    /**
     * Compares only the block type, so facing, open or lit properties are not checked here. The
     * failure message includes the full state that was found.
     */
    private static void expect(ServerLevel level, BlockPos pos, Block block, String what) {
        if (!level.getBlockState(pos).is(block)) {
            throw new AssertionError("Expected " + what + " at " + pos
                    + " but found " + level.getBlockState(pos));
        }
    }

    /** Walls and roof are structure; every indoor furnishing spot is free space. */
    private static void assertHouseArrivedBare(ServerLevel pocket) {
        // Two passes. The first requires every spot an indoor addition would furnish to be empty.
        // The second sweeps the two standing planes, so decoration that belongs to no addition is
        // caught as well.
        for (HomeFurnishings.Addition addition : HomeFurnishings.ALL) {
            if (!addition.indoors()) {
                continue;
            }
            for (HomeLayout.Furnishing furnishing : addition.furnishings()) {
                // Furnishings at y 1 and 6 sit in the floor layers, which are structure.
                if (furnishing.y() == 1 || furnishing.y() == 6) {
                    continue;
                }
                BlockPos pos = HOME_ORIGIN.offset(furnishing.x(), furnishing.y(), furnishing.z());
                if (!pocket.getBlockState(pos).isAir()) {
                    throw new AssertionError("The house came furnished: " + addition.id()
                            + " would put its " + furnishing.key() + " at " + pos
                            + ", and something is already there — "
                            + pocket.getBlockState(pos));
                }
            }
        }
        // Nor may anything else stand on either floor, one plane per storey.
        for (int y : new int[] {2, 7}) {
            for (int x = 1; x <= 17; x++) {
                for (int z = 1; z <= 13; z++) {
                    if (isPartOfTheBuilding(x, y, z)) {
                        continue;
                    }
                    BlockPos pos = HOME_ORIGIN.offset(x, y, z);
                    if (!pocket.getBlockState(pos).isAir()) {
                        throw new AssertionError("The house came decorated at " + pos
                                + " (plot " + x + ", " + y + ", " + z + "): "
                                + pocket.getBlockState(pos));
                    }
                }
            }
        }
    }

    /**
     * Lists the cells on the two standing planes that belong to the shell and may be solid.
     * Columns x 6 and 12 count at y 2 for z 2, 3 and 6, and at y 7 for z 1 and 2. At y 2 the cells
     * at z 13 with x 8 to 10 also count, as do x 17 with z 8 to 12 (the stair foot at 17, 2, 12).
     * At any other y, in practice 7, the row z 7 up to x 16 counts (the gallery railing at 5, 7,
     * 7), as do x 7 and 11 at z 10. So (9, 2, 13) is structure, but (9, 2, 12) must be air.
     */
    private static boolean isPartOfTheBuilding(int x, int y, int z) {
        return
                (x == 6 || x == 12) && ((y == 2 && (z == 2 || z == 3 || z == 6)) || (y == 7 && (z == 1 || z == 2)))
            || (y == 2
                ? (z == 13 && x >= 8 && x <= 10) || (x == 17 && z <= 12 && z > 7)
                : z == 7 && x <= 16 || z == 10 && (x == 7 || x == 11));
    }

    /**
     * North and south slopes must face opposite ways, or the roof is a flight
     * of steps rather than a slope.
     */
    private static void assertRoofSlopesTheRightWay(ServerLevel pocket) {
        // Checks column x 5 across six courses, from y 13 to 18. The north slope rises at z equal
        // to the course and faces SOUTH; the south slope mirrors it at z = 14 minus the course and
        // faces NORTH. Course 3, for example, checks (5, 15, 3) facing south and (5, 15, 11)
        // facing north. The two sides meet at the ridge at y 19, z 7.
        for (int course = 1; course < 7; course++) {
            int y = 12 + course;
            checkSlope(pocket, HOME_ORIGIN.offset(5, y, course), Direction.SOUTH, "north");
            checkSlope(pocket, HOME_ORIGIN.offset(5, y, 14 - course), Direction.NORTH, "south");
        }
        BlockPos ridge = HOME_ORIGIN.offset(5, 19, 7);
        expect(pocket, ridge, Blocks.DARK_OAK_PLANKS, "the ridge");
        expect(pocket, HOME_ORIGIN.offset(0, 12, 3), Blocks.SPRUCE_PLANKS, "the west gable");
    }

    /**
     * Checks both that a stair is there and which way it faces. The block type alone cannot tell a
     * slope from a staircase.
     */
    private static void checkSlope(ServerLevel pocket, BlockPos pos, Direction facing, String side) {
        BlockState state = pocket.getBlockState(pos);
        if (!state.is(Blocks.DARK_OAK_STAIRS)) {
            throw new AssertionError("The " + side + " slope is missing at " + pos + ": " + state);
        }
        Direction actual = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        if (actual != facing) {
            throw new AssertionError("The " + side + " slope at " + pos + " faces " + actual
                    + " rather than " + facing + ", so the roof is a flight of steps");
        }
    }

    /**
     * Ladder ends at y 1 and y -6 bound the shaft. The corridor floor is the y -6 plane, where the
     * builder's table and every room door are also looked for.
     */
    private static void assertCellarWasDug(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);

            // The way down, and the way back up.
            expect(pocket, HOME_ORIGIN.offset(8, 1, 7), Blocks.LADDER, "the top of the cellar ladder");
            expect(pocket, HOME_ORIGIN.offset(8, -6, 7), Blocks.LADDER, "the bottom of the cellar ladder");

            expect(pocket, HOME_ORIGIN.offset(10, -6, 5), ModBlocks.HOME_BUILDERS_TABLE,
                    "the Home Builder's Table");
            BlockPos farEnd = HOME_ORIGIN.offset(9, -6, 45);
            if (!pocket.getBlockState(farEnd).isAir()) {
                throw new AssertionError("The corridor stops short of its far end at "
                        + farEnd + ": " + pocket.getBlockState(farEnd));
            }

            // The corridor has to be lit along its length.
            int lanterns = 0;
            for (int z = 1; z <= 45; z++) {
                for (int x = 8; x <= 10; x++) {
                    if (pocket.getBlockState(HOME_ORIGIN.offset(x, -1, z)).is(Blocks.LANTERN)) {
                        lanterns++;
                    }
                }
            }
            if (lanterns < 5) {
                throw new AssertionError("The corridor is dark: only " + lanterns
                        + " lanterns down its whole length");
            }

            // And no room is dug before it is bought.
            BlockPos potionRoom = HOME_ORIGIN.offset(3, -6, 3);
            if (!pocket.getBlockState(potionRoom).is(Blocks.DEEPSLATE)) {
                throw new AssertionError("A room was dug before it was paid for: "
                        + potionRoom + " is " + pocket.getBlockState(potionRoom));
            }
        });
    }

    /**
     * Looks one block in from the room's minimum corner on the floor plane y -6. Deepslate there
     * means nothing has been carved yet.
     */
    private static void assertRoomIsStillRock(TestSingleplayerContext singleplayer,
                                              CellarLayout.Room room) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            BlockPos inside = HOME_ORIGIN.offset(room.minX() + 1, -6, room.minZ() + 1);
            if (!pocket.getBlockState(inside).is(Blocks.DEEPSLATE)) {
                throw new AssertionError("The " + room.id() + " was dug out before it was paid for: "
                        + inside + " is " + pocket.getBlockState(inside));
            }
        });
    }

    /** The room is hollow, has a door in its opening and a sign naming it. */
    private static void assertRoomWasDug(TestSingleplayerContext singleplayer,
                                         CellarLayout.Room room) {
        // The hollow check looks at y -4, two above the floor, one block in from the room's
        // minimum corner. The door check then looks at the room's own doorway cell on the floor
        // plane.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            BlockPos inside = HOME_ORIGIN.offset(room.minX() + 1, -4, room.minZ() + 1);
            if (!pocket.getBlockState(inside).isAir()) {
                throw new AssertionError("The " + room.id() + " was not dug out: " + inside
                        + " is " + pocket.getBlockState(inside));
            }

            BlockPos doorway = HOME_ORIGIN.offset(room.doorX(), -6, room.doorZ());
            BlockState opening = pocket.getBlockState(doorway);
            // Any DoorBlock counts, whatever the wood or variant.
            if (!(opening.getBlock() instanceof net.minecraft.world.level.block.DoorBlock)) {
                throw new AssertionError("The " + room.id() + " has no door in its opening at "
                        + doorway + ": " + opening);
            }

            // A sign two blocks above the doorway on any side names the room.
            boolean named = false;
            // Tries all four horizontal sides of the cell two above the doorway; a spruce wall
            // sign on any one of them is enough.
            for (Direction out : Direction.Plane.HORIZONTAL) {
                if (pocket.getBlockState(doorway.above(2).relative(out))
                        .is(Blocks.SPRUCE_WALL_SIGN)) {
                    named = true;
                }
            }
            if (!named) {
                throw new AssertionError("The " + room.id() + " has no name over its door");
            }
        });
    }

    /**
     * Every furnishing of every room, upgrade and addition must be standing
     * where its layout puts it.
     */
    private static void assertEveryFurnishingIsWhereItWasDrawn(TestSingleplayerContext singleplayer) {
        // Requires every room, upgrade and addition to be bought, then checks each piece's block.
        // Missing pieces are gathered rather than thrown at once, so one failure reports the total
        // and up to the first twelve names.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            HomeCells cells = HomeCells.get(pocket);
            List<String> gone = new ArrayList<>();
            int checked = 0;

            for (CellarLayout.Room room : CellarLayout.ALL) {
                requireBought(cells, room.id());
                checked += sweep(pocket, room.id(), room.furnishings(), gone);
            }
            for (CellarLayout.Upgrade upgrade : CellarLayout.UPGRADES) {
                requireBought(cells, upgrade.id());
                checked += sweep(pocket, upgrade.id(), upgrade.furnishings(), gone);
            }
            for (HomeFurnishings.Addition addition : HomeFurnishings.ALL) {
                requireBought(cells, addition.id());
                checked += sweep(pocket, addition.id(), addition.furnishings(), gone);
            }
            if (!gone.isEmpty()) {
                throw new AssertionError(gone.size() + " of " + checked
                        + " furnishings did not survive being placed: "
                        + String.join("; ", gone.subList(0, Math.min(gone.size(), 12))));
            }
        });
    }

    /**
     * A plot that never bought an item would have its pieces missing. This makes that case fail as
     * "never bought" and not as a list of absent blocks.
     */
    private static void requireBought(HomeCells cells, String id) {
        if (!cells.hasRoom(0, id)) {
            throw new AssertionError("The " + id + " was never bought, so this sweep would have"
                    + " walked straight past it");
        }
    }

    /**
     * A key absent from the furnishing palette throws at once; other mismatches are added to gone.
     * It returns the number of pieces examined, failures included, which the caller sums into the
     * "of N" figure in its message.
     */
    private static int sweep(ServerLevel pocket, String where,
                             List<HomeLayout.Furnishing> pieces, List<String> gone) {
        for (HomeLayout.Furnishing piece : pieces) {
            BlockState wanted = Furnishings.stateFor(piece.key());
            if (wanted == null) {
                throw new AssertionError("The " + where + " asks for '" + piece.key()
                        + "', which is not in the palette at all");
            }
            BlockPos pos = HOME_ORIGIN.offset(piece.x(), piece.y(), piece.z());
            BlockState found = pocket.getBlockState(pos);
            // Water may have turned into a bubble column and glow berries into
            // a vine plant; both count as placed.
            boolean placed = found.is(wanted.getBlock())
                    || piece.key().equals("water") && found.is(Blocks.BUBBLE_COLUMN)
                    || piece.key().equals("glow_berries") && found.is(Blocks.CAVE_VINES_PLANT);
            if (!placed) {
                gone.add(piece.key() + " in the " + where + " at " + pos
                        + " came out as " + found.getBlock().getName().getString());
            }
        }
        return pieces.size();
    }

    /**
     * Adds one coin stack to the first player's inventory. Callers that need an exact total read
     * it back through purse or Coins.count rather than assuming it.
     */
    private static void giveCoins(TestSingleplayerContext singleplayer, int amount) {
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().add(Coins.stack(amount));
        });
    }

    /**
     * Coin total as Coins.count computes it for the first player, read on the server thread.
     */
    private static int purse(TestSingleplayerContext singleplayer) {
        return singleplayer.getServer().computeOnServer(
                server -> Coins.count(server.getPlayerList().getPlayers().getFirst()));
    }

    /**
     * Dying drops a glowing pack, and respawning hands over a compass pointing
     * at where it fell. Afterwards a pack must still open for its owner.
     */
    private static void assertDeathMarksTheDroppedBag(ClientGameTestContext context,
                                                      TestSingleplayerContext singleplayer) {
        // The death is staged in survival. The helper switches back to creative before it sets the
        // pack down again.
        singleplayer.getServer().runCommand("gamemode survival @a");
        context.waitTicks(10);

        // The block position at death is returned out of the server lambda. Pack item entities are
        // then looked for in a box inflated 12 blocks around it, and every one found must carry
        // the glowing tag.
        BlockPos fell = singleplayer.getServer().computeOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            if (!carriesAPack(player)) {
                throw new AssertionError("The traveller has no pack to lose");
            }
            BlockPos where = player.blockPosition();
            player.kill(player.level());

            ServerLevel level = server.overworld();
            List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class,
                    new AABB(where).inflate(12.0), item -> item.getItem().is(ModItems.BACKPACK));
            if (dropped.isEmpty()) {
                throw new AssertionError("Dying did not drop the pack anywhere near " + where);
            }
            for (ItemEntity item : dropped) {
                if (!item.hasGlowingTag()) {
                    throw new AssertionError("The dropped pack is not glowing, so it cannot be seen through anything it rolled behind");
                }
            }
            return where;
        });

        context.waitTicks(20);
        // Respawn goes through the player list directly. It returns a new player object, which is
        // why the checks that follow use alive and not dead.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer dead = server.getPlayerList().getPlayers().getFirst();
            ServerPlayer alive = server.getPlayerList().respawn(
                    dead, false, net.minecraft.world.entity.Entity.RemovalReason.KILLED);
            GlobalPos marked = LostBags.lostBag(alive);
            if (marked == null) {
                throw new AssertionError("Nothing remembered where the pack fell");
            }
            // The marked spot may be up to 16 blocks from where the player died, compared as
            // squared distance against 256.
            if (marked.pos().distSqr(fell) > 16.0 * 16.0) {
                throw new AssertionError("The pack was marked at " + marked.pos()
                        + " but it fell at " + fell);
            }
            LodestoneTracker tracker = null;
            // Every inventory slot is scanned. The last stack carrying the bag-locator component
            // supplies the lodestone tracker that is checked.
            for (int slot = 0; slot < alive.getInventory().getContainerSize(); slot++) {
                ItemStack stack = alive.getInventory().getItem(slot);
                if (stack.has(ModComponents.BAG_LOCATOR)) {
                    tracker = stack.get(DataComponents.LODESTONE_TRACKER);
                }
            }
            if (tracker == null || tracker.target().isEmpty()) {
                throw new AssertionError("Respawning did not hand over a compass pointing at the pack");
            }
            // The compass must point at exactly the marked block, not merely nearby.
            if (!tracker.target().get().pos().equals(marked.pos())) {
                throw new AssertionError("The compass points at " + tracker.target().get().pos()
                        + " rather than at " + marked.pos());
            }
        });

        context.waitTicks(40);
        context.takeScreenshot("bag-marker-after-dying");

        // Set a pack down again and open it, then check it still lets its owner in.
        singleplayer.getServer().runCommand("gamemode creative @a");
        singleplayer.getServer().runCommand("tp @a 8.5 100 6 0 26");
        context.waitTicks(20);
        // Re-binds to plot 0, the house built at the start, since the carried pack was dropped at
        // death.
        placeCarriedBackpack(singleplayer, 0);
        context.waitTicks(12);
        // Opened by a direct server call this time, rather than by pressing use.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            ((BackpackBlockEntity) server.overworld().getBlockEntity(BACKPACK_POS))
                    .openBy(player);
        });
        context.waitFor(client -> client.level != null
                && client.level.getBlockState(BACKPACK_POS).is(ModBlocks.BACKPACK)
                && client.level.getBlockState(BACKPACK_POS).getValue(BackpackBlock.OPENNESS) == 3,
                200);
        singleplayer.getServer().runCommand("tp @a 8.5 100 6 0 26");
        context.waitTicks(20);
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel level = server.overworld();
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            // Uses the open pack on the server as if clicking its top face at the block centre.
            // After 20 ticks the player must be in the pocket dimension.
            level.getBlockState(BACKPACK_POS).useWithoutItem(level, player,
                    new BlockHitResult(Vec3.atCenterOf(BACKPACK_POS), Direction.UP, BACKPACK_POS, false));
        });
        context.waitTicks(20);
        String where = singleplayer.getServer().computeOnServer(server ->
                server.getPlayerList().getPlayers().getFirst().level().dimension().identifier().toString());
        if (!where.equals(PocketDimension.LEVEL.identifier().toString())) {
            throw new AssertionError("A pack would not open after its owner had died: they are still in " + where);
        }
    }

    /**
     * Scans every slot the inventory container exposes for a backpack item.
     */
    private static boolean carriesAPack(ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(ModItems.BACKPACK)) {
                return true;
            }
        }
        return false;
    }

    /** The Home Builder's menu has to show up as a container screen on the client. */
    private static void assertPlansAreOnScreen(ClientGameTestContext context) {
        // Only checks that some container screen is showing on the client, not which one.
        boolean showing = context.computeOnClient(client ->
                client.gui.screen() instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>);
        if (!showing) {
            throw new AssertionError("Opening the Home Builder put no screen in front of the traveller;"
                    + " its menu type is probably not registered against one");
        }
    }

    /**
     * The 10-tick wait gives the close time to reach the server before the next step opens another
     * menu.
     */
    private static void closeScreen(ClientGameTestContext context) {
        context.runOnClient(client -> client.player.closeContainer());
        context.waitTicks(10);
    }

    /** Every room slot has a named icon, and the deed slot is filled. */
    private static void assertOpeningThePlansShowsThem(TestSingleplayerContext singleplayer) {
        // Slots 0 up to the room count hold the room icons, in the same order buyFromThePlans uses
        // for its slot choice. Each icon must be present and custom-named, and the deed slot must
        // hold something.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            HomeBuilderMenu.open(player);
            if (player.containerMenu instanceof HomeBuilderMenu menu) {
                for (int slot = 0; slot < CellarLayout.ALL.size(); slot++) {
                    ItemStack icon = menu.getSlot(slot).getItem();
                    if (icon.isEmpty()) {
                        throw new AssertionError("The plans have a hole in them at slot " + slot);
                    }
                    if (!icon.has(net.minecraft.core.component.DataComponents.CUSTOM_NAME)) {
                        throw new AssertionError("The plan in slot " + slot + " has no name on it");
                    }
                }
                if (menu.getSlot(HomeBuilding.DEED_SLOT).getItem().isEmpty()) {
                    throw new AssertionError("The plans do not offer the deed to a lost home");
                }
            } else {
                throw new AssertionError("Opening the Home Builder did not open its tray: "
                        + player.containerMenu);
            }
        });
    }

    /** Buys through the Home Builder menu, as the player does. */
    private static void clickThePlans(TestSingleplayerContext singleplayer, int slot, String id) {
        // Opens the Home Builder fresh, left-clicks the slot with a pickup, and requires the
        // carried stack to stay empty, so plan icons act as buttons and never as items. After
        // closing, HomeCells must record the id for plot 0. The failure message reports the
        // player's dimension, position and coins, the usual reasons a purchase is turned down.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            HomeBuilderMenu.open(player);
            if (!(player.containerMenu instanceof HomeBuilderMenu menu)) {
                throw new AssertionError("The Home Builder would not open");
            }
            menu.clicked(slot, 0, ContainerInput.PICKUP, player);

            if (!menu.getCarried().isEmpty()) {
                throw new AssertionError("Clicking a plan put it in the traveller's hand: " + menu.getCarried());
            }
            player.closeContainer();

            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            if (!HomeCells.get(pocket).hasRoom(0, id)) {
                throw new AssertionError("Clicking the " + id + " plan in slot " + slot
                        + " did not buy it (standing in "
                        + player.level().dimension().identifier() + " at "
                        + player.blockPosition() + " with "
                        + Coins.count(player) + " coins)");
            }
        });
    }

    /**
     * Rooms use their index in CellarLayout.ALL as the slot, so the first room in the list is slot
     * 0.
     */
    private static void buyFromThePlans(TestSingleplayerContext singleplayer, CellarLayout.Room room) {
        clickThePlans(singleplayer, CellarLayout.ALL.indexOf(room), room.id());
    }

    /**
     * Slot is HomeBuilding.UPGRADE_SLOT plus the upgrade's index, so the third upgrade is
     * UPGRADE_SLOT + 2.
     */
    private static void buyUpgrade(TestSingleplayerContext singleplayer, CellarLayout.Upgrade upgrade) {
        clickThePlans(singleplayer, HomeBuilding.UPGRADE_SLOT
                + CellarLayout.UPGRADES.indexOf(upgrade), upgrade.id());
    }

    /**
     * Slot is HomeBuilding.ADDITION_SLOT plus the addition's index in HomeFurnishings.ALL.
     */
    private static void buyAddition(TestSingleplayerContext singleplayer, HomeFurnishings.Addition addition) {
        clickThePlans(singleplayer, HomeBuilding.ADDITION_SLOT
                + HomeFurnishings.ALL.indexOf(addition), addition.id());
    }

    /**
     * Slot is HomeBuilding.RESIDENT_SLOT plus the resident's index. Success means HomeCells
     * records the resident's id like a room.
     */
    private static void hire(TestSingleplayerContext singleplayer, Resident resident) {
        clickThePlans(singleplayer, HomeBuilding.RESIDENT_SLOT
                + Resident.ALL.indexOf(resident), resident.id());
    }

    /**
     * Upkeep has one slot, and its purchase is recorded under the id "upkeep".
     */
    private static void buyUpkeep(TestSingleplayerContext singleplayer) {
        clickThePlans(singleplayer, HomeBuilding.UPKEEP_SLOT, "upkeep");
    }

    private static void assertResidentsAreAtTheirPosts(TestSingleplayerContext singleplayer) {
        // A resident passes if a villager whose RESIDENT attachment equals the resident's id
        // stands inside their workplace box.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            for (Resident resident : Resident.ALL) {
                BlockPos post = HOME_ORIGIN.offset(resident.x(), resident.y(), resident.z());
                // The farmer may be anywhere on the farm rather than at his post.
                AABB workplace = resident == Resident.FARMER
                        ? new AABB(HOME_ORIGIN.getX() + 26 - 2,
                                HOME_ORIGIN.getY() + 1,
                                HOME_ORIGIN.getZ() + 6 - 2,
                                HOME_ORIGIN.getX() + 43 + 3,
                                HOME_ORIGIN.getY() + 1 + 5,
                                HOME_ORIGIN.getZ() + 22 + 3)
                        : new AABB(post).inflate(1.5);
                boolean there = pocket.getEntitiesOfClass(Villager.class, workplace).stream()
                        .anyMatch(villager -> resident.id().equals(villager.getAttached(Residents.RESIDENT)));
                if (!there) {
                    throw new AssertionError("The " + resident.id() + " is not at their post at " + post);
                }
            }
        });
    }

    /** Buying the first rack item hands it over and charges for it. */
    private static void assertTheSmithHandsThingsOver(TestSingleplayerContext singleplayer) {
        // Adds 20,000 coins, then buys whatever the tray shows in slot 0. The player must end with
        // more of that item and fewer coins. The rack check that follows reuses the same tray.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().add(Coins.stack(20_000));
            int before = Coins.count(player);
            // openService builds the tray in memory; no menu is opened, so Services.choose is
            // called directly with this tray.
            Container tray = openService(player, Resident.SMITH);
            Item offered = tray.getItem(0).getItem();
            int carriedBefore = countCarried(player, offered);

            Services.choose(player, Resident.SMITH, 0, tray);
            if (countCarried(player, offered) <= carriedBefore) {
                throw new AssertionError("The smith would not hand over the rack item that was bought");
            }
            if (Coins.count(player) >= before) {
                throw new AssertionError("The smith sold an item without charging for it");
            }
            assertTheSmithSellsOnlyArms(player, tray);
        });
    }

    /**
     * Slot 47 is the smith's offer for the held item: he buys a sword for less
     * than he sells it, and refuses dirt.
     */
    private static void assertTheSmithBuysBack(TestSingleplayerContext singleplayer) {
        // Whatever was in hand is moved into the inventory first, so the held sword is the only
        // thing the counter can value.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            Container tray = openService(player, Resident.SMITH);

            // Hold out a sword; the counter must make an offer for it.
            InteractionHand hand = InteractionHand.MAIN_HAND;
            ItemStack wasHeld = player.getItemInHand(hand).copy();
            player.setItemInHand(hand, ItemStack.EMPTY);
            if (!wasHeld.isEmpty()) {
                player.getInventory().add(wasHeld);
            }
            player.setItemInHand(hand, new ItemStack(Items.DIAMOND_SWORD));
            // Re-describes the tray after the hand changes, so slot 47 shows an offer for the
            // sword.
            Services.describe(tray, player, Resident.SMITH);
            if (!tray.getItem(47).is(Items.DIAMOND_SWORD)) {
                throw new AssertionError("The smith's counter is showing " + tray.getItem(47)
                        + " rather than an offer for the sword being held out");
            }

            int before = Coins.count(player);
            Services.choose(player, Resident.SMITH, 47, tray);
            if (player.getItemInHand(hand).is(Items.DIAMOND_SWORD)) {
                throw new AssertionError("The smith took the money and left the sword in your hand");
            }
            // The payment must be positive and strictly below the smith's own asking price for the
            // same sword, so buying and reselling can never make a profit.
            int paid = Coins.count(player) - before;
            if (paid <= 0) {
                throw new AssertionError("The smith took a diamond sword and paid " + paid);
            }
            if (paid >= CoinValue.askingPrice(Items.DIAMOND_SWORD)) {
                throw new AssertionError("The smith pays " + paid + " for a diamond sword he sells for "
                        + CoinValue.askingPrice(Items.DIAMOND_SWORD));
            }

            // And never dirt.
            ItemStack change = player.getItemInHand(hand).copy();
            player.setItemInHand(hand, ItemStack.EMPTY);
            if (!change.isEmpty()) {
                player.getInventory().add(change);
            }
            player.setItemInHand(hand, new ItemStack(Items.DIRT, 64));
            int refused = Coins.count(player);
            Services.choose(player, Resident.SMITH, 47, tray);
            if (Coins.count(player) != refused || !player.getItemInHand(hand).is(Items.DIRT)) {
                throw new AssertionError("The smith bought a stack of dirt");
            }
            player.setItemInHand(hand, ItemStack.EMPTY);
        });
    }

    /** The merchant buys what is in inventory slot 9, but never a backpack. */
    private static void assertTheMerchantBuys(TestSingleplayerContext singleplayer) {
        // Inventory slot 9 is saved, replaced with eight diamonds, and restored at the end, so the
        // test's other inventory contents survive.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            ItemStack wasThere = player.getInventory().getItem(9).copy();
            player.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 8));
            Container tray = openService(player, Resident.MERCHANT);

            // The merchant's first tray square mirrors inventory slot 9, the first main-inventory
            // slot after the nine hotbar slots.
            if (!tray.getItem(0).is(Items.DIAMOND)) {
                throw new AssertionError("The merchant's first square is showing " + tray.getItem(0)
                        + " rather than what is in the first pocket");
            }
            int before = Coins.count(player);
            Services.choose(player, Resident.MERCHANT, 0, tray);
            if (!player.getInventory().getItem(9).isEmpty()) {
                throw new AssertionError("The merchant paid up and left the diamonds where they were");
            }
            int paid = Coins.count(player) - before;
            if (paid <= 0) {
                throw new AssertionError("The merchant took eight diamonds and paid " + paid);
            }

            // A pack must not be sold to the merchant.
            player.getInventory().setItem(9, new ItemStack(ModItems.BACKPACK));
            // Re-described so the tray shows the pack now in slot 9. The sale must then leave the
            // pack in place and the coin total unchanged.
            Services.describe(tray, player, Resident.MERCHANT);
            int refused = Coins.count(player);
            Services.choose(player, Resident.MERCHANT, 0, tray);
            if (!player.getInventory().getItem(9).is(ModItems.BACKPACK)
                    || Coins.count(player) != refused) {
                throw new AssertionError("The merchant bought somebody's house off them");
            }
            player.getInventory().setItem(9, wasThere);
        });
    }

    /**
     * Pages through the smith's rack: everything on it is a tool, weapon or
     * armour, and the listed arms are all stocked.
     */
    private static void assertTheSmithSellsOnlyArms(ServerPlayer player, Container tray) {
        // Twenty-four items that must appear somewhere on the rack. wares, the count of non-empty
        // stacks, must be at least that many.
        List<Item> mustStock = List.of(Items.WOODEN_SWORD, Items.STONE_PICKAXE, Items.IRON_SHOVEL,
                Items.GOLDEN_AXE, Items.DIAMOND_HOE, Items.NETHERITE_SWORD, Items.NETHERITE_PICKAXE,
                Items.LEATHER_HELMET, Items.CHAINMAIL_CHESTPLATE,
                Items.IRON_LEGGINGS, Items.GOLDEN_BOOTS, Items.DIAMOND_CHESTPLATE,
                Items.NETHERITE_HELMET, Items.TURTLE_HELMET, Items.ELYTRA,
                Items.SHIELD, Items.BOW, Items.CROSSBOW, Items.TRIDENT, Items.MACE,
                Items.SHEARS, Items.FLINT_AND_STEEL, Items.FISHING_ROD, Items.BRUSH);

        Set<Item> onTheRack = new HashSet<>();
        int wares = 0;
        // Pages through up to 40 pages of 45 slots each, stopping at the first page with nothing
        // on it. Every ware must carry a tool or weapon component, equip into an armour slot, or
        // be damageable; bows, shields and fishing rods pass by the last test.
        for (int page = 0; page < 40; page++) {
            Services.describe(tray, player, Resident.SMITH, page);
            int onThisPage = 0;
            for (int slot = 0; slot < 45; slot++) {
                ItemStack ware = tray.getItem(slot);
                if (ware.isEmpty()) {
                    continue;
                }
                onThisPage++;
                onTheRack.add(ware.getItem());

                boolean tool = ware.has(DataComponents.TOOL) || ware.has(DataComponents.WEAPON);
                Equippable worn = ware.get(DataComponents.EQUIPPABLE);
                boolean armour = worn != null && worn.slot().isArmor();
                if (!tool && !armour && !ware.isDamageableItem()) {
                    throw new AssertionError("The smith has " + ware.getItem()
                            + " on the rack, which is not a tool, a weapon or a piece of armour");
                }
            }
            if (onThisPage == 0) {
                break;
            }
            wares += onThisPage;
        }

        List<Item> missing = new ArrayList<>();
        for (Item wanted : mustStock) {
            if (!onTheRack.contains(wanted)) {
                missing.add(wanted);
            }
        }
        if (!missing.isEmpty()) {
            throw new AssertionError("The smith is out of " + missing
                    + ", which a smith should always have on the rack");
        }
        if (wares < mustStock.size()) {
            throw new AssertionError("The smith's rack is down to " + wares
                    + " wares, which is too few for it to be stocking the arms it should");
        }

        // Leave the tray on the first page.
        Services.describe(tray, player, Resident.SMITH, 0);
    }

    private static void assertTheAlchemistBrews(TestSingleplayerContext singleplayer) {
        // Adds no coins and uses what earlier top-ups left. Slot 0 must put a potion in the
        // inventory and lower the purse.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            int before = Coins.count(player);
            Container tray = openService(player, Resident.ALCHEMIST);
            Services.choose(player, Resident.ALCHEMIST, 0, tray);

            if (!carries(player, Items.POTION)) {
                throw new AssertionError("The alchemist brewed nothing");
            }
            if (Coins.count(player) >= before) {
                throw new AssertionError("The alchemist brewed for nothing at all");
            }
        });
    }

    private static void assertTheEnchanterPutsItOn(TestSingleplayerContext singleplayer) {
        // The held item is replaced outright by a new diamond sword, which must come back
        // enchanted from slot 0 with coins taken.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
            player.getInventory().add(Coins.stack(20_000));
            int before = Coins.count(player);

            Container tray = openService(player, Resident.ENCHANTER);
            Services.choose(player, Resident.ENCHANTER, 0, tray);

            ItemStack sword = player.getItemInHand(InteractionHand.MAIN_HAND);
            if (!EnchantmentHelper.hasAnyEnchantments(sword)) {
                throw new AssertionError("The enchanter put nothing on the sword. It is holding "
                        + sword + "; the tray offered " + tray.getItem(0)
                        + "; the purse went from " + before + " to " + Coins.count(player));
            }
            if (Coins.count(player) >= before) {
                throw new AssertionError("The enchanter worked for nothing at all");
            }
        });
    }

    /**
     * Ripening is done by hand, while the harvest must happen on its own within 180 ticks.
     */
    private static void assertTheFarmerBringsTheHarvestIn(ClientGameTestContext context,
                                                          TestSingleplayerContext singleplayer) {
        // Ripen the first bed by hand.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // The first bed of Outdoors.beds() is set to its crop's maximum age. ripeBeds must
            // then count at least one, so the later zero really means "harvested" and not "never
            // seen as ripe".
            HomeLayout.Furnishing bed = Outdoors.beds().getFirst();
            BlockPos pos = HOME_ORIGIN.offset(bed.x(), bed.y(), bed.z());
            BlockState sown = pocket.getBlockState(pos);
            if (!(sown.getBlock() instanceof net.minecraft.world.level.block.CropBlock crop)) {
                throw new AssertionError("The field has no crop at " + pos + ": " + sown);
            }
            pocket.setBlock(pos, crop.getStateForAge(crop.getMaxAge()),
                    net.minecraft.world.level.block.Block.UPDATE_ALL);
            if (Residents.ripeBeds(pocket, HOME_ORIGIN) < 1) {
                throw new AssertionError("A bed ripened by hand did not read as ripe");
            }
        });

        // Give the farmer time to harvest and store it.
        context.waitTicks(180);
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // No ripe bed may remain, and the containers along plot x 27, y 2, z 6 to 22 must hold
            // at least one item between them. Any block entity that is a Container counts.
            if (Residents.ripeBeds(pocket, HOME_ORIGIN) > 0) {
                throw new AssertionError("The farmer left the ripe beds standing");
            }
            int stored = 0;
            for (int z = 6; z <= 22; z++) {
                BlockPos store = HOME_ORIGIN.offset(27, 2, z);
                if (pocket.getBlockEntity(store) instanceof Container container) {
                    for (int slot = 0; slot < container.getContainerSize(); slot++) {
                        stored += container.getItem(slot).getCount();
                    }
                }
            }
            if (stored == 0) {
                throw new AssertionError("The farmer harvested and put nothing in the barrels");
            }
        });
    }

    /** The farm's fence has a gate between two rails, with a clear path behind it. */
    private static void assertTheFarmHasAnEntrance(TestSingleplayerContext singleplayer) {
        // The gate at (26, 2, 13) must sit between rails at z 12 and 14, with air behind it at x
        // 27. The bridge screenshot is taken along this same z 13.5 line.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            expect(pocket, HOME_ORIGIN.offset(26, 2, 12),
                    Blocks.DARK_OAK_FENCE, "the north farm rail");
            expect(pocket, HOME_ORIGIN.offset(26, 2, 13),
                    Blocks.DARK_OAK_FENCE_GATE, "the farm gate");
            expect(pocket, HOME_ORIGIN.offset(26, 2, 14),
                    Blocks.DARK_OAK_FENCE, "the south farm rail");
            BlockPos path = HOME_ORIGIN.offset(27, 2, 13);
            if (!pocket.getBlockState(path).isAir()) {
                throw new AssertionError("The farm path is blocked at " + path
                        + " by " + pocket.getBlockState(path));
            }
        });
    }

    /** Wheat planted in a corner with no light at all must still ripen. */
    private static void assertCropsLiveInTheDark(TestSingleplayerContext singleplayer) {
        // Uses plot (-40, 1, -40), far outside the house, and requires raw brightness 0 there
        // before any growth. A lit spot would make the check meaningless, so it fails instead.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            BlockPos soil = HOME_ORIGIN.offset(-40, 1, -40);
            BlockPos sown = soil.above();
            pocket.setBlock(soil, net.minecraft.world.level.block.Blocks.FARMLAND.defaultBlockState(),
                    net.minecraft.world.level.block.Block.UPDATE_ALL);
            pocket.setBlock(sown, Blocks.WHEAT.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_ALL);
            int light = pocket.getRawBrightness(sown, 0);
            if (light != 0) {
                throw new AssertionError("The corner this is checked in is not actually dark: " + light);
            }
            pocket.setBlock(sown.north(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(),
                    net.minecraft.world.level.block.Block.UPDATE_ALL);

            // Random ticks are applied directly up to 3000 times, stopping once the crop reaches
            // max age, so no real waiting is needed. The two failure messages tell apart wheat
            // that never ripened from wheat that was no longer a crop.
            if (pocket.getBlockState(sown).getBlock() instanceof CropBlock wheat) {
                for (int turn = 0; turn < 3000; turn++) {
                    BlockState state = pocket.getBlockState(sown);
                    if (wheat.isMaxAge(state)) {
                        break;
                    }
                    state.randomTick(pocket, sown, pocket.getRandom());
                }
                BlockState grown = pocket.getBlockState(sown);
                if (grown.getBlock() instanceof CropBlock crop && crop.isMaxAge(grown)) {
                    return;
                }
                throw new AssertionError("Wheat in the dark never ripened: " + grown);
            }
            throw new AssertionError("The dark took the wheat out: "
                    + pocket.getBlockState(sown));
        });
    }

    /**
     * Passes if the pocket level reports any forced chunk at all, without checking which one.
     */
    private static void assertThePlotIsKeptAwake(TestSingleplayerContext singleplayer) {
        // Paid upkeep must force-load at least one chunk.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            if (pocket.getForceLoadedChunks().isEmpty()) {
                throw new AssertionError("Paying the upkeep pinned no chunks at all");
            }
        });
    }

    /**
     * Paid cover keeps a carried pack through one death: it is not dropped,
     * the cover is spent, and the pack is handed back on respawn.
     */
    private static void assertCoverKeepsThePack(ClientGameTestContext context,
                                                TestSingleplayerContext singleplayer) {
        // Starts in the overworld in creative, then buys cover through the insurance slot. That
        // slot records no room, so PackInsurance.isCovered is checked instead.
        singleplayer.getServer().runCommand("gamemode creative @a");
        singleplayer.getServer().runCommand(
                "execute in minecraft:overworld run tp @a 8.5 100 6.5 0 26");
        context.waitTicks(30);

        // Money for the premium, and a pack to insure.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().add(Coins.stack(5000));
            // A pack is added only if none is carried, so exactly which pack gets insured is left
            // to the inventory.
            if (!carries(player, ModItems.BACKPACK)) {
                player.getInventory().add(new ItemStack(ModItems.BACKPACK));
            }
        });
        clickThePlansAnywhere(singleplayer, HomeBuilding.INSURANCE_SLOT);
        if (!singleplayer.getServer().computeOnServer(server ->
                PackInsurance.isCovered(server.getPlayerList().getPlayers().getFirst()))) {
            throw new AssertionError("Paying the premium did not cover the pack");
        }

        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.setGameMode(GameType.SURVIVAL);
        });
        context.waitTicks(10);

        // Pack item entities already lying within 24 blocks are counted before the death. The
        // check after it compares against this baseline and not against zero.
        int loose = singleplayer.getServer().computeOnServer(server ->
                packsOnTheFloor(server.getPlayerList().getPlayers().getFirst()));

        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            if (!carries(player, ModItems.BACKPACK)) {
                throw new AssertionError("There is no pack to insure");
            }
            player.kill(player.level());
        });
        context.waitTicks(20);

        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer dead = server.getPlayerList().getPlayers().getFirst();
            // heldPacks must list the lifted pack, the cover must be spent, and no new pack entity
            // may lie near the body.
            List<ItemStack> kept = PackInsurance.heldPacks(dead);
            if (kept == null || kept.isEmpty()) {
                throw new AssertionError("A covered death did not lift the pack out of the drop"
                        + " (still covered: " + PackInsurance.isCovered(dead) + ")");
            }
            // Spent on the death it covered.
            if (PackInsurance.isCovered(dead)) {
                throw new AssertionError("The premium covered a death and was not spent");
            }
            int nowLoose = packsOnTheFloor(dead);
            if (nowLoose > loose) {
                throw new AssertionError("The pack was dropped anyway, cover or no cover: "
                        + loose + " were lying about before the death and " + nowLoose + " after");
            }
            // Respawn as the client would from the death screen.
            dead.connection.handleClientCommand(new ServerboundClientCommandPacket(
                    ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
        });
        context.waitTicks(40);

        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer alive = server.getPlayerList().getPlayers().getFirst();
            // After 40 ticks the respawned player must carry a pack again. Creative is then
            // restored for the steps that follow.
            if (!carries(alive, ModItems.BACKPACK)) {
                throw new AssertionError("A covered pack was lifted but never handed back");
            }
            alive.setGameMode(GameType.CREATIVE);
        });
        singleplayer.getServer().runCommand(
                "execute in minecraft:overworld run tp @a 8.5 100 6.5 0 26");
        context.waitTicks(30);
    }

    /**
     * Unlike clickThePlans, this checks nothing and does nothing if the menu fails to open; the
     * caller verifies the effect itself.
     */
    private static void clickThePlansAnywhere(TestSingleplayerContext singleplayer, int slot) {
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            HomeBuilderMenu.open(player);
            if (player.containerMenu instanceof HomeBuilderMenu menu) {
                menu.clicked(slot, 0, ContainerInput.PICKUP, player);
            }
            player.closeContainer();
        });
    }

    /**
     * Counts item entities holding a backpack within a box inflated 24 blocks around the player's
     * block. It counts entities, not stack sizes.
     */
    private static int packsOnTheFloor(ServerPlayer near) {
        return near.level().getEntitiesOfClass(ItemEntity.class,
                new AABB(near.blockPosition()).inflate(24.0),
                item -> item.getItem().is(ModItems.BACKPACK)).size();
    }

    /**
     * A SimpleContainer of ServiceMenu.SIZE slots filled by Services.describe. No menu is
     * involved, so callers pass this tray straight to Services.choose.
     */
    private static Container openService(ServerPlayer player, Resident resident) {
        Container tray = new net.minecraft.world.SimpleContainer(ServiceMenu.SIZE);
        Services.describe(tray, player, resident);
        return tray;
    }

    /**
     * Scans every slot the inventory container exposes, equipment included, and stops at the first
     * match.
     */
    private static boolean carries(ServerPlayer player, Item item) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums stack counts over every slot, so 3 and 5 of an item in two slots give 8.
     */
    private static int countCarried(ServerPlayer player, Item item) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * A room whose prerequisite is still rock must refuse the click: it is not
     * dug, and no coins are taken.
     */
    private static void assertLockedUntilItsRoomIsDug(TestSingleplayerContext singleplayer,
                                                     CellarLayout.Room room) {
        // Throws if the room has no prerequisite, so the test cannot pass for a room that was
        // never locked. After the click, the room must be unrecorded and the purse unchanged.
        singleplayer.getServer().runOnServer(server -> {
            if (room.requires() == null) {
                throw new AssertionError("The " + room.id() + " has no prerequisite to check");
            }
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            int before = Coins.count(player);

            HomeBuilderMenu.open(player);
            if (player.containerMenu instanceof HomeBuilderMenu menu) {
                menu.clicked(CellarLayout.ALL.indexOf(room), 0, ContainerInput.PICKUP, player);
            }
            player.closeContainer();

            if (HomeCells.get(pocket).hasRoom(0, room.id())) {
                throw new AssertionError("The " + room.id() + " was dug with no "
                        + room.requires() + " under it");
            }
            if (Coins.count(player) != before) {
                throw new AssertionError("A room that was refused still took "
                        + (before - Coins.count(player)) + " coins");
            }
        });
    }

    /** With every room bought, the sky over the house becomes the Sanctum. */
    private static void assertFinishingTheCellarHangsTheSanctum(TestSingleplayerContext singleplayer) {
        // Every room must be bought, and the plot's sky must then be the Sanctum's id.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            HomeCells cells = HomeCells.get(pocket);
            for (CellarLayout.Room room : CellarLayout.ALL) {
                if (!cells.hasRoom(0, room.id())) {
                    throw new AssertionError("The cellar is not finished: the "
                            + room.id() + " is still rock");
                }
            }
            if (!cells.skyFor(0).equals(Sky.SANCTUM.id())) {
                throw new AssertionError("Finishing the cellar did not hang the Sanctum;"
                        + " the sky over the house is still " + cells.skyFor(0));
            }
        });
    }

    private static void assertTheHivesHaveBees(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // Looks for a beehive at plot (17, -5, 17) and for any bee within 16 blocks of it.
            BlockPos hive = HOME_ORIGIN.offset(17, -5, 17);
            if (!pocket.getBlockState(hive).is(Blocks.BEEHIVE)) {
                throw new AssertionError("The greenhouse has no hive at " + hive
                        + ": " + pocket.getBlockState(hive));
            }
            int bees = pocket.getEntitiesOfClass(Bee.class, new AABB(hive).inflate(16.0)).size();
            if (bees == 0) {
                throw new AssertionError("The hives went in and no bees came with them");
            }
        });
    }

    /** The fireplace holds a lit campfire with a mantel above it. */
    private static void assertTheFireIsLit(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // The fireplace campfire sits at (9, 2, 13), one of the cells the bare-house check
            // counted as structure, with brick stairs two above it as the mantel.
            BlockPos fire = HOME_ORIGIN.offset(9, 2, 13);
            BlockState state = pocket.getBlockState(fire);
            if (!state.is(Blocks.CAMPFIRE)) {
                throw new AssertionError("There is no fire in the fireplace at " + fire + ": " + state);
            }
            if (!state.getValue(BlockStateProperties.LIT)) {
                throw new AssertionError("The fire in the fireplace is out");
            }
            BlockPos mantel = HOME_ORIGIN.offset(9, 4, 13);
            if (!pocket.getBlockState(mantel).is(Blocks.BRICK_STAIRS)) {
                throw new AssertionError("The mantel over the fire is missing at " + mantel
                        + ": " + pocket.getBlockState(mantel));
            }
        });
    }

    /** Both portals are lit: the nether portal in its frame, the end portal with an eye in place. */
    private static void assertPortalsAreLit(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            // The nether portal block must stand next to obsidian. The end portal frame at (18,
            // -6, 23) must be a frame block with its EYE property set.
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            expect(pocket, HOME_ORIGIN.offset(13, -6, 22),
                    Blocks.NETHER_PORTAL, "the nether portal");
            expect(pocket, HOME_ORIGIN.offset(12, -6, 22),
                    Blocks.OBSIDIAN, "the nether portal frame");
            expect(pocket, HOME_ORIGIN.offset(18, -6, 25),
                    Blocks.END_PORTAL, "the end portal");
            BlockState frame = pocket.getBlockState(HOME_ORIGIN.offset(18, -6, 23));
            if (!frame.is(Blocks.END_PORTAL_FRAME) || !frame.getValue(BlockStateProperties.EYE)) {
                throw new AssertionError("The end portal frame has no eye in it: " + frame);
            }
        });
    }

    private static void assertTheTankHoldsWater(TestSingleplayerContext singleplayer) {
        // Glass at x 16 separates the room from water at x 19. Fish are counted in the box x 17 to
        // 23, y -6 to -1, z 29 to 35, and at least six of the four listed fish types must be
        // present.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);

            // Glass between the room and the water.
            expect(pocket, HOME_ORIGIN.offset(16, -4, 31),
                    Blocks.GLASS, "the front of the tank");
            expect(pocket, HOME_ORIGIN.offset(19, -4, 31),
                    Blocks.WATER, "the water behind it");

            expect(pocket, HOME_ORIGIN.offset(18, -6, 30),
                    Blocks.TUBE_CORAL_BLOCK, "coral growing in it");

            // And live fish in the tank.
            long fish = pocket.getEntities((net.minecraft.world.entity.Entity) null,
                    new AABB(HOME_ORIGIN.getX() + 17,
                            HOME_ORIGIN.getY() - 6,
                            HOME_ORIGIN.getZ() + 29,
                            HOME_ORIGIN.getX() + 23,
                            HOME_ORIGIN.getY() - 6 + 5,
                            HOME_ORIGIN.getZ() + 35)).stream()
                    .filter(entity -> entity.getType() == net.minecraft.world.entity.EntityTypes.TROPICAL_FISH
                            || entity.getType() == net.minecraft.world.entity.EntityTypes.COD
                            || entity.getType() == net.minecraft.world.entity.EntityTypes.SALMON
                            || entity.getType() == net.minecraft.world.entity.EntityTypes.PUFFERFISH)
                    .count();
            if (fish < 6) {
                throw new AssertionError("The enlarged aquarium has only " + fish + " living fish");
            }
        });
    }

    private static void assertTheObservatoryLooksOut(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // The window at plot x 23 must have air directly beyond it at x 24, not rock.
            expect(pocket, HOME_ORIGIN.offset(23, -6, 38), Blocks.GLASS, "the observatory window");

            // Beyond the window is open air, not rock.
            BlockPos beyond = HOME_ORIGIN.offset(24, -6, 38);
            if (!pocket.getBlockState(beyond).isAir()) {
                throw new AssertionError("There is rock behind the observatory window at "
                        + beyond + ": " + pocket.getBlockState(beyond));
            }
        });
    }

    private static void assertTheBeamGetsOut(TestSingleplayerContext singleplayer) {
        // The beacon at y -2 stands over the iron base reaching down to y -6. Glass at y 0 covers
        // the shaft, and the twenty blocks from y 1 up must all be air for the beam to leave the
        // cellar.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            expect(pocket, HOME_ORIGIN.offset(1, -2, 40), Blocks.BEACON, "the beacon");
            expect(pocket, HOME_ORIGIN.offset(1, -6, 40),
                    Blocks.IRON_BLOCK, "the bottom tier under it");

            // Glass over the shaft, and open air above it.
            expect(pocket, HOME_ORIGIN.offset(1, 0, 40), Blocks.GLASS, "the glass over the shaft");
            for (int y = 1; y <= 20; y++) {
                BlockPos above = HOME_ORIGIN.offset(1, y, 40);
                if (!pocket.getBlockState(above).isAir()) {
                    throw new AssertionError("The beacon's shaft is blocked at " + above
                            + " by " + pocket.getBlockState(above));
                }
            }
        });
    }

    /** Sets the active beacon's powers to speed and regeneration. */
    private static void chooseBeaconPowers(TestSingleplayerContext singleplayer) {
        // Powers are set through the accessor interface on the beacon block entity rather than
        // through a beacon menu.
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            BlockPos pos = HOME_ORIGIN.offset(1, -2, 40);
            if (!(pocket.getBlockEntity(pos) instanceof BeaconBlockEntity beacon)) {
                throw new AssertionError("The beacon has no block entity at " + pos);
            }
            BeaconBlockEntityAccessor configured = (BeaconBlockEntityAccessor) beacon;
            // Requires at least four pyramid levels and at least one beam section. Four levels is
            // the vanilla requirement for a secondary power, which regeneration is here.
            if (configured.homesweathome$levels() < 4 || configured.homesweathome$beamSections().isEmpty()) {
                throw new AssertionError("The completed beacon is not active at " + pos);
            }
            configured.homesweathome$setPrimaryPower(MobEffects.SPEED);
            configured.homesweathome$setSecondaryPower(MobEffects.REGENERATION);
            // Marks the block entity changed so the chosen powers are kept with it.
            beacon.setChanged();
        });
    }

    private static void buySky(ClientGameTestContext context,
                               TestSingleplayerContext singleplayer, Sky sky) {
        // The sky's slot is HomeBuilding.SKY_SLOT plus its index in Sky.ALL. The plot's stored sky
        // and the player's sky in PlayerHomes must both change on the server.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            HomeBuilderMenu.open(player);
            if (!(player.containerMenu instanceof HomeBuilderMenu menu)) {
                throw new AssertionError("The Home Builder would not open");
            }
            menu.clicked(HomeBuilding.SKY_SLOT + Sky.ALL.indexOf(sky),
                    0, ContainerInput.PICKUP, player);
            player.closeContainer();

            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            if (!HomeCells.get(pocket).skyFor(0).equals(sky.id())) {
                throw new AssertionError("The plot is still under the " + HomeCells.get(pocket).skyFor(0)
                        + " sky, not the " + sky.id());
            }
            if (!PlayerHomes.sky(player).id().equals(sky.id())) {
                throw new AssertionError("The traveller was not told the sky had changed");
            }
        });

        // The client has to learn of the new sky without leaving and re-entering.
        context.waitTicks(5);
        String clientSky = context.computeOnClient(client -> PlayerHomes.sky(client.player).id());
        if (!clientSky.equals(sky.id())) {
            throw new AssertionError("The client is still drawing the " + clientSky
                    + " sky, not the " + sky.id());
        }
    }

    private static void buyGrandManorDesign(TestSingleplayerContext singleplayer) {
        // The design slot must switch plot 0 to the grand manor style. Three blocks are then
        // spot-checked: the calcite west wall, a spruce post five blocks west of the wall, and the
        // cellar ladder at (8, 1, 7).
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            HomeBuilderMenu.open(player);
            if (!(player.containerMenu instanceof HomeBuilderMenu menu)) {
                throw new AssertionError("The Home Builder would not open for the manor design");
            }
            menu.clicked(HomeBuilding.DESIGN_SLOT, 0, ContainerInput.PICKUP, player);
            player.closeContainer();

            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            HomeStyle fitted = HomeCells.get(pocket).styleFor(0);
            if (fitted != HomeStyle.GRAND_MEDIEVAL_MANOR) {
                throw new AssertionError("Buying the manor left the plot wearing "
                        + fitted.id());
            }

            expect(pocket, HOME_ORIGIN.offset(0, 2, 7),
                    Blocks.CALCITE, "the manor's pale west wall");
            expect(pocket, HOME_ORIGIN.offset(-5, 2, 2),
                    Blocks.SPRUCE_LOG, "the manor's tall west wing post");
            // The way down to the cellar survives the remodel.
            expect(pocket, HOME_ORIGIN.offset(8, 1, 7),
                    Blocks.LADDER, "the cellar ladder after the manor remodel");
        });
    }

    /**
     * The front pocket keeps what is put in it on the pack's own container
     * component, and will not take a pack.
     */
    private static void assertTheFrontPocketKeeps(TestSingleplayerContext singleplayer) {
        // Uses a fresh pack stack that is not in the inventory. After the menu closes, the stack's
        // own CONTAINER component must hold the 16 torches placed in slot 0, so the menu writes
        // back to the stack it was given.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

            ItemStack pack = new ItemStack(ModItems.BACKPACK);
            PocketMenu.open(player, pack);
            if (!(player.containerMenu instanceof PocketMenu pocket)) {
                throw new AssertionError("The front pocket would not open: " + player.containerMenu);
            }
            pocket.getSlot(0).set(new ItemStack(Items.TORCH, 16));
            player.closeContainer();

            ItemContainerContents kept = pack.get(DataComponents.CONTAINER);
            if (kept == null) {
                throw new AssertionError("Nothing was written back to the pack");
            }
            ItemStack first = kept.nonEmptyItemCopyStream().findFirst().orElse(ItemStack.EMPTY);
            if (!first.is(Items.TORCH) || first.getCount() != 16) {
                throw new AssertionError("The pocket lost what was put in it: " + first);
            }

            // A pack must not go into its own front pocket.
            if (new PocketContents(pack).canPlaceItem(0, new ItemStack(ModItems.BACKPACK))) {
                throw new AssertionError("A pack can be put inside its own front pocket");
            }
        });
    }

    /** A key bought from the Home Builder takes its holder into house 0. */
    private static void assertAKeyLetsYouIn(ClientGameTestContext context, TestSingleplayerContext singleplayer) {
        // A one-element array carries the key out of the server lambda, since the lambda cannot
        // assign a local variable.
        ItemStack[] cut = new ItemStack[1];
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().add(Coins.stack(HomeBuilding.KEY_COST));
            HomeBuilderMenu.open(player);
            if (!(player.containerMenu instanceof HomeBuilderMenu menu)) {
                throw new AssertionError("The Home Builder would not open");
            }
            // The key costs exactly KEY_COST, added just before. Every slot is then scanned and
            // the last home key found is kept; it must be bound to home id 0.
            menu.clicked(HomeBuilding.KEY_SLOT, 0, ContainerInput.PICKUP, player);
            player.closeContainer();

            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (stack.is(ModItems.HOME_KEY)) {
                    cut[0] = stack;
                }
            }
            if (cut[0] == null) {
                throw new AssertionError("Paying for a key did not get one");
            }
            if (!Integer.valueOf(0).equals(cut[0].get(ModComponents.HOME_ID))) {
                throw new AssertionError("The key was cut to house "
                        + cut[0].get(ModComponents.HOME_ID) + " rather than to this one");
            }
        });
        // The key is used from the overworld with a direct use call on the same stack, now placed
        // in the main hand. Thirty ticks later the server must show the player in the pocket
        // dimension.
        singleplayer.getServer().runCommand("execute in minecraft:overworld run tp @a 8.5 100 6.5 0 0");
        context.waitTicks(30);

        // Use the key from the overworld.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            player.setItemInHand(InteractionHand.MAIN_HAND, cut[0]);
            cut[0].use(player.level(), player, InteractionHand.MAIN_HAND);
        });
        context.waitTicks(30);
        String where = singleplayer.getServer().computeOnServer(server ->
                server.getPlayerList().getPlayers().getFirst().level().dimension().identifier().toString());
        if (!where.equals(PocketDimension.LEVEL.identifier().toString())) {
            throw new AssertionError("The key did not let its holder in: they are still in " + where);
        }
    }

    private static void assertPoolHoldsWater(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            expect(pocket, HOME_ORIGIN.offset(9, -7, 51), Blocks.WATER, "the surface of the pool");
            expect(pocket, HOME_ORIGIN.offset(9, -8, 51), Blocks.WATER, "the deep end of the pool");
            expect(pocket, HOME_ORIGIN.offset(9, -9, 51), Blocks.PRISMARINE_BRICKS, "the bottom of the pool");
        });
    }

    private static void assertLostHomeCanBeBoughtBack(TestSingleplayerContext singleplayer) {
        // PlayerHomes must record the last house entered. Every pack is then removed and exactly
        // DEED_COST is added, so the deed alone can put a pack bound to that house back in the
        // inventory.
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

            Integer lastHome = PlayerHomes.lastHome(player);
            if (lastHome == null) {
                throw new AssertionError("Stepping into a house did not record which house it was");
            }

            // Lose every pack, then buy the deed back with fresh coins.
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                if (player.getInventory().getItem(slot).is(ModItems.BACKPACK)) {
                    player.getInventory().setItem(slot, ItemStack.EMPTY);
                }
            }
            player.getInventory().add(Coins.stack(HomeBuilding.DEED_COST));
            HomeBuilderMenu.open(player);
            if (!(player.containerMenu instanceof HomeBuilderMenu menu)) {
                throw new AssertionError("The Home Builder would not open");
            }
            menu.clicked(HomeBuilding.DEED_SLOT, 0, ContainerInput.PICKUP, player);
            player.closeContainer();

            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                // Returns from the lambda as soon as a pack with the matching home id is found;
                // reaching the throw means none was.
                if (stack.is(ModItems.BACKPACK) && lastHome.equals(stack.get(ModComponents.HOME_ID))) {
                    return;
                }
            }
            throw new AssertionError("Buying the deed back did not hand over a pack bound to plot "
                    + lastHome);
        });
    }

    /** Handing the Home Builder's Table a blank book writes one more copy of the plans. */
    private static void assertTableWritesAnotherCopy(TestSingleplayerContext singleplayer) {
        // Survival for the exchange, so the stack count reflects what the table took, as in normal
        // play; creative is restored at the end.
        singleplayer.getServer().runCommand("gamemode survival @a");
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            int before = countPlans(player);

            // Two books: one goes in and one should be left.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOOK, 2));
            BlockPos pos = HOME_ORIGIN.offset(10, -6, 5);
            // The held books are used on the builder's table at plot (10, -6, 5), the same cell
            // the cellar check found it in, as a click on its top face.
            pocket.getBlockState(pos).useItemOn(player.getMainHandItem(), pocket,
                    player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));

            if (countPlans(player) != before + 1) {
                throw new AssertionError("Handing the table a blank book did not get a"
                        + " copy of the Home Builder back");
            }
            if (player.getMainHandItem().getCount() != 1) {
                throw new AssertionError("The table should have taken exactly one blank book,"
                        + " but " + player.getMainHandItem().getCount() + " are left of two");
            }
        });
        singleplayer.getServer().runCommand("gamemode creative @a");
    }

    /** How many inventory slots hold a copy of the plans. */
    private static int countPlans(ServerPlayer player) {
        int found = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(ModItems.HOME_BUILDER)) {
                found++;
            }
        }
        return found;
    }

    /** The purse dropped by exactly the cost. */
    private static void assertPaid(TestSingleplayerContext singleplayer, int before, int cost) {
        // The purse must equal before minus cost exactly, so both an overcharge and a free
        // purchase fail.
        int after = purse(singleplayer);
        if (after != before - cost) {
            throw new AssertionError("Building the room should have cost " + cost
                    + " coins: purse went from " + before + " to " + after);
        }
    }

    private static void assertStandingOnTheLoft(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

            // Half a block below the loft's feet height means the traveller fell through.
            if (player.position().y < LOFT - 0.5) {
                throw new AssertionError("The traveller fell through the loft floor, landing at "
                        + player.position());
            }
        });
    }

    /** Marks the house with a gold block, so re-entry can tell it is the same one. */
    private static void leaveKeepsake(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // Places a gold block at KEEPSAKE, plot (5, 2, 4) on the ground floor, in the pocket
            // dimension.
            pocket.setBlock(HOME_ORIGIN.offset(KEEPSAKE.getX(), KEEPSAKE.getY(), KEEPSAKE.getZ()),
                    Blocks.GOLD_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        });
    }

    /** The gold block left earlier is still there, so the pack opened onto the same house. */
    private static void assertKeepsakeSurvived(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            BlockPos pos = HOME_ORIGIN.offset(KEEPSAKE.getX(), KEEPSAKE.getY(), KEEPSAKE.getZ());
            if (!pocket.getBlockState(pos).is(Blocks.GOLD_BLOCK)) {
                throw new AssertionError("Re-entering the pack opened a different house: the block left at "
                        + pos + " is now " + pocket.getBlockState(pos));
            }
        });
    }

    /** The front door is a home door and stands open after being used. */
    private static void assertDoorOpened(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            // The door's lower half is at plot (9, 2, 0). It must be a home door with OPEN set.
            BlockPos door = HOME_ORIGIN.offset(9, 2, 0);
            BlockState state = pocket.getBlockState(door);
            if (!state.is(ModBlocks.HOME_DOOR) || !state.getValue(DoorBlock.OPEN)) {
                throw new AssertionError("Right-clicking the front door did not open it: " + state);
            }
        });
    }

    /** Sneak-uses the placed backpack to take it back. */
    private static void reclaimBackpack(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerLevel level = server.overworld();
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            // Sneaking is set on the server player only around this one use, so nothing that
            // follows runs while sneaking.
            player.setShiftKeyDown(true);
            level.getBlockState(BACKPACK_POS).useWithoutItem(level, player,
                    new BlockHitResult(Vec3.atCenterOf(BACKPACK_POS), Direction.UP, BACKPACK_POS, false));
            player.setShiftKeyDown(false);
        });
    }

    /**
     * Wearing the reclaimed pack in the overworld gives both powers chosen on
     * the house's beacon; afterwards the pack goes back into the inventory.
     */
    private static void assertWornBackpackCarriesBeacon(ClientGameTestContext context,
                                                        TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            // Speed and regeneration are cleared first, so any present after the 60-tick wait came
            // from the worn pack. One pack is moved from the inventory into the chest slot.
            player.removeEffect(MobEffects.SPEED);
            player.removeEffect(MobEffects.REGENERATION);
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (stack.is(ModItems.BACKPACK)) {
                    player.setItemSlot(EquipmentSlot.CHEST, player.getInventory().removeItem(slot, 1));
                    return;
                }
            }
            throw new AssertionError("There was no reclaimed backpack to wear");
        });
        context.waitTicks(60);
        singleplayer.getServer().runOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            if (!player.hasEffect(MobEffects.SPEED) || !player.hasEffect(MobEffects.REGENERATION)) {
                throw new AssertionError("The worn backpack did not carry both selected beacon powers into the main world");
            }
            // The pack is moved back into the inventory and the effects removed again, so later
            // steps find the pack where assertCarryingPackWithHome looks for it.
            ItemStack worn = player.getItemBySlot(EquipmentSlot.CHEST);
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            if (!player.getInventory().add(worn)) {
                throw new AssertionError("The tested backpack would not return to the inventory");
            }
            player.removeEffect(MobEffects.SPEED);
            player.removeEffect(MobEffects.REGENERATION);
        });
    }

    /** Returns the home id on the first backpack in the inventory. */
    private static int assertCarryingPackWithHome(TestSingleplayerContext singleplayer) {
        // Takes the first backpack in slot order and returns its HOME_ID. A pack with no id fails
        // instead of returning a default.
        return singleplayer.getServer().computeOnServer(server -> {
            ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (stack.is(ModItems.BACKPACK)) {
                    Integer homeId = stack.get(ModComponents.HOME_ID);
                    if (homeId == null) {
                        throw new AssertionError("The reclaimed backpack forgot which house it opens onto");
                    }
                    return homeId;
                }
            }
            throw new AssertionError("Picking the backpack up did not put it in the traveller's hands");
        });
    }

    /** Taps the use key, as a player would. */
    private static void pressUse(ClientGameTestContext context) {
        // Holds use for 4 ticks and then waits 6 more, so the click has time to reach the server
        // before the next step.
        context.getInput().holdKey(options -> options.keyUse);
        context.waitTicks(4);
        context.getInput().releaseKey(options -> options.keyUse);
        context.waitTicks(6);
    }

    /** A new transition, in the given direction, has started since the recorded sequence. */
    private static void assertTransition(ClientGameTestContext context, boolean entering, String leg,
                                         long previousSequence) {
        // Passes once the transition sequence has passed the recorded value with the expected
        // direction, within 80 ticks. The same condition is read again after the wait before the
        // step fails with the leg's name.
        context.waitFor(client -> BackpackTransition.sequence() > previousSequence
                && BackpackTransition.isEntering() == entering, 80);
        if (!(BackpackTransition.sequence() > previousSequence && BackpackTransition.isEntering() == entering)) {
            throw new AssertionError("The backpack transition did not begin while " + leg);
        }
    }

    /** Waits for the client to reach the destination without ever showing a loading screen. */
    private static void waitForDimension(ClientGameTestContext context, ResourceKey<Level> destination,
                                         String leg) {
        // A one-element array lets the wait lambda record whether a level-loading screen was ever
        // shown. A timeout is rethrown with the player's state attached, and a loading screen seen
        // at any point fails the leg even after arrival.
        boolean[] sawLoadingScreen = {false};
        try {
            context.waitFor(client -> {
                if (client.gui.screen() instanceof LevelLoadingScreen) {
                    sawLoadingScreen[0] = true;
                }
                return client.player != null && client.player.level().dimension() == destination;
            }, 400);
        } catch (AssertionError failure) {
            throw new AssertionError("Travel timed out while " + leg + " (" + describePlayer(context) + ")", failure);
        }
        if (sawLoadingScreen[0]) {
            throw new AssertionError("A loading screen appeared while " + leg);
        }
    }

    private static void walkForwardUntilDimension(ClientGameTestContext context,
                                                  net.minecraft.resources.ResourceKey<Level> destination,
                                                  String leg) {
        // Same wait as waitForDimension, but forward is held throughout and released in finally,
        // so a failed or timed-out walk never leaves the key down for later steps.
        boolean[] sawLoadingScreen = {false};
        context.getInput().holdKey(options -> options.keyUp);
        try {
            context.waitFor(client -> {
                if (client.gui.screen() instanceof net.minecraft.client.gui.screens.LevelLoadingScreen) {
                    sawLoadingScreen[0] = true;
                }
                return client.player != null && client.player.level().dimension() == destination;
            }, 400);
        } catch (AssertionError failure) {
            throw new AssertionError("Travel timed out while " + leg + " (" + describePlayer(context) + ")", failure);
        } finally {
            context.getInput().releaseKey(options -> options.keyUp);
        }
        if (sawLoadingScreen[0]) {
            throw new AssertionError("A loading screen appeared while " + leg);
        }
    }

    /**
     * Gathers the client player's dimension, position, portal cooldown, held item, sneaking state,
     * screen, facing and target, or a plain note when there is no client player, for timeout
     * messages.
     */
    private static String describePlayer(ClientGameTestContext context) {
        return context.computeOnClient(client -> client.player == null
                ? "no client player"
                : "dimension=" + client.player.level().dimension().identifier()
                        + ", pos=" + client.player.position()
                        + ", cooldown=" + client.player.isOnPortalCooldown()
                        + ", holding=" + client.player.getMainHandItem()
                        + ", sneaking=" + client.player.isShiftKeyDown()
                        + ", screen=" + client.gui.screen()
                        + ", facing=" + client.player.getYRot() + "/" + client.player.getXRot()
                        + ", looking at=" + describeHit(client));
    }

    /**
     * A block hit reports its position and that block's state on the client; any other result,
     * including null, is printed as it is.
     */
    private static String describeHit(net.minecraft.client.Minecraft client) {
        if (client.hitResult instanceof BlockHitResult hit) {
            return hit.getBlockPos() + " (" + client.level.getBlockState(hit.getBlockPos()) + ")";
        }
        return String.valueOf(client.hitResult);
    }

    private static void assertCanMove(ClientGameTestContext context) {
        // Compares the client position before and after 30 ticks of holding forward, plus 5 ticks
        // to settle.
        Vec3 before = context.computeOnClient(client -> client.player.position());
        context.getInput().holdKey(options -> options.keyUp);
        context.waitTicks(30);
        context.getInput().releaseKey(options -> options.keyUp);
        context.waitTicks(5);
        Vec3 after = context.computeOnClient(client -> client.player.position());
        double moved = after.distanceTo(before);
        // 30 ticks of walking should carry the player well past half a block.
        if (moved < 0.5) {
            throw new AssertionError("The traveller could not move after travelling (moved "
                    + String.format("%.3f", moved) + " blocks); the client-loaded handshake is likely broken");
        }
    }
}
