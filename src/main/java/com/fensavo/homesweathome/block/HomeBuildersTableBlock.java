package com.fensavo.homesweathome.block;

import com.fensavo.homesweathome.menu.HomeBuilderMenu;
import com.fensavo.homesweathome.reg.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Home Builder's Table in the cellar corridor. Using it lays out the home builder's tray, just
 * as the home builder item does; handing it a book writes one more home builder.
 */
public class HomeBuildersTableBlock extends Block {
    public static final MapCodec<HomeBuildersTableBlock> CODEC = simpleCodec(HomeBuildersTableBlock::new);

    /** The side the table's front faces. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public HomeBuildersTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Front toward the player who sets it down.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Anything but a book is an ordinary use, which opens the tray below.
        if (!stack.is(Items.BOOK)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }

        // One book in, one home builder out. The client only returns the result.
        if (player instanceof ServerPlayer) {
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            ItemStack copy = new ItemStack(ModItems.HOME_BUILDER);
            // A full inventory drops the copy at the player's feet instead of losing it.
            if (!player.getInventory().add(copy)) {
                player.drop(copy, false);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The tray is filled and opened on the server; the client gets its screen from there.
        if (player instanceof ServerPlayer serverPlayer) {
            HomeBuilderMenu.open(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
