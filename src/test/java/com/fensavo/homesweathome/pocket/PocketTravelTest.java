/*
 * Checks travel between the overworld and the pocket dimension. Buying the starter home, using the
 * placed pack or using a key cut to plot 0 moves the player to the plot's arrival point. Walking
 * into the opened front door sends it back to the top of its return stack, or to the overworld
 * spawn when that stack is empty. Each test drives the player through Play and Actions, advances
 * server ticks, then asserts on dimension, position, facing, return stack, sent payloads or placed
 * blocks. Tests clear the network log before the action they check, because sent searches that
 * log.
 */
package com.fensavo.homesweathome.pocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.client.render.BackpackTransition;
import com.fensavo.homesweathome.home.CellarLayout;
import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.net.TravelTransitionPayload;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.Network;
import standin.client.Client;

/** J4-J6: into the home through the pack or a key, and out through the door. */
class PocketTravelTest {
    /** Plot 0: origin (0, 0, 0), door at (9, 2, 0), arrival at (9.5, 2, 2.5). */
    private static final BlockPos DOOR = new BlockPos(9, 2, 0);
    /**
     * The centre of block (9, 2, 2), two blocks south of the door, where every entry in these
     * tests lands.
     */
    private static final Vec3 ARRIVAL = new Vec3(9.5, 2, 2.5);
    /**
     * The cellar ladder that entry puts in place; the repair test removes it and expects it back
     * after a second entry.
     */
    private static final BlockPos LADDER = new BlockPos(8, 0, 7);

    @Test
    void buyingTheStarterTakesThePlayerHomeAfterEightTicks() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Play.placePack(game);
        Play.openPack(game);
        Client client = Client.start(player);
        // Records the client's transition counter, so the later check can tell that a new
        // transition started after the purchase.
        long transitions = BackpackTransition.sequence();
        // Cleared here so the payload checks below only see what the purchase sent.
        Network.clearLog();

        Play.buyHome(game);
        // After seven ticks the player is still in the overworld, and the eighth tick moves it, so
        // the trip takes exactly eight ticks.
        game.tick(7);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        game.tick();
        // One client tick lets the client handle the sky payload before its attached sky is read.
        client.tick();

