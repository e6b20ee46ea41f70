/*
 * Drives the home builder's tray slot by slot in a freshly entered home and checks what each
 * purchase costs, builds, sends and says. tray writes a single coin stack to inventory index 9,
 * uses the builder item and asserts that the tray menu is open. click sends one pickup click per
 * slot, and said reads the latest chat line. pocket, cells and is look up the pocket dimension,
 * its plot records and single blocks. Prices are checked as exact differences of Coins.count, and
 * each room already built lowers the price of later rooms, so the expected numbers follow the
 * order of the clicks.
 */
package com.fensavo.homesweathome.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.bag.LostBags;
import com.fensavo.homesweathome.bag.PackInsurance;
import com.fensavo.homesweathome.client.mixin.ContainerScreenAccessor;
import com.fensavo.homesweathome.client.screen.HomeBuilderScreen;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.menu.HomeBuilderMenu;
import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.resident.Resident;
import com.fensavo.homesweathome.resident.Residents;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.Network;
import standin.client.Client;

/** J11-J20 and J42: the home builder's tray, clicked slot by slot in a new home (plot 0, a cottage, origin 0 0 0). */
class HomeBuildingTest {
    /**
     * Starting purse for tests that buy many things and read each total only from the difference.
     */
    private static final int PURSE = 100_000;

