// Stand-in for the host's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    /** Shared by all states of the block: values -> state, so setValue returns the one canonical state. */
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) {
        this.owner = owner;
        this.values = values;
        this.table = table;
    }

    public Block getBlock() {
        return this.owner;
    }

    public boolean is(Block block) {
        return this.owner == block;
    }

    public boolean isAir() {
        return this.owner.isAirBlock();
    }

    public boolean hasProperty(Property<?> property) {
        return this.values.containsKey(property);
    }

    public Collection<Property<?>> getProperties() {
        return this.values.keySet();
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.owner);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Comparable<?> current = this.values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.owner
                    + ", it is not an allowed value");
        }
        if (current.equals(value)) {
            return this;
        }
        Map<Property<?>, Comparable<?>> wanted = new LinkedHashMap<>(this.values);
        wanted.put(property, value);
        return this.table.get(wanted);
    }

    // --- hooks that forward to the block ---

    public boolean isRandomlyTicking() {
        return this.owner.isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        this.owner.randomTick(this, level, pos, random);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return this.owner.canSurvive(this, level, pos);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return this.owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return this.owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean fullBlock) {
        this.owner.entityInside(this, level, pos, entity, effectApplier, fullBlock);
    }

    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
        return this.owner.getDestroyProgress(this, player, level, pos);
    }

    public void onExplosionHit(ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> dropConsumer) {
        this.owner.onExplosionHit(this, level, pos, explosion, dropConsumer);
    }

    public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        this.owner.spawnAfterBreak(this, level, pos, tool, dropExperience);
    }

    /** The items left when this state is broken at {@code pos}. */
    public List<ItemStack> getDrops(ServerLevel level, BlockPos pos) {
        // Minecraft passes a loot-parameter builder here, and the block resolves its drops from
        // that. This stub takes only the level and position and returns whatever the block's own
        // getDrops gives.
        return this.owner.getDrops(this, level, pos);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction,
                                  BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return this.owner.updateShape(this, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
    }

    public RenderShape getRenderShape() {
        return this.owner.getRenderShape(this);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        this.owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(this.owner.toString());
        if (!this.values.isEmpty()) {
            StringJoiner joiner = new StringJoiner(",", "[", "]");
            for (Map.Entry<Property<?>, Comparable<?>> entry : this.values.entrySet()) {
                joiner.add(entry.getKey().getName() + "=" + name(entry.getKey(), entry.getValue()));
            }
            out.append(joiner);
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