        assertEquals(PocketDimension.LEVEL, player.level().dimension());
        assertEquals(ARRIVAL, player.position());
        // Yaw 0 faces +Z, away from the door at z 0 and into the hall.
        assertEquals(0.0F, player.getYRot(), "facing +Z");
        // The top of the return stack holds where the player stood before the trip: the overworld
        // and Play.STAND.
        ReturnAttachments.ReturnTarget back = ReturnAttachments.get(player).peek().orElseThrow();
        assertEquals(Level.OVERWORLD, back.level());
        assertEquals(Play.STAND, back.pos());
        assertTrue(sent(new SkyChangedPayload("galaxy")));
        assertTrue(sent(new TravelTransitionPayload(true)));
        // A higher sequence number shows that a transition ran, and the entering flag shows that
        // it was an entry and not a departure.
        assertTrue(BackpackTransition.sequence() > transitions && BackpackTransition.isEntering());
        assertEquals("galaxy", client.minecraft().player.getAttached(PlayerHomes.SKY));
        assertTrue(player.level().getBlockState(LADDER).is(Blocks.LADDER), "the cellar ladder");
        client.stop();
    }

    @Test
    void theOpenDoorSendsOthersAtOnceAndThePlayerBackAfterTheDelay() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        ServerLevel pocket = player.level();
        // Opens the door from the pocket side by using it on its south face.
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, DOOR, Direction.SOUTH);
        // A torch dropped inside the door block has no return stack, so the door sends it to the
        // overworld on the very next tick.
        ItemEntity item = new ItemEntity(pocket, 9.5, 2, 0.5, new ItemStack(Items.TORCH));
        pocket.addFreshEntity(item);
        game.tick();
        // Only the torch should be in the overworld as an item entity, so the first one found is
        // it.
        ItemEntity out = (ItemEntity) game.server().overworld().getAllEntities().stream()
                .filter(entity -> entity instanceof ItemEntity).findFirst().orElseThrow();
        assertEquals(Vec3.atBottomCenterOf(game.server().overworld().getRespawnData().pos()), out.position(),
                "an entity with no way back goes to the overworld spawn at once");

        game.tick(4); // the arrival cooldown runs out on the way to the door
        Actions.walkInto(player, DOOR);
        // Seven ticks into the trip out the player is still in the pocket, and the next tick moves
        // it, so leaving also takes eight ticks.
        game.tick(7);
        assertEquals(PocketDimension.LEVEL, player.level().dimension());
        game.tick();
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertEquals(Play.STAND, player.position());
        // The player comes back facing yaw 90 and the return target is popped, leaving the stack
        // empty.
        assertEquals(90.0F, player.getYRot());
        assertTrue(ReturnAttachments.get(player).isEmpty());
    }

    @Test
    void aKeyCutToAPlotLetsItsHolderIn() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        leaveThroughTheDoor(game);
        ItemStack key = new ItemStack(ModItems.HOME_KEY);
        // Cuts the key to plot 0, the player's own home; the component holds the plot id.
        key.set(ModComponents.HOME_ID, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, key);

        // A cut key answers SUCCESS and starts the trip, unlike the blank key in the last test,
        // which answers PASS.
        assertEquals(InteractionResult.SUCCESS, Actions.useItem(player, InteractionHand.MAIN_HAND));
        game.tick(8);
        assertEquals(PocketDimension.LEVEL, player.level().dimension());
        assertEquals(ARRIVAL, player.position());
        // The tooltip names the plot number held in the key's HOME_ID component.
        assertEquals(List.of("Opens home no. 0"), tooltip(key));
    }

    // --- the rules these jobs rest on ---

    @Test
    void aSecondEntryRepairsTheCellarAccess() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        // Removes the ladder while the player is inside, so only the next entry can put it back.
        player.level().setBlock(LADDER, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        leaveThroughTheDoor(game);

        // Re-enters through the pack placed in the overworld, which is the second entry.
        Play.useOnTop(player, Play.PACK);
        game.tick(8);
        assertEquals(ARRIVAL, player.position());
        assertTrue(player.level().getBlockState(LADDER).is(Blocks.LADDER));
    }

    @Test
    void anOlderHomesStorageBarrelMovesOnEntryWithItsItemsOnce() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        ServerLevel pocket = player.level();
        // Records plot 0 as having the storage room under layout version 1, so the next entry
        // treats the room as an older layout and moves its barrel.
        HomeCells.get(pocket).addRoom(0, CellarLayout.STORAGE.id());
        HomeCells.get(pocket).setLayoutVersion(0, 1);
        // The barrel's old spot; after migration it stands five blocks west, at (-4, -6, 10).
        BlockPos barrel = new BlockPos(1, -6, 10);
        pocket.setBlock(barrel, Blocks.BARREL.defaultBlockState(), Block.UPDATE_ALL);
        ((Container) pocket.getBlockEntity(barrel)).setItem(0, new ItemStack(Items.DIAMOND, 5));
        leaveThroughTheDoor(game);

        Play.useOnTop(player, Play.PACK);
        game.tick(8);
        // The five diamonds are in slot 0 of the moved barrel, which shows that the contents moved
        // with it rather than being spilled.
        assertEquals(5, ((Container) pocket.getBlockEntity(barrel.offset(-5, 0, 0))).getItem(0).getCount());
        assertTrue(pocket.getAllEntities().stream().noneMatch(entity -> entity instanceof ItemEntity), "none dropped");
    }

    @Test
    void noSecondTripWhileOneIsPending() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Play.placePack(game);
        Play.openPack(game);
        Network.clearLog();
        Play.buyHome(game);
        // Four ticks into the pending purchase trip, a second entry is tried through the pack.
        game.tick(4);
        Play.useOnTop(player, Play.PACK);
        // Four more ticks make eight since buying, so the first trip lands.
        game.tick(4);

        assertEquals(ARRIVAL, player.position());
        // The second attempt pushed no extra return target, and only one transition payload was
        // sent.
        assertEquals(1, ReturnAttachments.get(player).targets().size());
        assertEquals(1, Network.log().stream().filter(s -> s.payload() instanceof TravelTransitionPayload).count());
        // Twelve more ticks show that no delayed second trip fires later.
        game.tick(12);
        assertEquals(PocketDimension.LEVEL, player.level().dimension());
    }

    @Test
    void withNoWayBackTheDoorLeadsToTheOverworldSpawn() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        leaveThroughTheDoor(game);
        // Back in by the teleport command, which leaves the return stack empty.
        player.teleport(new TeleportTransition(game.server().getLevel(PocketDimension.LEVEL), ARRIVAL, Vec3.ZERO,
                180.0F, 0.0F, TeleportTransition.DO_NOTHING));
        // Four ticks let the arrival cooldown run out before the player walks into the door.
        game.tick(4);
        Actions.walkInto(player, DOOR);
        game.tick(8);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        // With an empty return stack the door falls back to the bottom centre of the overworld
        // respawn block.
        assertEquals(Vec3.atBottomCenterOf(game.server().overworld().getRespawnData().pos()), player.position());
    }

    @Test
    void aBlankKeyDoesNothing() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        ItemStack key = new ItemStack(ModItems.HOME_KEY);
        player.setItemInHand(InteractionHand.MAIN_HAND, key);
        Network.clearLog();

        // A key without a HOME_ID answers PASS, starts no trip and sends no transition payload.
        assertEquals(InteractionResult.PASS, Actions.useItem(player, InteractionHand.MAIN_HAND));
        game.tick(8);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        assertFalse(sent(new TravelTransitionPayload(true)));
        assertEquals(List.of("Blank: not cut to any home"), tooltip(key));
    }

    /** Opens the front door, walks into it and waits out the trip. */
    private static void leaveThroughTheDoor(Game game) {
        ServerPlayer player = game.player();
        // The door is opened first, and the four ticks cover the arrival cooldown before the
        // player walks into it.
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, DOOR, Direction.SOUTH);
        game.tick(4);
        Actions.walkInto(player, DOOR);
        // Eight ticks cover the full trip, after which the player must be in the overworld.
        game.tick(8);
        assertEquals(Level.OVERWORLD, player.level().dimension());
    }

    private static boolean sent(Object payload) {
        // Counts only client-bound entries, matched through the payload's equals against the
        // expected payload.
        return Network.log().stream().anyMatch(s -> s.toClient() && s.payload().equals(payload));
    }

    /** The lines the item adds to its tooltip, as the inventory screen asks for them. */
    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Uses the empty tooltip context, the default display and the normal flag, and adds each
        // line to the list.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add,
                TooltipFlag.NORMAL);
        // Reduces each component to its plain string, so the tests compare text only.
        return lines.stream().map(Component::getString).toList();
    }
}
