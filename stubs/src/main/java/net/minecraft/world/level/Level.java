// Stand-in for the host's Level: blocks in a map per level (air where nothing is set), block entities in a map,
// entities in a list, the game time, a random source, the dimension, the plain light rule and played sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    /** One sound played in the level (nothing is heard; the list is what tests and the client read). */
    public record PlayedSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound,
                              SoundSource category, float volume, float pitch) {
    }

    /** What the level holds; a client level may share the server level's. */
    protected static final class Contents {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Set<BlockPos> randomTicking = new LinkedHashSet<>();
        final List<Entity> entities = new ArrayList<>();
        final List<PlayedSound> sounds = new ArrayList<>();
        long gameTime;
        long dayTime;
    }

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean isClientSide;
    protected final Contents contents;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        this.contents = new Contents();
    }

    /** A level that sees the same blocks, block entities and entities as {@code shared} (the client's view of the server). */
    protected Level(Level shared, boolean isClientSide) {
        this.dimension = shared.dimension;
        this.dimensionType = shared.dimensionType;
        this.isClientSide = isClientSide;
        this.contents = shared.contents;
    }

    public boolean isClientSide() {
        return this.isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public DimensionType dimensionType() {
        return this.dimensionType;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        MinecraftServer server = getServer();
        return server != null ? server.registryAccess() : RegistryAccess.INSTANCE;
    }

    private final DamageSources damageSources = new DamageSources();

    public DamageSources damageSources() {
        return this.damageSources;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public long getGameTime() {
        return this.contents.gameTime;
    }

    public void setGameTime(long time) {
        this.contents.gameTime = time;
    }

    public long getDayTime() {
        return this.contents.dayTime;
    }

    public void setDayTime(long time) {
        this.contents.dayTime = time;
    }

    /** Moves the clocks on by one tick. */
    protected void advanceTime() {
        this.contents.gameTime++;
        this.contents.dayTime++;
    }

    // --- height and light ---

    @Override
    public int getMinY() {
        return this.dimensionType.minY();
    }

    @Override
    public int getMaxY() {
        // One past the top block here, so 320 for a minimum of -64 and a height of 384, where the
        // game's getMaxY gives the top block itself, 319.
        return this.dimensionType.minY() + this.dimensionType.height();
    }

    public int getHeight() {
        return this.dimensionType.height();
    }

    @Override
    public int getRawBrightness(BlockPos pos, int darkened) {
        // Ignores the position, the blocks and block light: with sky light every spot gets 15
        // minus darkened, so darkened 4 gives 11 even deep underground, where the game reads its
        // light engine.
        return this.dimensionType.hasSkyLight() ? Math.max(0, 15 - darkened) : 0;
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        if (!this.dimensionType.hasSkyLight()) {
            return false;
        }
        // Any stored block above hides the sky here, glass included, where the game goes by how
        // much sky light reaches the spot.
        for (int y = pos.getY() + 1; y < getMaxY(); y++) {
            if (this.contents.blocks.containsKey(new BlockPos(pos.getX(), y, pos.getZ()))) {
                return false;
            }
        }
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        // Every position inside the height range counts as loaded, and hasChunk always answers
        // true, where the game asks whether the chunk is actually loaded.
        return !this.isOutsideBuildHeight(pos);
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        // A new chunk object on every call, where the game hands back the one chunk it keeps
        // loaded.
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public boolean mayInteract(Entity entity, BlockPos pos) {
        return true;
    }

    // --- blocks ---

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = this.contents.blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /** Every position holding a non-air block (a copy). */
    public Map<BlockPos, BlockState> blocks() {
        return new HashMap<>(this.contents.blocks);
    }

    /**
     * Puts {@code state} at {@code pos}. The block entity follows the block: kept while the block stays, dropped when
     * it changes (a container's items drop with it), made new for an {@link EntityBlock}. With
     * {@link Block#UPDATE_NEIGHBORS} each of the six neighbours answers through its updateShape (air breaks it, with
     * its drops).
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (this.isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos at = new BlockPos(pos.getX(), pos.getY(), pos.getZ());
        BlockState old = getBlockState(at);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            this.contents.blocks.remove(at);
        } else {
            this.contents.blocks.put(at, state);
        }
        if (state.isRandomlyTicking()) {
            this.contents.randomTicking.add(at);
        } else {
            this.contents.randomTicking.remove(at);
        }

        BlockEntity existing = this.contents.blockEntities.get(at);
        if (existing != null && (old.getBlock() != state.getBlock() || !existing.getType().isValid(state))) {
            if (!this.isClientSide && existing instanceof net.minecraft.world.Container container) {
                for (int slot = 0; slot < container.getContainerSize(); slot++) {
                    Block.popResource(this, at, container.getItem(slot).copy());
                }
                container.clearContent();
            }
            existing.setRemoved();
            this.contents.blockEntities.remove(at);
            existing = null;
        }
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(at, state);
            if (created != null) {
                created.setLevel(this);
                this.contents.blockEntities.put(at, created);
            }
        }

        // onPlace runs on client levels too and always gets movedByPiston false, even when
        // removeBlock passes the piston flag, where the game calls it on the server only and
        // passes that flag on.
        state.onPlace(this, at, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && !this.isClientSide) {
            for (Direction direction : Direction.values()) {
                BlockPos next = at.relative(direction);
                BlockState neighbour = getBlockState(next);
                if (neighbour.isAir()) {
                    continue;
                }
                // Only updateShape is asked here; the game also tells the neighbours of the change
                // through neighborChanged.
                BlockState updated = neighbour.updateShape(this, this, next, direction.getOpposite(), at, state, this.random);
                if (updated != neighbour) {
                    if (updated.isAir()) {
                        destroyBlock(next, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0);
                    } else {
                        setBlock(next, updated, flags & ~Block.UPDATE_NEIGHBORS);
                    }
                }
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    /** Breaks the block; with {@code dropBlock} its drops land as item entities (a container's contents drop as setBlock removes it). */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock && !this.isClientSide) {
            Block.dropResources(state, this, pos, getBlockEntity(pos));
        }
        // Air is set even where the block held a fluid, and no break event is sent, where the game
        // leaves the fluid's own block in place and sends a break event for particles and sound.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Tells clients a block changed; clients here read the server's blocks directly, so nothing is sent. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // --- block entities ---

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.contents.blockEntities.get(pos);
    }

    /** Puts a block entity (for example one loaded from a save) at its position, if the block there takes it. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!blockEntity.getType().isValid(getBlockState(pos))) {
            return;
        }
        BlockEntity old = this.contents.blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
        blockEntity.setBlockState(getBlockState(pos));
        blockEntity.clearRemoved();
    }

    /** Every block entity in the level (a copy). */
    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(this.contents.blockEntities.values());
    }

    // --- entities ---

    private boolean present(Entity entity) {
        return !entity.isRemoved() && entity.level() != null && entity.level().contents == this.contents;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) {
            return false;
        }
        if (!this.contents.entities.contains(entity)) {
            this.contents.entities.add(entity);
        }
        return true;
    }

    /** Takes an entity out of the list (the entity itself is not marked removed). */
    protected void removeEntityFromList(Entity entity) {
        this.contents.entities.remove(entity);
    }

    /** Every entity in this level (a copy). */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : this.contents.entities) {
            if (present(entity)) {
                out.add(entity);
            }
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player player) {
                out.add(player);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity)) {
                T typed = type.cast(entity);
                if (entity.getBoundingBox().intersects(area) && filter.test(typed)) {
                    out.add(typed);
                }
            }
        }
        return out;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area) {
        return getEntities(except, area, entity -> true);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity != except && entity.getBoundingBox().intersects(area) && filter.test(entity)) {
                out.add(entity);
            }
        }
        return out;
    }

    @Nullable
    public Entity getEntity(java.util.UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    // --- sounds ---

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
                          float volume, float pitch) {
        // Only recorded; the game sends the sound to players nearby.
        this.contents.sounds.add(new PlayedSound(source, x, y, z, sound, category, volume, pitch));
    }

    /** Every sound played so far, oldest first. */
    public List<PlayedSound> playedSounds() {
        return List.copyOf(this.contents.sounds);
    }

    // --- ticking ---

    /** Runs the block-entity tickers, random ticks, entity ticks (players are ticked by the server) and entity-inside hooks. */
    protected void tickContents() {
        for (BlockEntity blockEntity : blockEntities()) {
            if (!blockEntity.isRemoved()) {
                tickBlockEntity(blockEntity);
            }
        }
        if (this instanceof ServerLevel serverLevel) {
            for (BlockPos pos : new ArrayList<>(this.contents.randomTicking)) {
                // Each randomly ticking block gets a 3 in 4096 chance per tick, the game's average
                // at its default random tick speed of 3; that game rule is not read here.
                if (this.random.nextInt(4096) < 3) {
                    BlockState state = getBlockState(pos);
                    if (state.isRandomlyTicking()) {
                        state.randomTick(serverLevel, pos, this.random);
                    }
                }
            }
        }
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof Player) && present(entity)) {
                entity.tick();
            }
        }
        for (Entity entity : getAllEntities()) {
            if (present(entity)) {
                touchBlocksInside(entity);
            }
        }
        this.contents.entities.removeIf(entity -> !present(entity));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            var ticker = entityBlock.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }

    /** Calls entityInside on each block whose cell the entity's box overlaps. */
    private void touchBlocksInside(Entity entity) {
        AABB box = entity.getBoundingBox();
        int minX = (int) Math.floor(box.minX), maxX = (int) Math.floor(box.maxX - 1.0E-7);
        int minY = (int) Math.floor(box.minY), maxY = (int) Math.floor(box.maxY - 1.0E-7);
        int minZ = (int) Math.floor(box.minZ), maxZ = (int) Math.floor(box.maxZ - 1.0E-7);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    if (!state.isAir()) {
                        // Effects the block hands to the applier are lost, as NOOP ignores them,
                        // where the game collects and applies them to the entity.
                        state.entityInside(this, pos, entity, net.minecraft.world.entity.InsideBlockEffectApplier.NOOP, true);
                        if (!present(entity)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + this.dimension.identifier() + "]";
    }
}
