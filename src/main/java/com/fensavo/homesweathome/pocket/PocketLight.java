package com.fensavo.homesweathome.pocket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/**
 * The pocket counts as perpetual daylight for growth and brightness checks, while every other
 * dimension is untouched.
 */
public final class PocketLight {

    /** Light level reported inside the pocket. */
    private static final int DAYLIGHT = 15;

    private PocketLight() {
    }

    public static boolean inPocket(LevelReader level) {
        // A reader that is not a Level is never treated as the pocket.
        return level instanceof Level world && world.dimension() == PocketDimension.LEVEL;
    }

    /** Raw brightness for growth checks; full daylight inside the pocket. */
    public static int forGrowing(LevelReader level, BlockPos pos, int darkened) {
        // Inside the pocket, darkened is ignored and the result is always 15.
        return inPocket(level) ? DAYLIGHT : level.getRawBrightness(pos, darkened);
    }

    /** Maximum local brightness; full daylight inside the pocket. */
    public static int overhead(ServerLevel level, BlockPos pos) {
        // Inside the pocket, the real light level is never read.
        return inPocket(level) ? DAYLIGHT : level.getMaxLocalRawBrightness(pos);
    }
}
