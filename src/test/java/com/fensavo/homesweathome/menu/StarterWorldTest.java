/*
 * Tests the starter world menu that a placed, opened backpack shows once it is bound to a plot.
 * The menu is driven on the server by button clicks and on a started client by screen clicks.
 * purse sets up loose and pouched coins, openStarter places and opens the pack and uses it again
 * so the plot's menu opens, and click sends menu buttons. The checks cover the exact charge, taken
 * from loose coins and the pouch alike, what is built on the plot and the trip into the pocket
 * dimension. They also cover refusals, which must leave the coins and the plot untouched.
 */
package com.fensavo.homesweathome.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.client.mixin.ContainerScreenAccessor;
import com.fensavo.homesweathome.client.screen.StarterWorldScreen;
import com.fensavo.homesweathome.coin.CoinPouch;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.client.Client;

/** J3 and J41: buying a starter world from an open, unbound backpack, on the server and on the screen. */
class StarterWorldTest {
    /**
     * The pack's block position as Play places it; pack uses and block-entity lookups aim here.
     */
    private static final BlockPos BAG = Play.PACK;

    /** Coins as a player carries them: a loose stack in the inventory, and a stack moved into the pouch. */
    private static void purse(ServerPlayer player, int loose, int pouched) {
        player.getInventory().setItem(9, Coins.stack(loose));
        if (pouched > 0) {
            player.getInventory().setItem(10, Coins.stack(pouched));
            // Two pickup clicks carry the stack from index 10 onto menu slot 46, the pouch, and
            // leave index 10 empty.
            Actions.clickSlot(player, 10, 0, ContainerInput.PICKUP);
            Actions.clickSlot(player, 46, 0, ContainerInput.PICKUP);
        }
        // Pouched coins must count toward the purse just like loose ones.
        assertEquals(loose + pouched, Coins.count(player));
    }

    /** Places and opens a pack, then uses it once more: the starter menu of its new plot opens. */
    private static StarterWorldMenu openStarter(Game game) {
        Play.placePack(game);
        BackpackBlockEntity bag = Play.openPack(game);
        // This second use opens the starter menu of the plot the pack is now bound to.
        Actions.useItemOn(game.player(), InteractionHand.MAIN_HAND, BAG, Direction.UP);
        assertTrue(bag.hasHome(), "the pack is bound to a plot");
        return assertInstanceOf(StarterWorldMenu.class, game.player().containerMenu);
    }

    private static HomeCells cells(Game game) {
        return HomeCells.get(game.server().getLevel(PocketDimension.LEVEL));
    }

    private static void click(ServerPlayer player, int... buttons) {
        for (int button : buttons) Actions.clickMenuButton(player, button);
    }

    @Test
    void buyingAHomePaysOnceBuildsItAndTakesThePlayerIn() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        purse(player, 1000, 250);
        openStarter(game);
        int plot = ((BackpackBlockEntity) player.level().getBlockEntity(BAG)).homeId();

        // This picks the home world, then design 1. The 1000 price plus a 250 surcharge is paid
        // from 1000 loose and 250 pouched coins.
        click(player, StarterWorld.HOME.ordinal(), StarterWorldMenu.DESIGN_FIRST + 1);
        assertTrue(Actions.clickMenuButton(player, StarterWorldMenu.CONFIRM));

