/*
 * Stores a placed backpack's home id and the pack item it came from, and runs its cosmetic place,
 * open and pick-up motions. Each motion records its kind and start game time. The renderer reads
 * progress, lid and the lift values from that. serverTick waits until the running motion reaches
 * 1. Then it either hands the finished pick-up to the collector or finalises the OPENNESS state
 * and clears the motion. Every state change calls setChanged and sync, so clients receive the
 * saved fields through the update packet.
 */
package com.fensavo.homesweathome.block.entity;

import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.reg.ModBlockEntities;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The OPENNESS values used here are 0 for closed, 1 for opening, 2 for closing and 3 for open.
 */
public class BackpackBlockEntity extends BlockEntity {
    /** No home assigned yet. */
    public static final int UNASSIGNED = -1;

    /** The home's id, or {@link #UNASSIGNED}. */
    private int homeId = UNASSIGNED;

    /** The pack item this bag was placed from, kept without its block entity data. */
    private ItemStack packStack = ItemStack.EMPTY;

    // --- cosmetic motion ---
    public static final int PLACE = 1, OPEN = 2, PICK_UP = 3;
    public static final int PLACE_TICKS = 10, OPEN_TICKS = 14, PICK_UP_TICKS = 16;
    /**
     * Holds 0 when idle, otherwise PLACE, OPEN or PICK_UP. It selects both the duration and the
     * lid curve.
     */
    private int motion;
    private long motionStart;
    /**
     * startingLid is the lid openness at the moment a pick-up begins. liftX and liftZ are the
     * horizontal offset toward the collecting player.
     */
    private float startingLid, liftX, liftZ;
    /** The player who picked it up — the one who gets the pack back. */
    private UUID collector;

