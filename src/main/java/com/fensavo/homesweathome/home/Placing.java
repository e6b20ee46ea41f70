package com.fensavo.homesweathome.home;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Writes furnishing manifests into the world, resolving each key through
 * {@link Furnishings#stateFor} and placing it with the given block update flags.
 */
final class Placing {
    private Placing() {
    }

    /** Stands each decodable furnishing at {@code origin + (x, y, z)}; undecodable keys are skipped. */
    static void furnish(ServerLevel level, BlockPos origin, List<HomeLayout.Furnishing> furnishings, int flags) {
        // Every entry is written over what is there. If a position is listed twice, the later
        // entry wins.
        for (HomeLayout.Furnishing f : furnishings) {
            BlockState state = Furnishings.stateFor(f.key());
            if (state != null) {
                level.setBlock(origin.offset(f.x(), f.y(), f.z()), state, flags);
            }
        }
    }

    /**
     * Stands each furnishing only where the block is still air, leaving whatever is
     * already there in place.
     */
    static void furnishMissing(ServerLevel level, BlockPos origin, List<HomeLayout.Furnishing> furnishings, int flags) {
        for (HomeLayout.Furnishing f : furnishings) {
            BlockState state = Furnishings.stateFor(f.key());
            BlockPos at = origin.offset(f.x(), f.y(), f.z());
            // Only air is filled, so running this again restores only blocks that were removed. If
            // a position is listed twice, the first entry wins, because it leaves the block
            // non-air.
            if (state != null && level.getBlockState(at).isAir()) {
                level.setBlock(at, state, flags);
            }
        }
    }
}
