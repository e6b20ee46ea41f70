// Stand-in for the host's BiomeModifications: records features added to selected biomes; the stand-in server applies the records to each biome it knows.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    /** One recorded addition. */
    public record FeatureAddition(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
            ResourceKey<PlacedFeature> feature) {
    }

    private static final List<FeatureAddition> ADDITIONS = new CopyOnWriteArrayList<>();

    private BiomeModifications() {
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
            ResourceKey<PlacedFeature> feature) {
        ADDITIONS.add(new FeatureAddition(selector, step, feature));
    }

    public static List<FeatureAddition> additions() {
        return List.copyOf(ADDITIONS);
    }
}
