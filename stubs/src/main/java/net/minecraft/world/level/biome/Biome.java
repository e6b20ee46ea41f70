// Stand-in for the host's Biome: here only its generation settings (which features it places).
package net.minecraft.world.level.biome;

public final class Biome {
    private final BiomeGenerationSettings generationSettings = new BiomeGenerationSettings();

    public BiomeGenerationSettings getGenerationSettings() {
        return this.generationSettings;
    }
}
