// Stand-in for the host's LevelReader: block reads plus the plain light rule and the level's height.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    /** Lowest block y. */
    int getMinY();

    /** One above the highest block y. */
    int getMaxY();

    /** Sky light at {@code pos} less {@code darkened}: 15 where the dimension has sky light, else 0 (no block light). */
    int getRawBrightness(BlockPos pos, int darkened);

    /** The brightness with the sky at full daylight. */
    default int getMaxLocalRawBrightness(BlockPos pos) {
        return getRawBrightness(pos, 0);
    }

    /** True where the dimension has sky light and no block stands above {@code pos}. */
    boolean canSeeSky(BlockPos pos);

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() >= getMaxY();
    }
}