        assertEquals(0, Coins.count(player), "1000 for the home and 250 for its design, loose coins and pouch");
        assertSame(player.inventoryMenu, player.containerMenu);
        HomeCells cells = cells(game);
        assertEquals(StarterWorld.HOME, cells.starterFor(plot));
        assertEquals(HomeStyle.CASTLE, cells.styleFor(plot));
        assertTrue(cells.isBuilt(plot));
        ServerLevel pocket = game.server().getLevel(PocketDimension.LEVEL);
        assertTrue(pocket.getBlockState(cells.byId(plot).doorPos()).is(ModBlocks.HOME_DOOR));
        // Eight ticks let the trip into the pocket end at the plot's arrival point.
        game.tick(8);
        assertSame(pocket, player.level());
        assertEquals(cells.byId(plot).arrivalPos(), player.position());
    }

    @Test
    void theScreenShowsTheChoicesAndSendsTheClicks() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Client client = Client.start(player);
        purse(player, 300, 0);
        StarterWorldMenu menu = openStarter(game);
        StarterWorldScreen screen = assertInstanceOf(StarterWorldScreen.class, client.minecraft().gui.screen());
        ContainerScreenAccessor panel = (ContainerScreenAccessor) (Object) screen;
        int left = panel.getLeftPos(), top = panel.getTopPos();
        client.tick();
        // With nothing chosen, the three worlds are listed with their prices, and the design row
        // asks for the home first.
        assertTrue(client.frame().texts().containsAll(List.of("Purse: 300 coins", "Sky Island", "250 coins",
                "Stone Plain", "500 coins", "Home", "1000 coins", "Choose the home to pick its design",
                "Select a starter world")));

        // The home row, then the next design: the labels follow the server's menu.
        client.click(left + 100, top + 40 + 2 * 36 + 10);
        client.tick();
        // The home needs 1000 against a purse of 300, so 700 more are needed, and the assigned
        // design adds nothing.
        assertTrue(client.frame().texts().containsAll(List.of("Assigned design", "Design surcharge: 0 coins",
                "700 more coins needed")));
        // The next-design arrow selects design 0, the cottage. Its 250 surcharge raises the
        // shortfall to 950.
        client.click(left + 315, top + 160);
        client.tick();
        assertEquals(0, menu.design());
        assertTrue(client.frame().texts().containsAll(List.of("Cottage", "Design surcharge: 250 coins",
                "950 more coins needed")));
        // While coins are short the buy button is inactive, so the click sends no confirm and the
        // flag stays unset.
        client.click(left + 200, top + 215);
        assertFalse(menu.insufficientCoins(), "the inactive purchase button sent nothing");

        // Coins picked up meanwhile show at once (a purse past 16 bits), and the button buys the home.
        player.getInventory().setItem(10, Coins.stack(40_000));
        client.tick();
        // The purse label updates on a tick without reopening the screen: 300 plus 40000 makes
        // 40300, more than 32767.
        assertTrue(client.frame().texts().containsAll(List.of("Purse: 40300 coins", "Buy for 1250 coins")));
        client.click(left + 200, top + 215);
        // 40300 less 1250 leaves 39050, and the screen closes.
        assertEquals(39_050, Coins.count(player));
        assertNull(client.minecraft().gui.screen());
        game.tick(8);
        client.tick();
        // The client follows the server into the pocket dimension.
        assertEquals(PocketDimension.LEVEL, client.minecraft().level.dimension());
        client.stop();
    }

    @Test
    void tooFewCoinsFlagsTheShortfallAndChargesNothing() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        purse(player, 1000, 200);
        StarterWorldMenu menu = openStarter(game);
        int plot = ((BackpackBlockEntity) player.level().getBlockEntity(BAG)).homeId();

        click(player, StarterWorld.HOME.ordinal(), StarterWorldMenu.DESIGN_FIRST);
        // Design 0 carries a 250 surcharge, so the total of 1250 exceeds the 1200 purse and the
        // confirm returns false.
        assertFalse(Actions.clickMenuButton(player, StarterWorldMenu.CONFIRM));

        assertTrue(menu.insufficientCoins());
        assertEquals(1200, Coins.count(player));
        assertEquals(200, CoinPouch.heldBy(player).getCount(), "the pouch is untouched");
        assertTrue(cells(game).needsStarter(plot));
        assertFalse(cells(game).isBuilt(plot));
        game.tick();
        assertSame(menu, player.containerMenu, "the menu stays open");
        // Another world clears the flag.
        click(player, StarterWorld.STONE.ordinal());
        assertFalse(menu.insufficientCoins());
    }

    @Test
    void designsApplyOnlyToTheHome() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        purse(player, 500, 0);
        StarterWorldMenu menu = openStarter(game);
        int plot = ((BackpackBlockEntity) player.level().getBlockEntity(BAG)).homeId();

        // No world, or the island: a design button is refused.
        assertFalse(Actions.clickMenuButton(player, StarterWorldMenu.DESIGN_FIRST + 1));
        click(player, StarterWorld.SKYBLOCK.ordinal());
        assertFalse(Actions.clickMenuButton(player, StarterWorldMenu.DESIGN_FIRST + 1));
        // -1 marks that no design is picked.
        assertEquals(-1, menu.design());

        // The home: the grand manor costs its own surcharge, and 4 goes back to the assigned design.
        click(player, StarterWorld.HOME.ordinal(), StarterWorldMenu.DESIGN_FIRST + 4);
        assertSame(HomeStyle.GRAND_MEDIEVAL_MANOR, HomeStyle.ALL.get(menu.design()));
        assertEquals(1000 + StarterWorldMenu.GRAND_DESIGN_SURCHARGE, menu.totalCost());
        click(player, StarterWorldMenu.DESIGN_ASSIGNED, StarterWorldMenu.DESIGN_FIRST + 2);

        // A design left picked when switching to the stone plain is neither charged nor kept.
        click(player, StarterWorld.STONE.ordinal());
        // The stone plain costs 500, the whole purse; the design left picked adds no surcharge.
        assertTrue(Actions.clickMenuButton(player, StarterWorldMenu.CONFIRM));
        assertEquals(0, Coins.count(player));
        assertEquals(StarterWorld.STONE, cells(game).starterFor(plot));
        // The plot keeps the style HomeStyle.forPlot assigns it, not design 2.
        assertEquals(HomeStyle.forPlot(plot), cells(game).styleFor(plot));
        // The block at 127, 1, 127 from the plot origin must be stone.
        BlockPos corner = cells(game).byId(plot).origin().offset(127, 1, 127);
        assertTrue(game.server().getLevel(PocketDimension.LEVEL).getBlockState(corner).is(Blocks.STONE));
        game.tick(8); // the trip in ends here, not in the next test's game
    }

    @Test
    void aSecondConfirmNeverChargesTwice() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Client client = Client.start(player);
        purse(player, 600, 0);
        StarterWorldMenu menu = openStarter(game);
        click(player, StarterWorld.SKYBLOCK.ordinal());

        // A double click on the purchase button, then a use of the pack during the trip.
        client.minecraft().gameMode.handleInventoryButtonClick(menu.containerId, StarterWorldMenu.CONFIRM);
        client.minecraft().gameMode.handleInventoryButtonClick(menu.containerId, StarterWorldMenu.CONFIRM);
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, BAG, Direction.UP);
        assertSame(player.inventoryMenu, player.containerMenu);
        game.tick(8);

        assertEquals(PocketDimension.LEVEL, player.level().dimension());
        // 600 less the island's 250 leaves 350, so only one charge was taken.
        assertEquals(350, Coins.count(player));
        // The island was built once, with its chest of supplies.
        ChestBlockEntity chest = (ChestBlockEntity) player.level().getBlockEntity(cells(game).byId(0).origin().offset(7, 2, 4));
        assertTrue(chest.getItem(0).is(Items.LAVA_BUCKET));
        client.stop();
    }

    @Test
    void aStaleStarterMenuTakesNoPayment() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        purse(player, 2000, 0);
        openStarter(game);
        click(player, StarterWorld.SKYBLOCK.ordinal());

        // Out of reach of the pack.
        player.snapTo(20.5, 64, 0.5, 0, 0);
        // Out of the pack's reach, the confirm is refused.
        assertFalse(Actions.clickMenuButton(player, StarterWorldMenu.CONFIRM));
        // Back, but the pack was taken away and another, bound elsewhere, set down in its place.
        player.level().removeBlock(BAG, false);
        ItemStack other = new ItemStack(ModItems.BACKPACK);
        other.set(ModComponents.HOME_ID, 5);
        Play.setDown(player, other);
        // The pack now in that spot is bound to plot 5, not this menu's plot, so the confirm is
        // refused again.
        assertFalse(Actions.clickMenuButton(player, StarterWorldMenu.CONFIRM));
        game.tick();

        assertSame(player.inventoryMenu, player.containerMenu, "the stale menu closed");
        assertEquals(2000, Coins.count(player));
        // Plot 0 still waits for a starter: nothing was built and nothing was charged.
        assertTrue(cells(game).needsStarter(0));
        assertFalse(cells(game).isBuilt(0));
        assertEquals(Level.OVERWORLD, player.level().dimension());
    }

    @Test
    void aBoundPackWithAStarterIsEnteredWithoutTheMenu() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        purse(player, 250, 0);
        openStarter(game);
        // The sky island takes the whole 250.
        click(player, StarterWorld.SKYBLOCK.ordinal(), StarterWorldMenu.CONFIRM);
        game.tick(8);
        // Out through the home's door, back beside the pack.
        BlockPos door = cells(game).byId(0).doorPos();
        game.tick(5);
        // The door is used and walked into, and nine ticks bring the player back to Play.STAND
        // beside the pack.
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, door, Direction.NORTH);
        Actions.walkInto(player, door);
        game.tick(9);
        assertEquals(Play.STAND, player.position());

        // Since the bound plot already has a starter, using the pack goes straight in.
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, BAG, Direction.UP);
        assertSame(player.inventoryMenu, player.containerMenu, "no starter menu");
        game.tick(8);

        assertEquals(PocketDimension.LEVEL, player.level().dimension());
        assertEquals(cells(game).byId(0).arrivalPos(), player.position());
        assertEquals(0, Coins.count(player));
        // Plot 1 stays unclaimed, so using the pack did not bind a new plot.
        assertNull(cells(game).byId(1), "no second plot was claimed");
    }
}
