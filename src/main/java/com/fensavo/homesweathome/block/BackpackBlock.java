package com.fensavo.homesweathome.block;

import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.reg.ModBlockEntities;
import com.fensavo.homesweathome.reg.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A backpack set down on the ground. Plain use opens it, and use of an open pack goes inside
 * through {@link PocketTravel#enterHome}; sneak-use picks it back up. The bag itself — lid,
 * motions and the pack it came from — lives in {@link BackpackBlockEntity}, which also draws it.
 */
public class BackpackBlock extends BaseEntityBlock {
    public static final MapCodec<BackpackBlock> CODEC = simpleCodec(BackpackBlock::new);

    /** The side the pack's front faces: toward the player who set it down. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * 0 closed, 1 opening, 2 closing (being picked up), 3 open. The block entity's server tick
     * turns 1 into 3 and 2 into 0 when the motion ends.
     */
    public static final IntegerProperty OPENNESS = IntegerProperty.create("openness", 0, 3);

    public BackpackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OPENNESS, 0));
    }

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPENNESS);
    }

    /**
     * The pack item for the bag at {@code pos}: the stack it was placed from, with its name and
     * pocket contents, carrying the home id. A position without a bag gives a plain pack.
     */
    public static ItemStack packWithHome(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof BackpackBlockEntity bag) {
            return bag.packStack();
        }
        return new ItemStack(ModItems.BACKPACK);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Front toward the player, lid shut. Placing also checks canSurvive, so with no support
        // below nothing is placed.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The bag needs something to stand on. This is checked when it is set down only; a bag
        // whose floor goes away stays put, so its pack is never lost to a broken block below.
        return Block.canSupportCenter(level, pos.below(), Direction.UP);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof BackpackBlockEntity bag)) {
            return InteractionResult.PASS;
        }

        // Sneaking picks the bag up, under the same rule as the sneak-use in BackpackControls.
        if (player.isSecondaryUseActive()) {
            if (!player.mayBuild()) {
                return InteractionResult.FAIL;
            }
            if (player instanceof ServerPlayer serverPlayer) {
                bag.pickUpBy(serverPlayer);
            }
            return InteractionResult.SUCCESS;
        }

        // Only the server acts; the client returns SUCCESS so both sides agree the use happened.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            if (state.getValue(OPENNESS) == 3) {
                // Open: go inside. An unbound pack gets its plot here and shows the starter menu.
                PocketTravel.enterHome(serverPlayer, serverLevel, pos);
            } else {
                // openBy only opens a closed bag (0); while it is opening or closing nothing
                // happens.
                bag.openBy(serverPlayer);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BackpackBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Motions end and hand-offs happen on the server; clients only draw what it syncs.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.BACKPACK, BackpackBlockEntity::serverTick);
    }
}
