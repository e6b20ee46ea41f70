/*
 * Defines a door that serves as the home's exit. It opens and closes like a spruce door, but
 * players can only break it in creative mode, it needs no support and explosions leave it in
 * place. The travel check in entityInside runs only on the server and skips entities still on
 * portal cooldown.
 */
package com.fensavo.homesweathome.block;

import com.fensavo.homesweathome.pocket.PocketTravel;
import com.mojang.serialization.MapCodec;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * The home's door. Walking into it — as long as the entity can use portals,
 * it's the lower half, and the door is open — is the way out, so
 * {@link #entityInside} hands the entity straight to
 * {@link PocketTravel#leaveHome}.
 */
public class HomeDoorBlock extends DoorBlock {
    public static final MapCodec<HomeDoorBlock> CODEC = simpleCodec(HomeDoorBlock::new);

    public HomeDoorBlock(BlockBehaviour.Properties properties) {
        super(BlockSetType.SPRUCE, properties);
    }

    @Override
    public MapCodec<? extends DoorBlock> codec() {
        return CODEC;
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // A destroy progress of zero means survival players never break it. Only players with the
        // instabuild ability mine it at the normal door rate.
        return !player.getAbilities().instabuild ? 0.0F : super.getDestroyProgress(state, player, level, pos);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Always returning true keeps the door from popping off when the block beneath it is
        // removed.
        return true;
    }

    /**
     * The empty body means an explosion neither removes the door nor drops anything from it.
     */
    @Override
    protected void onExplosionHit(
        BlockState state, ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer
    ) {
    }

    @Override
    protected void entityInside(BlockState blockState, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean fullBlock) {
        // Entity movement is handled only on the server. An entity whose portal cooldown is still
        // running is ignored until the cooldown ends.
        if (level instanceof ServerLevel serverLevel && !entity.isOnPortalCooldown()) {
            if (!entity.canUsePortal(false)) {
                return;
            }

            // Reacting only to the lower half means an entity overlapping both halves is sent out
            // once, not twice.
            if (blockState.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER) {
                return;
            }

            if (!blockState.getValue(DoorBlock.OPEN)) {
                return;
            }

            PocketTravel.leaveHome(entity, serverLevel);
        }
    }
}
