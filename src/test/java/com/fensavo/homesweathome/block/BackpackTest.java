/*
 * Plays a backpack set down on the ground and opened, through the player's actions, and checks the
 * block state, its block entity's motion and home id, and the sounds played. As these tests read
 * OPENNESS, 0 is closed, 1 opening, 3 open and 2 closing for a pick-up. Each test boots a new game
 * and, apart from the no-ground case, puts the pack down with Play.setDown at BAG.
 */
package com.fensavo.homesweathome.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;

/** J1 and J2: a backpack set down on the ground and opened, played through the player's actions. */
class BackpackTest {
    /**
     * Every assertion reads the block at Play.PACK, the spot Play.setDown puts the pack.
     */
    private static final BlockPos BAG = Play.PACK;

    @Test
    void aPackUsedOnTheGroundIsSetDownFacingThePlayerAndKeepsThePack() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        ItemStack pack = new ItemStack(ModItems.BACKPACK);
        // Home id, custom name and contents are all set, so the round trip through packWithHome
        // checks that each component survives.
        pack.set(ModComponents.HOME_ID, 7);
        pack.set(DataComponents.CUSTOM_NAME, Component.literal("Travel pack"));
        pack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.TORCH, 3))));

        // A copy is set down, which leaves pack untouched as the expected stack for the comparison
        // at the end.
        Play.setDown(player, pack.copy());

        ServerLevel level = player.level();
        assertTrue(level.getBlockState(BAG).is(ModBlocks.BACKPACK));
        assertEquals(Direction.EAST, level.getBlockState(BAG).getValue(BackpackBlock.FACING));
        assertEquals(0, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS));
        BackpackBlockEntity bag = (BackpackBlockEntity) level.getBlockEntity(BAG);
        assertEquals(BackpackBlockEntity.PLACE, bag.motion());
        assertEquals(7, bag.homeId());
        // isSameItemSameComponents compares the item and its components but not the count.
        assertTrue(ItemStack.isSameItemSameComponents(pack, BackpackBlock.packWithHome(level, BAG)));
        assertTrue(player.getMainHandItem().isEmpty(), "the pack left the hand");
    }

    @Test
    void plainUseOpensAClosedPackAndItsTickFinishesTheLid() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        Play.setDown(player, new ItemStack(ModItems.BACKPACK));
        ServerLevel level = player.level();
        // Sounds are counted before the use, so only the ones the use plays are searched below.
        int soundsBefore = level.playedSounds().size();

        Actions.useItemOn(player, InteractionHand.MAIN_HAND, BAG, Direction.UP);

        // The use sets OPENNESS to 1 at once, while the block entity's tick carries the lid the
        // rest of the way.
        assertEquals(1, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS));
        assertEquals(BackpackBlockEntity.OPEN, ((BackpackBlockEntity) level.getBlockEntity(BAG)).motion());
        assertTrue(level.playedSounds().subList(soundsBefore, level.playedSounds().size()).stream()
                .anyMatch(sound -> sound.sound() == SoundEvents.BUNDLE_INSERT));
        // After OPEN_TICKS - 1 ticks the lid is still at 1, and after two more, OPEN_TICKS + 1 in
        // all, it must read 3.
        game.tick(BackpackBlockEntity.OPEN_TICKS - 1);
        assertEquals(1, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS), "still opening");
        game.tick(2);
        assertEquals(3, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS));
    }

    @Test
    void withNothingBelowNoPackIsSetDown() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        // The side face of a block hung in the air: the spot beside it has air below.
        BlockPos hung = new BlockPos(2, 67, 0);
        level.setBlock(hung, Blocks.STONE.defaultBlockState(), 3);
        // Yaw -90 faces east (+X), toward the stone at x 2, and pitch -30 looks up toward its
        // raised height.
        player.snapTo(0.5, 64, 0.5, -90.0F, -30.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BACKPACK));

        // Clicking the stone's west face targets (1, 67, 0), a spot with air below it, so nothing
        // may be placed there.
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, hung, Direction.WEST);

        assertTrue(level.getBlockState(hung.relative(Direction.WEST)).isAir());
        assertTrue(player.getMainHandItem().is(ModItems.BACKPACK), "the pack stays in hand");
    }

    @Test
    void useWhileThePackOpensOrClosesDoesNothing() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = game.player();
        ServerLevel level = player.level();
        Play.setDown(player, new ItemStack(ModItems.BACKPACK));
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, BAG, Direction.UP);
        // Five ticks after the first use the lid is still opening, provided OPEN_TICKS is more
        // than 5.
        game.tick(5);

        // Opening (1): a second use neither restarts the lid nor opens the menu.
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, BAG, Direction.UP);
        assertEquals(1, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS));
        assertEquals(player.inventoryMenu, player.containerMenu);
        // These ticks bring the total since the first use to OPEN_TICKS. A lid restarted by the
        // second use would still be at 1, so 3 shows that the first opening ran on unchanged.
        game.tick(BackpackBlockEntity.OPEN_TICKS - 5);
        assertEquals(3, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS), "the first opening ran on");

        // Closing (2, picked up by a sneak-use): a plain use neither reopens nor enters it.
        player.setShiftKeyDown(true);
        // A sneak-use on the open pack starts the pick-up, leaving OPENNESS at 2 and the motion at
        // PICK_UP.
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, BAG, Direction.UP);
        // Shift is released so the following use counts as a plain use.
        player.setShiftKeyDown(false);
        assertEquals(2, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS));
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, BAG, Direction.UP);
        assertEquals(2, level.getBlockState(BAG).getValue(BackpackBlock.OPENNESS));
        assertEquals(BackpackBlockEntity.PICK_UP, ((BackpackBlockEntity) level.getBlockEntity(BAG)).motion());
        // The pack was set down with no HOME_ID, and neither use gave it a home.
        assertFalse(((BackpackBlockEntity) level.getBlockEntity(BAG)).hasHome(), "no plot was claimed");
    }
}
