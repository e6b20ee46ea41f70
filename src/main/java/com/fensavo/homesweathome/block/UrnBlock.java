package com.fensavo.homesweathome.block;

import com.fensavo.homesweathome.coin.Coins;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An old clay urn found in caves and the Nether. It has no item of its own to give back: broken,
 * it spills the gold coins hidden inside.
 */
public class UrnBlock extends Block {
    public static final MapCodec<UrnBlock> CODEC = simpleCodec(UrnBlock::new);

    /** Both bounds are inclusive. */
    private static final int LEAST_COINS = 2;
    private static final int MOST_COINS = 6;

    public UrnBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Runs after the urn is broken with drops (by a player in survival, or destroyed with drops),
     * so the coins come out wherever the urn's own loot would. Creative breaking spills nothing.
     */
    @Override
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        super.spawnAfterBreak(state, level, pos, tool, dropExperience);
        int coins = level.getRandom().nextIntBetweenInclusive(LEAST_COINS, MOST_COINS);
        Block.popResource(level, pos, Coins.stack(coins));
    }
}
