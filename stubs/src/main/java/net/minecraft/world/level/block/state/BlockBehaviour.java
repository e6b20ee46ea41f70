// Stand-in for the host's BlockBehaviour: a block's settings and the hooks the game calls on it.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
    }

    public Properties properties() {
        return this.properties;
    }

    // --- hooks ---

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** The block's answer to a neighbour changing: the state to keep (air breaks it). */
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return this.isRandomlyTicking;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean fullBlock) {
    }

    /** Called for a block an explosion reaches; by default the block is destroyed and its drops handed over. */
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> dropConsumer) {
        // The explosion argument is never read, so every drop is kept and a trigger-only explosion
        // still destroys the block, unlike the game, where blast radius can lose drops.
        if (!state.isAir()) {
            for (ItemStack drop : Block.getDrops(state, level, pos, level.getBlockEntity(pos))) {
                dropConsumer.accept(drop, pos);
            }
            level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** Share of the block broken per tick of digging: 1 breaks at once, 0 never. */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // The tool and the player's mining speed are ignored, and creative mode gives 1. For
        // example, destroyTime 1.5 gives 1/(1.5*30) ≈ 0.022, so 45 ticks. The game instead
        // multiplies by mining speed and divides by 100 when the tool is wrong.
        float time = this.properties.destroyTime;
        if (time < 0.0F) {
            return 0.0F;
        }
        if (time == 0.0F || player.getAbilities().instabuild) {
            return 1.0F;
        }
        return 1.0F / (time * 30.0F);
    }

    /** After the block was broken with drops: extra things to spawn (experience, coins...). */
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
    }

    /** The key of the block's loot table, {@code <ns>:blocks/<path>}. */
    public Optional<ResourceKey<LootTable>> getLootTable() {
        ResourceKey<Block> id = this.properties.id();
        return id == null ? Optional.empty()
                : Optional.of(ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(id.identifier().getNamespace(), "blocks/" + id.identifier().getPath())));
    }

    /**
     * The items this block leaves when broken: what its loot table rolls, if the server has one; a vanilla block
     * (whose own table contents are not rebuilt here) also gives its own item.
     */
    protected List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos) {
        List<ItemStack> drops = new ArrayList<>();
        ResourceKey<Block> id = this.properties.id();
        if (id == null) {
            return drops;
        }
        if (Identifier.DEFAULT_NAMESPACE.equals(id.identifier().getNamespace())) {
            Item item = ((Block) this).asItem();
            if (item != null && item != Items.AIR) {
                drops.add(new ItemStack(item));
            }
        }
        MinecraftServer server = level.getServer();
        Optional<ResourceKey<LootTable>> key = this.getLootTable();
        if (server != null && key.isPresent()) {
            LootTable table = server.reloadableRegistries().getLootTable(key.get());
            if (table != LootTable.EMPTY) {
                // TOOL is always EMPTY, so table entries that depend on the tool or its
                // enchantments never drop here.
                LootParams params = new LootParams.Builder(level)
                        .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                        .withParameter(LootContextParams.BLOCK_STATE, state)
                        .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                        .create(LootContextParamSets.BLOCK);
                drops.addAll(table.getRandomItems(params));
            }
        }
        return drops;
    }

    public static class Properties {
        ResourceKey<Block> id;
        float destroyTime;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isRandomlyTicking;
        boolean isAir;
        SoundType soundType = SoundType.STONE;

        protected Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public ResourceKey<Block> id() {
            return this.id;
        }

        /**
         * Map colour, explosion resistance (including strength's second argument) and push
         * reaction are accepted but discarded here, unlike the game, which keeps them on the
         * block.
         */
        public Properties mapColor(MapColor color) {
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties explosionResistance(float resistance) {
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            return this;
        }

        public Properties sound(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public boolean canOcclude() {
            return this.canOcclude;
        }

        public boolean isAirBlock() {
            return this.isAir;
        }

        public float destroyTime() {
            return this.destroyTime;
        }
    }
}