    public BackpackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BACKPACK, pos, state);
    }

    public int homeId() {
        return this.homeId;
    }

    public boolean hasHome() {
        return this.homeId != UNASSIGNED;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
        this.setChanged();
        this.sync();
    }

    public void setPackStack(ItemStack stack) {
        // Only a single item is kept, however large the incoming stack is. The home id is taken
        // from the stack's HOME_ID component, or UNASSIGNED if it has none.
        this.packStack = stack.copyWithCount(1);
        // The stored copy doesn't keep block entity data.
        this.packStack.remove(DataComponents.BLOCK_ENTITY_DATA);
        this.homeId = stack.getOrDefault(ModComponents.HOME_ID, UNASSIGNED);
        this.setChanged();
        this.sync();
    }

    public ItemStack packStack() {
        // If no stack was ever stored, a fresh backpack item stands in. The current home id is
        // stamped on a copy, so the stored stack itself is never altered.
        ItemStack stack = this.packStack.isEmpty() ? new ItemStack(ModItems.BACKPACK) : this.packStack.copyWithCount(1);
        if (this.hasHome()) {
            stack.set(ModComponents.HOME_ID, this.homeId);
        }

        return stack;
    }

    // --- motion ---

    /** Starts the placement animation. */
    public void animatePlacement() {
        this.begin(PLACE);
    }

    public void openBy(ServerPlayer player) {
        // Only a fully closed bag (openness 0) can be opened. Calls while it is opening, open or
        // closing do nothing.
        if (this.getBlockState().getValue(BackpackBlock.OPENNESS) != 0) {
            return;
        }

        this.level.setBlock(this.worldPosition, this.getBlockState().setValue(BackpackBlock.OPENNESS, 1), Block.UPDATE_CLIENTS);
        this.begin(OPEN);
        this.level.playSound(null, this.worldPosition, SoundEvents.BUNDLE_INSERT, SoundSource.BLOCKS, 0.45F, 0.8F);
    }

    public void pickUpBy(ServerPlayer player) {
        // A second pick-up request during a running pick-up is ignored, so the collector and start
        // time are not reset.
        if (this.motion == PICK_UP) {
            return;
        }

        // Capturing the lid as it is now lets a bag that is still opening close from its current
        // height instead of jumping.
        this.startingLid = this.lid(0.0F);
        this.collector = player.getUUID();
        Vec3 toward = player.position().subtract(Vec3.atBottomCenterOf(this.worldPosition));
        if (toward.horizontalDistance() > 0.001) {
            // normalize works on the 3D vector, so a player above or below the bag gets a
            // horizontal lift shorter than 0.65. A player almost directly overhead keeps the tiny
            // raw offset, which avoids normalising a near-zero vector.
            toward = toward.normalize().scale(0.65);
        }
        this.liftX = (float) toward.x;
        this.liftZ = (float) toward.z;
        // Openness 2 marks the bag as closing until the motion ends.
        this.level.setBlock(this.worldPosition, this.getBlockState().setValue(BackpackBlock.OPENNESS, 2), Block.UPDATE_CLIENTS);
        this.begin(PICK_UP);
        this.level.playSound(null, this.worldPosition, SoundEvents.BUNDLE_REMOVE_ONE, SoundSource.BLOCKS, 0.45F, 0.85F);
    }

    private void begin(int kind) {
        this.motion = kind;
        // Motions are timed in game ticks from this start, so progress uses the same clock on
        // server and client.
        this.motionStart = this.level.getGameTime();
        this.setChanged();
        this.sync();
    }

    private void sync() {
        // Only the server sends block updates. The client copy is refreshed from getUpdateTag.
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public int motion() {
        return this.motion;
    }

    public float liftX() {
        return this.liftX;
    }

    public float liftZ() {
        return this.liftZ;
    }

    /** 0..1 through the current motion, with {@code partialTick} for smooth client interpolation. */
    public float progress(float partialTick) {
        // Both idle and PLACE use PLACE_TICKS. For example, 7 ticks into OPEN gives 7/14 = 0.5,
        // and without a level progress reports 1.
        int duration = this.motion == OPEN ? OPEN_TICKS : this.motion == PICK_UP ? PICK_UP_TICKS : PLACE_TICKS;
        return this.level == null ? 1.0F : Mth.clamp((float) (this.level.getGameTime() - this.motionStart + partialTick) / duration, 0.0F, 1.0F);
    }

    /** smootherstep — gentle at both ends, so the lid never snaps or pops. */
    public static float ease(float t) {
        t = Mth.clamp(t, 0.0F, 1.0F);
        // This computes 6t⁵ − 15t⁴ + 10t³, so ease(0.5) = 0.5 and ease(0.25) ≈ 0.104.
        return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
    }

    /** The lid's openness from 0 to 1 for the current motion. */
    public float lid(float partialTick) {
        if (this.motion == OPEN) {
            return ease(this.progress(partialTick));
        }
        if (this.motion == PICK_UP) {
            // The lid finishes closing at 65% of the pickup.
            return this.startingLid * (1.0F - ease(this.progress(partialTick) / 0.65F));
        }

        // Not animating: shown open only while the block state still reads as open.
        return this.getBlockState().getValue(BackpackBlock.OPENNESS) == 3 ? 1.0F : 0.0F;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BackpackBlockEntity bag) {
        // The method returns early while a motion is still running. Once it reaches 1, or when
        // idle, the finishing steps below run every tick.
        if (bag.motion != 0 && bag.progress(0.0F) < 1.0F) {
            return;
        }

        if (bag.motion == PICK_UP && bag.collector != null) {
            ServerPlayer collector = ((ServerLevel) level).getServer().getPlayerList().getPlayer(bag.collector);
            ItemStack stack = BackpackBlock.packWithHome(level, pos); // reads the BE — before removal
            level.removeBlock(pos, false);
            // The stack goes to the collector only if they are in the same level, alive and within
            // 8 blocks of the centre, since the squared distance must be at most 64.
            if (collector != null && collector.level() == level && collector.isAlive()
                && collector.distanceToSqr(Vec3.atCenterOf(pos)) <= 8.0 * 8.0) {
                // An empty chest slot wears the pack, otherwise it goes to the inventory. If the
                // inventory is full, it drops at the bag's position.
                if (collector.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
                    collector.setItemSlot(EquipmentSlot.CHEST, stack);
                } else if (!collector.getInventory().add(stack)) {
                    Block.popResource(level, pos, stack);
                }
            } else {
                // Out of range or gone: the bag drops on the ground.
                Block.popResource(level, pos, stack);
            }

            level.playSound(null, pos, SoundEvents.WOOL_BREAK, SoundSource.BLOCKS, 0.4F, 1.1F);
            // The block is gone at this point, so there is no motion or openness left to reset.
            return;
        }

        int openness = state.getValue(BackpackBlock.OPENNESS);
        if (openness == 1 || openness == 2) { // an open/close animation just ended
            // An opening bag (1) settles to open (3), and a closing bag (2) settles to closed (0).
            level.setBlock(pos, state.setValue(BackpackBlock.OPENNESS, openness == 1 ? 3 : 0), Block.UPDATE_CLIENTS);
        }

        if (bag.motion != 0) {
            bag.motion = 0;
            bag.collector = null;
            bag.setChanged();
            bag.sync();
        }
    }

    // --- sync + persistence ---

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Update packets carry the same custom fields that are saved to disk. collector is neither
        // saved nor sent.
        return this.saveCustomOnly(registries);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.homeId = input.getIntOr("home_id", UNASSIGNED);
        this.packStack = input.read("pack_stack", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        this.motion = input.getIntOr("motion", 0);
        this.motionStart = input.getLongOr("motion_start", 0L);
        this.startingLid = input.getFloatOr("starting_lid", 0.0F);
        this.liftX = input.getFloatOr("lift_x", 0.0F);
        this.liftZ = input.getFloatOr("lift_z", 0.0F);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An empty pack stack and UNASSIGNED are left out of the saved data. loadAdditional
        // restores both through its defaults.
        if (!this.packStack.isEmpty()) {
            output.store("pack_stack", ItemStack.CODEC, this.packStack);
        }

        output.putInt("motion", this.motion);
        output.putLong("motion_start", this.motionStart);
        output.putFloat("starting_lid", this.startingLid);
        output.putFloat("lift_x", this.liftX);
        output.putFloat("lift_z", this.liftZ);
        if (this.homeId != UNASSIGNED) {
            output.putInt("home_id", this.homeId);
        }
    }
}