    /** Sets the purse, uses the home builder and returns the player with its tray open. */
    private static ServerPlayer tray(Game game, int coins) {
        ServerPlayer player = game.player();
        // setItem overwrites index 9 instead of adding to it.
        player.getInventory().setItem(9, Coins.stack(coins));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOME_BUILDER));
        Actions.useItem(player, InteractionHand.MAIN_HAND);
        assertInstanceOf(HomeBuilderMenu.class, player.containerMenu);
        return player;
    }

    private static void click(ServerPlayer player, int... slots) {
        for (int slot : slots) Actions.clickSlot(player, slot, 0, ContainerInput.PICKUP);
    }

    /** The last message the player was sent. */
    private static String said(ServerPlayer player) {
        // getLast throws when no message has been sent yet.
        return player.receivedMessages().getLast().getString();
    }

    private static ServerLevel pocket(Game game) {
        return game.server().getLevel(PocketDimension.LEVEL);
    }

    private static HomeCells cells(Game game) {
        return HomeCells.get(pocket(game));
    }

    private static boolean is(Game game, int x, int y, int z, Block block) {
        return pocket(game).getBlockState(new BlockPos(x, y, z)).is(block);
    }

    private static List<ItemStack> carried(ServerPlayer player, Item item) {
        // Walks every container index and keeps one entry per matching stack, so size counts
        // stacks, not items.
        return IntStream.range(0, player.getInventory().getContainerSize()).mapToObj(player.getInventory()::getItem)
                .filter(stack -> stack.is(item)).toList();
    }

    @Test
    void theBuilderAndTheTableOpenTheTrayAndABookBuysABuilder() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 0);
        // Tray slot 0 holds the potion room's icon.
        assertEquals("Potion Room", player.containerMenu.getSlot(0).getItem().getHoverName().getString());
        Actions.closeMenu(player);

        // At the table in the cellar corridor: a book in survival, then in creative.
        BlockPos table = new BlockPos(10, -6, 5);
        // The player is placed just west of the table and facing it, so the book is used on the
        // table's west face.
        player.snapTo(9.5, -6, 5.5, -90, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOOK, 2));
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, table, Direction.WEST);
        // In survival one of the two books is spent for one builder, and no menu opens. In
        // creative a second builder is handed out while the book count stays at 1.
        assertEquals(1, carried(player, Items.BOOK).getFirst().getCount());
        assertEquals(1, carried(player, ModItems.HOME_BUILDER).size());
        assertSame(player.inventoryMenu, player.containerMenu);
        player.setGameMode(GameType.CREATIVE);
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, table, Direction.WEST);
        assertEquals(1, carried(player, Items.BOOK).getFirst().getCount());
        assertEquals(2, carried(player, ModItems.HOME_BUILDER).size());

        // Another item, or the empty hand, opens the tray.
        for (ItemStack held : List.of(new ItemStack(Items.TORCH), ItemStack.EMPTY)) {
            Actions.closeMenu(player);
            player.setItemInHand(InteractionHand.MAIN_HAND, held);
            Actions.useItemOn(player, InteractionHand.MAIN_HAND, table, Direction.WEST);
            assertInstanceOf(HomeBuilderMenu.class, player.containerMenu);
        }
    }

    @Test
    void theScreenShowsTheIconsAndAClickOnOneBuysIt() {
        Game game = Play.intoNewHome();
        Client client = Client.start(game.player());
        ServerPlayer player = tray(game, 100);
        HomeBuilderScreen screen = assertInstanceOf(HomeBuilderScreen.class, client.minecraft().gui.screen());
        // The accessor gives the panel's top-left corner, from which icon and click positions are
        // measured. The cast goes through Object because HomeBuilderScreen is not declared to
        // implement the accessor.
        int left = ((ContainerScreenAccessor) (Object) screen).getLeftPos();
        int top = ((ContainerScreenAccessor) (Object) screen).getTopPos();
        client.tick();
        GuiGraphicsExtractor frame = client.frame();
        assertTrue(frame.texts().contains("Home Builder"));
        // The icons in their wells: the first room in the first, the fourteenth in the fifth of row 2.
        assertTrue(frame.drawn().stream().anyMatch(d -> d.x() == left + 8 && d.y() == top + 18
                && d.item().getHoverName().getString().equals("Potion Room")));
        // Wells are 18 pixels apart and the first row starts at top + 18. The fifth well of row 2
        // is therefore at left + 8 + 72, top + 36.
        assertTrue(frame.drawn().stream().anyMatch(d -> d.x() == left + 8 + 4 * 18 && d.y() == top + 36
                && d.item().getHoverName().getString().equals("Beacon Chamber")));

        // A click one pixel inside the first well buys the potion room. 100 coins become 40, so
        // the room costs 60.
        client.click(left + 9, top + 19);
        assertEquals(40, Coins.count(player));
        assertTrue(cells(game).hasRoom(0, "potion_room"));
        ItemStack shown = client.minecraft().player.containerMenu.getSlot(0).getItem();
        assertEquals(Boolean.TRUE, shown.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE), "the tray redrawn as built");
        client.stop();
    }

    @Test
    void theFourteenRoomsAreCarvedDiscountedAndTheLastHangsTheSanctum() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, PURSE);
        assertFalse(is(game, 3, 0, 3, Blocks.CALCITE));
        // The log is cleared so that the search below sees only packets sent by these purchases.
        Network.clearLog();
        // Slots 0 to 13 are the fourteen cellar rooms, clicked in that order.
        click(player, IntStream.range(0, 14).toArray());

        assertEquals(PURSE - 3029, Coins.count(player), "3740 in full, less 2% for each room already built");
        CellarLayout.ALL.forEach(room -> assertTrue(cells(game).hasRoom(0, room.id())));
        // Calcite at y 0 and air at y -6 above block 3, 3 show that the potion room was carved.
        assertTrue(is(game, 3, 0, 3, Blocks.CALCITE) && is(game, 3, -6, 3, Blocks.AIR), "the potion room");
        // Finishing the last room switches the plot's sky to the sanctum, sends the change to the
        // player and announces it.
        assertEquals("sanctum", cells(game).skyFor(0));
        assertTrue(Network.log().stream().anyMatch(s -> s.payload().equals(new SkyChangedPayload("sanctum"))));
        assertEquals("The cellar is complete! The Sanctum sky now hangs over your home.", said(player));
    }

    @Test
    void anUpgradeNeedsItsRoomAndIsDiscounted() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 500);
        // Slot 18 is the vault, an upgrade of the storage room in slot 1. Bought first, it is
        // refused and nothing is charged.
        click(player, 18);
        assertEquals("Build the Storage Room first.", said(player));
        assertEquals(500, Coins.count(player));

        click(player, 1, 18);
        // The storage room costs 90 in full. The vault's 340 less 2% is 333.2, and 333 is charged.
        assertEquals(500 - 90 - 333, Coins.count(player), "the vault's 340 less 2% for the storage room");
        assertEquals("The Vault is fitted.", said(player));
        assertTrue(is(game, 2, -5, 8, Blocks.ENDER_CHEST));
    }

    @Test
    void theFourAdditionsAreBuilt() {
        Game game = Play.intoNewHome();
        // 1260 is exactly the price of the four additions in slots 22 to 25, so the purse ends at
        // 0.
        ServerPlayer player = tray(game, 1260);
        click(player, 22, 23, 24, 25);
        assertEquals(0, Coins.count(player));
        HomeFurnishings.ALL.forEach(addition -> assertTrue(cells(game).hasRoom(0, addition.id())));
        assertTrue(is(game, 2, 2, 1, Blocks.CHEST), "the ground floor");
        assertTrue(is(game, 3, 7, 1, Blocks.BED.red()), "the loft");
        assertTrue(is(game, 0, 2, 13, Blocks.AIR) && is(game, 18, 2, 13, Blocks.AIR), "doors to the balcony and the farm");
        assertTrue(is(game, 31, 1, 7, Blocks.FARMLAND), "the farm");
    }

    @Test
    void aSkyTakesItsPriceAndReachesTheClientButTheSanctumWaitsForTheCellar() {
        Game game = Play.intoNewHome();
        Client client = Client.start(game.player());
        ServerPlayer player = tray(game, 200);
        // Slot 32 is the sanctum sky. Before the cellar is done it is refused, and the plot keeps
        // its galaxy sky.
        click(player, 32);
        assertEquals("This sky is earned by finishing the cellar.", said(player));
        assertEquals("galaxy", cells(game).skyFor(0));

        Network.clearLog();
        // Slot 28 buys the aurora: 200 coins become 50, so it costs 150. The tick lets the client
        // receive the payload and set its SKY attachment.
        click(player, 28);
        client.tick();
        assertEquals(50, Coins.count(player));
        assertEquals("aurora", cells(game).skyFor(0));
        assertTrue(Network.log().stream().anyMatch(s -> s.payload().equals(new SkyChangedPayload("aurora"))));
        assertEquals("aurora", client.minecraft().player.getAttached(PlayerHomes.SKY));
        client.stop();
    }

    @Test
    void hiredResidentsStandAtTheirPostsAndTheFarmerWaitsForTheFarm() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, PURSE);
        // Five rooms are bought first so that before holds the purse after them.
        click(player, 0, 1, 5, 6, 8);
        int before = Coins.count(player);
        // Slot 39 is the farmer, refused until the farm in slot 25 is built.
        click(player, 39);
        assertEquals("Build the Farm first.", said(player));
        assertEquals(before, Coins.count(player));

        click(player, 25, 36, 37, 38, 39, 40);
        // The farm's 620 is charged, then one price for each of the residents in slots 36 to 40.
        assertEquals(before - 620 - 1400 - 1600 - 900 - 1100 - 1300, Coins.count(player));
        // Each resident's villager is found by the id attached to it. It must stand at the centre
        // of its post's block and have that resident's profession.
        for (Resident resident : Resident.ALL) {
            Villager villager = pocket(game).getAllEntities().stream()
                    .filter(e -> resident.id().equals(e.getAttached(Residents.RESIDENT)))
                    .map(Villager.class::cast).findFirst().orElseThrow();
            assertEquals(new Vec3(resident.x() + 0.5, resident.y(), resident.z() + 0.5), villager.position());
            assertEquals(resident.profession(), villager.getVillagerData().profession());
        }
    }

    @Test
    void upkeepForcesThePlotsChunksAgainAfterARestart() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 800);
        click(player, 41);
        assertEquals(0, Coins.count(player));
        // Slot 41 costs the whole 800. x -5..44 spans chunks -1 to 2 and z -3..55 spans chunks -1
        // to 3, so 4 by 5 gives 20 chunks; chunk 2, 3 is among them.
        assertEquals(20, pocket(game).getForceLoadedChunks().size(), "x -5..44 and z -3..55, in whole chunks");
        assertTrue(pocket(game).getForceLoadedChunks().contains(ChunkPos.asLong(2, 3)));

        // The level is fetched again from the restarted game, and it still holds the same 20
        // forced chunks.
        game = game.restart();
        assertEquals(20, pocket(game).getForceLoadedChunks().size());
    }

    @Test
    void insuranceKeepsThePackThroughADeathOnce() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 300);
        ItemStack pack = new ItemStack(ModItems.BACKPACK);
        // Binding the pack to plot 0 ties it to this test's home.
        pack.set(ModComponents.HOME_ID, 0);
        player.getInventory().add(pack);
        click(player, 42);
        assertTrue(PackInsurance.isCovered(player));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        // 100 damage with a totem in the off hand: the totem saves the player, so the cover must
        // stay unused.
        player.hurtServer(pocket(game), pocket(game).damageSources().generic(), 100);
        assertTrue(player.isAlive() && PackInsurance.isCovered(player) && LostBags.lostBag(player) == null
                && !carried(player, ModItems.BACKPACK).isEmpty(), "a totem saved the player, the cover waits");

        Actions.kill(player);
        // On death the insured pack is not dropped as an item entity in the pocket.
        assertTrue(pocket(game).getAllEntities().stream()
                .noneMatch(e -> e instanceof ItemEntity item && item.getItem().is(ModItems.BACKPACK)));
        ServerPlayer back = Actions.respawn(player);
        // The returned pack still carries home id 0.
        assertEquals(0, carried(back, ModItems.BACKPACK).getFirst().get(ModComponents.HOME_ID));
        assertEquals("Your insured packs have been returned to you.", said(back));
        assertFalse(PackInsurance.isCovered(back), "the cover is spent");
    }

    @Test
    void theKeyLetsItsHolderInAndTheDeedGivesOneBoundPack() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 1000);
        // Slot 47 sells the key for 40 and slot 49 sells the deed's pack for 250. The second deed
        // is refused because a pack for this home is already carried.
        click(player, 47, 49, 49);
        assertEquals("You already carry a pack for that home.", said(player));
        assertEquals(1000 - 40 - 250, Coins.count(player));
        assertEquals(0, carried(player, ModItems.BACKPACK).getFirst().get(ModComponents.HOME_ID));

        ItemStack key = carried(player, ModItems.HOME_KEY).getFirst();
        assertEquals(0, key.get(ModComponents.HOME_ID));
        Actions.closeMenu(player);
        // The key is used at the corridor spot, and eight ticks let the trip end at the plot's
        // arrival point.
        player.snapTo(9.5, -6, 5.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, key);
        Actions.useItem(player, InteractionHand.MAIN_HAND);
        game.tick(8);
        assertEquals(cells(game).byId(0).arrivalPos(), player.position());
    }

    @Test
    void theRemodelFitsTheManorOnceAndKeepsWhatLiesInsideAndBelow() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 3000);
        // This buys the potion room for 60 and the slot 3 room for 117 after the 2% discount, then
        // the manor remodel for 2400. The second remodel is refused.
        click(player, 0, 3, 52, 52);
        assertEquals("Your home already has this design.", said(player));
        assertEquals(3000 - 60 - 117 - 2400, Coins.count(player));
        assertSame(HomeStyle.GRAND_MEDIEVAL_MANOR, cells(game).styleFor(0));
        assertTrue(is(game, 0, 2, 1, Blocks.SPRUCE_LOG), "the walls in the manor's trim");

        assertTrue(is(game, 3, 0, 3, Blocks.CALCITE) && is(game, 14, 0, 10, Blocks.CALCITE), "room ceilings");
        assertTrue(is(game, 9, 0, 4, Blocks.SPRUCE_PLANKS), "the corridor's ceiling");
        assertTrue(is(game, 5, 1, 5, Blocks.OAK_PLANKS), "the cottage's floor");
        assertTrue(is(game, 9, 1, 12, Blocks.BRICKS), "the hearth's apron");
    }

    // --- the rules the jobs rest on ---

    @Test
    void refusalsChargeNothingAndSayWhy() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 0);
        click(player, 0);
        // With no room built, the potion room is named at its full 60.
        assertEquals("That costs 60 coins; you have 0.", said(player));
        player.getInventory().setItem(9, Coins.stack(200));
        click(player, 8);
        assertEquals("Build the Library first.", said(player));
        click(player, 0, 0);
        assertEquals("The Potion Room is already built.", said(player));
        player.snapTo(-100.5, 2, 0.5, 0, 0); // in the pocket, outside every plot
        // These slots are a room, an addition, a sky, a resident, upkeep, the key and the remodel.
        // Outside the plot, each is refused before any charge.
        for (int slot : new int[]{1, 22, 28, 36, 41, 47, 52}) {
            click(player, slot);
            assertEquals("Stand in your home to do that.", said(player));
        }
        // 200 less the potion room's 60 leaves 140, so none of the refusals charged anything.
        assertEquals(140, Coins.count(player));
        assertFalse(cells(game).hasRoom(0, "enchantment_room") || cells(game).hasRoom(0, "storage_room"));
    }

    @Test
    void onlyRoomsCountTowardTheDiscountUpToThirtyPercent() {
        Game game = Play.intoNewHome();
        ServerPlayer player = tray(game, 1000);
        // The storage room in full, the vault less 2%, the potion room less 2% (not 4%) and the ground floor in full.
        click(player, 1, 18, 0, 22);
        assertEquals(1000 - 90 - 333 - 58 - 260, Coins.count(player));
        // priceFor takes a full price and a count. At 20 the price is 700, which is 30% off and
        // the cap named in the test. A 1-coin price at 10 still costs 1.
        assertEquals(700, HomeBuilding.priceFor(1000, 20));
        assertEquals(1, HomeBuilding.priceFor(1, 10));
    }

    @Test
    void onAPrebuiltWorldTheHouseSlotsSayPrebuiltOnly() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        // The sky island is bought from a placed pack, and eight ticks carry the player into that
        // prebuilt plot before the tray opens.
        Play.placePack(game);
        Play.openPack(game);
        Play.useOnTop(player, Play.PACK);
        player.getInventory().add(Coins.stack(250));
        Actions.clickMenuButton(player, StarterWorld.SKYBLOCK.ordinal());
        Actions.clickMenuButton(player, 3);
        game.tick(8);

        tray(game, 1000);
        // In the tray, slot 0 is empty on this world.
        assertTrue(player.containerMenu.getSlot(0).getItem().isEmpty());
        for (int slot : new int[]{0, 13, 18, 25, 36, 40, 44, 52}) {
            click(player, slot);
            assertEquals("Only the starter home can be built on.", said(player));
        }
        assertEquals(1000, Coins.count(player));
        click(player, 28, 47);
        assertEquals(1000 - 150 - 40, Coins.count(player), "the sky and the key are still sold");
    }
}
