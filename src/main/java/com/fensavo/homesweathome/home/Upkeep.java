package com.fensavo.homesweathome.home;

import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PocketDimension;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Keeps the chunks of homes with upkeep force-loaded, re-forcing them for every such plot when the
 * server starts.
 */
public final class Upkeep {

    /**
     * Plots carrying this id are the ones re-forced when the server starts.
     */
    public static final String ID = "upkeep";

    public static final int COST = 800;

    private Upkeep() {}

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            ServerLevel level = server.getLevel(PocketDimension.LEVEL);
            // Without the pocket level loaded there are no plot chunks to force.
            if (level == null) return;
            HomeCells cells = HomeCells.get(level);
            for (int plot : cells.plotsWith(ID)) {
                HomeCell cell = cells.byId(plot);
                // A plot id with no cell behind it is skipped.
                if (cell != null) keep(level, cell.origin());
            }
        });
    }

    /**
     * The chunks for a home's bounding box, forced. Chunk granularity, not exact — a force is per
     * chunk in the engine.
     */
    public static void keep(ServerLevel level, BlockPos origin) {
        for (ChunkPos chunk : chunksOf(origin)) level.setChunkForced(chunk.x(), chunk.z(), true);
    }

    public static void release(ServerLevel level, BlockPos origin) {
        for (ChunkPos chunk : chunksOf(origin)) level.setChunkForced(chunk.x(), chunk.z(), false);
    }

    /** How many chunks a home keeps forced. */
    public static int chunkCount() {
        // Counted at the zero origin: x spans -5..44, which is chunks -1..2, and z spans -3..55,
        // which is chunks -1..3, so 4 × 5 = 20.
        return chunksOf(BlockPos.ZERO).size();
    }

    private static List<ChunkPos> chunksOf(BlockPos origin) {
        // The home's footprint around its origin, rounded out to whole chunks.
        int minX = origin.getX() - 5;
        int maxX = origin.getX() + 43 + 1;
        int minZ = origin.getZ() - 3;
        int maxZ = origin.getZ() + 55;

        List<ChunkPos> chunks = new ArrayList<>();
        // The shift rounds toward negative infinity, so -5 >> 4 is chunk -1, not 0.
        for (int x = minX >> 4; x <= maxX >> 4; x++) {
            for (int z = minZ >> 4; z <= maxZ >> 4; z++) chunks.add(new ChunkPos(x, z));
        }
        return chunks;
    }
}
