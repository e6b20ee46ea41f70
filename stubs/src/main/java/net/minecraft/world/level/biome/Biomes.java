// Stand-in for the host's Biomes: the keys of the biomes the mod names, and their registration with their tags.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> DESERT = key("desert");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> SWAMP = key("swamp");
    public static final ResourceKey<Biome> JUNGLE = key("jungle");
    public static final ResourceKey<Biome> NETHER_WASTES = key("nether_wastes");
    public static final ResourceKey<Biome> SOUL_SAND_VALLEY = key("soul_sand_valley");
    public static final ResourceKey<Biome> CRIMSON_FOREST = key("crimson_forest");
    public static final ResourceKey<Biome> THE_END = key("the_end");

    private static final List<ResourceKey<Biome>> OVERWORLD = List.of(PLAINS, DESERT, FOREST, TAIGA, SWAMP, JUNGLE);
    private static final List<ResourceKey<Biome>> NETHER = List.of(NETHER_WASTES, SOUL_SAND_VALLEY, CRIMSON_FOREST);

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }

    /** Registers a biome for each key above into the biome registry (once), tagged overworld / nether / end. */
    public static synchronized void bootstrap() {
        // The game loads biomes from data into a per-world registry and reads their tags from data
        // packs; this stub adds empty Biome objects to a static registry and gives each one a
        // single hand-bound tag.
        Registry<Biome> registry = BuiltInRegistries.lookup(Registries.BIOME);
        if (registry.get(PLAINS).isPresent()) {
            return;
        }
        for (ResourceKey<Biome> key : OVERWORLD) {
            Holder.Reference<Biome> ref = registry.add(key, new Biome());
            ref.bindTags(List.of(BiomeTags.IS_OVERWORLD));
        }
        for (ResourceKey<Biome> key : NETHER) {
            Holder.Reference<Biome> ref = registry.add(key, new Biome());
            ref.bindTags(List.of(BiomeTags.IS_NETHER));
        }
        Holder.Reference<Biome> end = registry.add(THE_END, new Biome());
        end.bindTags(List.of(BiomeTags.IS_END));
    }
}
