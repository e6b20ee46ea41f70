// Stand-in for the host's BiomeGenerationSettings: the placed features of a biome, one list per generation step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeGenerationSettings {
    private final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

    public BiomeGenerationSettings() {
        for (int i = 0; i < GenerationStep.Decoration.values().length; i++) {
            this.features.add(new ArrayList<>());
        }
    }

    /** One list of features per step, in step order. */
    public List<List<Holder<PlacedFeature>>> features() {
        List<List<Holder<PlacedFeature>>> copy = new ArrayList<>();
        for (List<Holder<PlacedFeature>> step : this.features) {
            copy.add(List.copyOf(step));
        }
        return copy;
    }

    /** Adds a feature to a step (what biome modifications do). */
    public void addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
        List<Holder<PlacedFeature>> list = this.features.get(step.ordinal());
        if (!list.contains(feature)) {
            list.add(feature);
        }
    }
}
