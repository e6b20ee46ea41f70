// Stand-in for the host's integrated game (Game), server half: boots the mod (loader first), builds the server with its levels, lets the one player join, runs ticks, saves and restarts from the save folder.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;

import org.jetbrains.annotations.Nullable;

public final class Game {
    /** The one player's identity (kept across restarts). */
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("standin:Player".getBytes());
    public static final String PLAYER_NAME = "Player";
    /** Half the side of the flat ground laid around the overworld spawn in a new world. */
    public static final int GROUND_RADIUS = 24;

    @Nullable private static volatile Game current;

    private final MinecraftServer server;
    private final Path saveDir;

    private Game(Path saveDir) {
        this.saveDir = saveDir;
        Loader.initialize();
        loadWorldgenData();
        this.server = new MinecraftServer(saveDir, RegistryAccess.INSTANCE);
        current = this;
        for (ResourceKey<Level> key : levelKeys()) {
            server.addLevel(new ServerLevel(server, key));
        }
        if (!WorldSave.loadLevels(server)) {
            layGround(server.overworld());
        }
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        server.reloadableRegistries();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    /** Boots a new world in a fresh temporary save folder. */
    public static Game boot() {
        try {
            return boot(Files.createTempDirectory("standin-world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Boots the world saved in the folder (a new one if the folder holds none). */
    public static Game boot(Path saveDir) {
        return new Game(saveDir);
    }

    /** Boots a new world and lets the player join it. */
    public static Game bootWithPlayer() {
        Game game = boot();
        game.join();
        return game;
    }

    @Nullable
    public static Game current() {
        return current;
    }

    @Nullable
    public static MinecraftServer currentServer() {
        Game game = current;
        return game == null ? null : game.server;
    }

    private static boolean worldgenLoaded;

    /**
     * Once per JVM, after the mod initialized: the biomes, the placed features found in the data
     * (data/<ns>/worldgen/placed_feature/<name>.json), then the recorded biome modifications.
     */
    static synchronized void loadWorldgenData() {
        if (worldgenLoaded) return;
        worldgenLoaded = true;
        Biomes.bootstrap();
        Registry<PlacedFeature> placed = BuiltInRegistries.lookup(Registries.PLACED_FEATURE);
        for (Identifier id : DataFiles.ids("worldgen/placed_feature")) {
            ResourceKey<PlacedFeature> key = ResourceKey.create(Registries.PLACED_FEATURE, id);
            if (placed.get(key).isEmpty()) placed.add(key, new PlacedFeature());
        }
        Registry<Biome> biomes = BuiltInRegistries.lookup(Registries.BIOME);
        biomes.listElements().forEach(biome -> {
            BiomeSelectionContext context = new BiomeSelectionContext() {
                @Override
                public ResourceKey<Biome> getBiomeKey() {
                    return biome.key();
                }

                @Override
                public boolean hasTag(TagKey<Biome> tag) {
                    return biome.is(tag);
                }
            };
            for (BiomeModifications.FeatureAddition addition : BiomeModifications.additions()) {
                if (!addition.selector().test(context)) continue;
                placed.get(addition.feature()).ifPresentOrElse(
                        feature -> biome.value().getGenerationSettings().addFeature(addition.step(), feature),
                        () -> System.err.println("[standin] no placed feature " + addition.feature().identifier()
                                + " for biome " + biome.key().identifier()));
            }
        });
    }

    /** Overworld, nether, end, then one level per data/<ns>/dimension/<name>.json on the class path. */
    static List<ResourceKey<Level>> levelKeys() {
        List<ResourceKey<Level>> keys = new ArrayList<>(List.of(Level.OVERWORLD, Level.NETHER, Level.END));
        for (ResourceKey<Level> key : DimensionType.discoverDimensions()) {
            if (!keys.contains(key)) keys.add(key);
        }
        return keys;
    }

    /** A flat patch of grass on dirt under the spawn point (world generation is not rebuilt). */
    static void layGround(ServerLevel level) {
        BlockPos spawn = level.getRespawnData().pos();
        int top = spawn.getY() - 1;
        for (int x = -GROUND_RADIUS; x <= GROUND_RADIUS; x++) {
            for (int z = -GROUND_RADIUS; z <= GROUND_RADIUS; z++) {
                BlockPos column = spawn.offset(x, 0, z);
                level.setBlock(new BlockPos(column.getX(), top - 3, column.getZ()), Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_NONE);
                for (int y = top - 2; y < top; y++) {
                    level.setBlock(new BlockPos(column.getX(), y, column.getZ()), Blocks.DIRT.defaultBlockState(), Block.UPDATE_NONE);
                }
                level.setBlock(new BlockPos(column.getX(), top, column.getZ()), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_NONE);
            }
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public Path saveDir() {
        return saveDir;
    }

    /** The player, or null before it joined. */
    @Nullable
    public ServerPlayer player() {
        return server.getPlayerList().getPlayer(PLAYER_ID);
    }

    /** The player joins: where it was saved, else at the overworld spawn. */
    public ServerPlayer join() {
        ServerPlayer existing = player();
        if (existing != null) return existing;
        JsonObject saved = WorldSave.readPlayer(saveDir, PLAYER_ID);
        ServerLevel level = server.overworld();
        if (saved != null) {
            ServerLevel savedLevel = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(saved.get("level").getAsString())));
            if (savedLevel != null) level = savedLevel;
        }
        ServerPlayer player = new ServerPlayer(server, level, PLAYER_ID, PLAYER_NAME);
        if (saved != null) {
            WorldSave.loadPlayer(player, saved);
        } else {
            player.moveToSpawn(level);
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** One server tick. */
    public void tick() {
        server.tickServer();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Writes the world and the player to the save folder. */
    public void save() {
        WorldSave.save(server);
    }

    /** Stops the server (no save). */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        if (current == this) current = null;
    }

    /** Saves, stops, and boots a new server from the save; the player joins again if it was on. */
    public Game restart() {
        boolean playerOn = player() != null;
        save();
        stop();
        Game next = boot(saveDir);
        if (playerOn) next.join();
        return next;
    }
}
