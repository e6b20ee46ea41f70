/*
 * Drives the backpack through the player's own actions: sneak-use to take a placed pack onto the
 * back and set it down again, the front-pocket key on a worn pack, and the cases where nothing
 * should happen. Each test boots its own game and player, and ticks the game so the bag's
 * server-side motions run to their end before checking blocks, slots and dropped items.
 */
package com.fensavo.homesweathome.bag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.menu.PocketMenu;
import com.fensavo.homesweathome.net.OpenPocketPayload;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.Network;
import standin.client.Client;

/** J7 and J8: taking a pack up and setting it down, and its front pocket. */
class BackpackControlsTest {

    @Test
    void sneakUseTakesThePackUpOntoTheBackAndSetsItDownAgain() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        ItemStack pack = new ItemStack(ModItems.BACKPACK);
        // A home id marks this pack, so the worn and re-placed stacks can be shown to be the same
        // one.
        pack.set(ModComponents.HOME_ID, 5);
        player.setItemInHand(InteractionHand.MAIN_HAND, pack);
        Play.useOnTop(player, Play.PACK.below());
        // Ten ticks let the placement motion settle before the sneak-use.
        game.tick(10);
        player.setShiftKeyDown(true);

        Play.useOnTop(player, Play.PACK);
        // OPENNESS 2 is closing: the use only starts the pick-up.
        assertEquals(2, level.getBlockState(Play.PACK).getValue(BackpackBlock.OPENNESS));
        // 15 ticks leave the bag standing and the 16th removes it, so the closing motion lasts 16
        // ticks.
        game.tick(15);
        assertTrue(level.getBlockState(Play.PACK).is(ModBlocks.BACKPACK), "still closing");
        game.tick();
        assertTrue(level.getBlockState(Play.PACK).isAir());
        assertEquals(5, player.getItemBySlot(EquipmentSlot.CHEST).get(ModComponents.HOME_ID), "the same pack, worn");

        // Still sneaking; the asserts below show this set-down takes the pack from the chest slot.
        Play.useOnTop(player, Play.PACK.below());
        BackpackBlockEntity bag = (BackpackBlockEntity) level.getBlockEntity(Play.PACK);
        assertEquals(5, bag.homeId());
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void thePocketKeyOpensTheWornPacksFrontPocket() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        // One pack is worn and another held, so the test can show the pocket belongs to the worn
        // one only.
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.BACKPACK));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BACKPACK));
        player.getInventory().setItem(1, new ItemStack(Items.TORCH, 16));
        Client client = Client.start(player);

        client.press(client.key("key.homesweathome.front_pocket"));
        client.tick();
        PocketMenu menu = assertInstanceOf(PocketMenu.class, player.containerMenu);
        // The front pocket holds nine slots, so the player's inventory starts at menu slot 9.
        assertEquals(9, menu.getContainer().getContainerSize());
        // The torches (hotbar slot 1, menu slot 9 + 27 + 1) go into the pocket's first slot.
        Actions.clickSlot(player, 37, 0, ContainerInput.PICKUP);
        // Clicking pocket slot 0 with the torches on the cursor puts all 16 there.
        Actions.clickSlot(player, 0, 0, ContainerInput.PICKUP);
        // The held pack (menu slot 36) goes into the pocket neither by a click nor by a shift-click.
        for (int slot : new int[] {36, 1, 36}) Actions.clickSlot(player, slot, 0, ContainerInput.PICKUP);
        // QUICK_MOVE is the shift-click path, checked apart from the plain pickups just above.
        Actions.clickSlot(player, 36, 0, ContainerInput.QUICK_MOVE);
        assertTrue(player.getMainHandItem().is(ModItems.BACKPACK), "no pack in the pocket");
        // The worn pack's contents are read only after the menu has closed.
        Actions.closeMenu(player);

        // The pocket's contents sit in the vanilla CONTAINER component of the worn chest stack.
        ItemStack kept = player.getItemBySlot(EquipmentSlot.CHEST).get(DataComponents.CONTAINER)
                .nonEmptyItemCopyStream().findFirst().orElse(ItemStack.EMPTY);
        assertTrue(kept.is(Items.TORCH) && kept.getCount() == 16, kept.toString());
        // No CONTAINER component at all on the held pack shows the pocket never wrote to it.
        assertNull(player.getMainHandItem().get(DataComponents.CONTAINER), "the held pack is left alone");
        client.stop();
    }

    // --- the rules these jobs rest on ---

    @Test
    void withoutLeaveToBuildThePackCannotBeTakenUp() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Play.placePack(game);
        player.setGameMode(GameType.ADVENTURE);
        player.setShiftKeyDown(true);

        // In adventure mode mayBuild is false, so BackpackBlock answers the sneak-use with FAIL
        // before any closing starts.
        assertEquals(InteractionResult.FAIL, Actions.useItemOn(player, InteractionHand.MAIN_HAND, Play.PACK, Direction.UP));
        game.tick(16);
        // Sixteen ticks are enough for a close to finish, so openness 0 and an empty chest slot
        // show none began.
        assertEquals(0, player.level().getBlockState(Play.PACK).getValue(BackpackBlock.OPENNESS));
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void aPlayerWhoWalkedOffLeavesThePackOnTheGround() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        Play.placePack(game);
        player.setShiftKeyDown(true);
        Play.useOnTop(player, Play.PACK);
        // The player moves nine blocks east of the pack before its closing motion ends.
        player.snapTo(Play.PACK.getX() + 9.5, Play.PACK.getY(), Play.PACK.getZ() + 0.5, 0.0F, 0.0F);

        game.tick(16);
        assertTrue(level.getBlockState(Play.PACK).isAir());
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        // With the player gone, the pack comes out as a dropped item rather than going to the
        // chest slot.
        assertTrue(level.getAllEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item
                && item.getItem().is(ModItems.BACKPACK)));
    }

    @Test
    void thePocketKeyWithNoPackOpensNothing() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Client client = Client.start(player);
        // The log is cleared so the check below sees only what this key press sent.
        Network.clearLog();

        client.press(client.key("key.homesweathome.front_pocket"));
        client.tick();
        // The key still sends OpenPocketPayload; with no pack worn the server opens nothing.
        assertTrue(Network.log().stream().anyMatch(sent -> sent.payload() instanceof OpenPocketPayload));
        // The open menu is still the player's own inventory menu, so no pocket menu was opened.
        assertSame(player.inventoryMenu, player.containerMenu);
        client.stop();
    }
}
