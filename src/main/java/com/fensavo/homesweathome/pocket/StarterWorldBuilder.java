/*
 * Places the first blocks of a new plot relative to the cell origin. HOME plots are handed to
 * HomeBuilder and nothing else is placed. STONE gets a 128 by 128 stone slab three blocks thick.
 * Every other kind gets a small dirt island with a tree and a chest of supplies. Both non-HOME
 * kinds then get a bedrock row, the exit door at the cell's door position and a torch.
 */
package com.fensavo.homesweathome.pocket;

import com.fensavo.homesweathome.home.HomeBuilder;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.reg.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class StarterWorldBuilder {
    /**
     * Side length of the stone slab in blocks, which is eight 16-block steps along each axis.
     */
    public static final int STONE_SIZE = 128;

    private StarterWorldBuilder() {
    }

    public static void build(ServerLevel level, HomeCell cell, StarterWorld starter, HomeStyle style) {
        if (starter == StarterWorld.HOME) {
            HomeBuilder.build(level, cell.origin(), style);
            return;
        }

        BlockPos origin = cell.origin();
        if (starter == StarterWorld.STONE) {
            // Load each chunk before filling its column of the stone slab.
            for (int cx = 0; cx < STONE_SIZE; cx += 16) {
                for (int cz = 0; cz < STONE_SIZE; cz += 16) {
                    level.getChunkAt(origin.offset(cx, 0, cz));
                    for (int x = cx; x < cx + 16; x++) {
                        for (int z = cz; z < cz + 16; z++) {
                            // Three layers from y -1 to 1 make 128 * 128 * 3 = 49152 stone blocks.
                            for (int y = -1; y <= 1; y++) {
                                put(level, origin, x, y, z, Blocks.STONE.defaultBlockState());
                            }
                        }
                    }
                }
            }
        } else {
            // The island covers x 6 to 14 and z 0 to 8, with the 4 by 4 corner at x >= 11, z >= 5
            // cut away, leaving 81 - 16 = 65 columns with grass on top.
            for (int x = 6; x <= 14; x++) {
                for (int z = 0; z <= 8; z++) {
                    if (x >= 11 && z >= 5) continue;
                    for (int y = -1; y <= 1; y++) {
                        put(level, origin, x, y, z,
                                (y == 1 ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState());
                    }
                }
            }
            // Distance 1 marks the leaves as being right next to a log.
            BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.DISTANCE, 1);
            for (int y = 5; y <= 7; y++) {
                // Layers 5 and 6 have radius 2 with their four corners skipped (21 blocks each);
                // layer 7 has radius 1 (9 blocks).
                int radius = y == 7 ? 1 : 2;
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        if (Math.abs(x) == 2 && Math.abs(z) == 2) continue;
                        put(level, origin, 12 + x, y, 3 + z, leaves);
                    }
                }
            }
            // The trunk is placed after the leaves, so it replaces the leaves at (12, 5..6, 3).
            for (int y = 2; y <= 6; y++) put(level, origin, 12, y, 3, Blocks.OAK_LOG.defaultBlockState());
            BlockPos chest = origin.offset(7, 2, 4);
            // The chest is placed with full updates and then filled through the block entity that
            // setBlock created.
            level.setBlock(chest, Blocks.CHEST.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST), Block.UPDATE_ALL);
            if (level.getBlockEntity(chest) instanceof ChestBlockEntity supplies) {
                supplies.setItem(0, new ItemStack(Items.LAVA_BUCKET));
                supplies.setItem(1, new ItemStack(Items.ICE, 2));
                supplies.setItem(2, new ItemStack(Items.OAK_SAPLING));
                supplies.setItem(3, new ItemStack(Items.WHEAT_SEEDS));
                supplies.setItem(4, new ItemStack(Items.MELON_SLICE));
                supplies.setChanged();
            }
        }

        for (int x = 8; x <= 10; x++) put(level, origin, x, 1, 0, Blocks.BEDROCK.defaultBlockState());
        // Exit door back out of the pocket.
        BlockState door = ModBlocks.HOME_DOOR.defaultBlockState().setValue(DoorBlock.FACING, Direction.NORTH);
        // The lower half is placed without neighbour updates and the upper half with them, so
        // updates run once both halves exist.
        level.setBlock(cell.doorPos(), door.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
        level.setBlock(cell.doorPos().above(), door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        put(level, origin, 7, 2, 1, Blocks.TORCH.defaultBlockState());
    }

    private static void put(ServerLevel level, BlockPos origin, int x, int y, int z, BlockState block) {
        // Sends changes to clients without neighbour updates.
        level.setBlock(origin.offset(x, y, z), block, Block.UPDATE_CLIENTS);
    }
}
