package com.fensavo.homesweathome.pocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.Play;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

import org.junit.jupiter.api.Test;

import standin.Game;

/** J9 and J10: what a player in the pocket is sent, and how crops grow there. */
class PocketViewTest {

    @Test
    void inThePocketThePlayerIsSentOnlyItsPlotsChunks() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        Set<ChunkPos> sent = ChunkMap.chunksSentTo(player);
        assertTrue(sent.contains(new ChunkPos(0, 0)));
        assertFalse(sent.contains(new ChunkPos(-5, 0)), "in view, but in the next plot over");
        assertTrue(sent.stream().allMatch(PocketViewTest::inPlotZero), sent.toString());

        // Out on plot 1's ground, which no one owns: the last entered plot is still all it sees.
        player.snapTo(300.5, 2, 2.5, 0.0F, 0.0F);
        game.tick();
        sent = ChunkMap.chunksSentTo(player);
        assertFalse(sent.isEmpty());
        assertTrue(sent.stream().allMatch(PocketViewTest::inPlotZero), sent.toString());
    }

    @Test
    void wheatRipensInThePocketsDark() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        ServerLevel pocket = player.level();
        BlockPos soil = new BlockPos(-40, 1, -40);
        BlockPos crop = soil.above();
        pocket.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(0, pocket.getRawBrightness(crop, 0), "the pocket has no skylight");

        player.snapTo(-39.5, 2, -37.5, 180.0F, 30.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT_SEEDS));
        Play.useOnTop(player, soil);
        pocket.setBlock(crop.north(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(pocket.getBlockState(crop).is(Blocks.WHEAT), "sown, and kept when a neighbour changes");

        // A stage comes on about one random tick in six, and random ticks are rare: wait them out.
        CropBlock wheat = (CropBlock) Blocks.WHEAT;
        for (int tick = 0; tick < 300_000 && !wheat.isMaxAge(pocket.getBlockState(crop)); tick++) {
            game.tick();
        }
        assertTrue(wheat.isMaxAge(pocket.getBlockState(crop)), pocket.getBlockState(crop).toString());
    }

    /** Plot 0 spans chunks -4 to 11 on both axes. */
    private static boolean inPlotZero(ChunkPos chunk) {
        return chunk.x() >= -4 && chunk.x() < 12 && chunk.z() >= -4 && chunk.z() < 12;
    }
}
