// Stand-in for the host's UniformGenerator: an even draw between two bounds (both included for whole numbers).
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public record UniformGenerator(float min, float max) implements NumberProvider {
    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(min, max);
    }

    @Override
    public float getFloat(RandomSource random) {
        return min + random.nextFloat() * (max - min);
    }

    @Override
    public int getInt(RandomSource random) {
        int low = (int) Math.floor(min);
        int high = (int) Math.floor(max);
        return high <= low ? low : low + random.nextInt(high - low + 1);
    }
}
