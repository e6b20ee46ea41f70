package com.fensavo.homesweathome.pocket;

import java.util.function.Consumer;

import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.world.level.ChunkPos;

/**
 * {@link ChunkTrackingView.Positioned}, cropped to the chunks of one pocket cell: from four
 * chunks before its origin chunk to twelve after, on both axes.
 */
public record PocketChunkView(ChunkTrackingView.Positioned view, int originX, int originZ)
        implements ChunkTrackingView {

    /**
     * The range covers 16 chunks on each axis, from originX - 4 inclusive to originX + 12
     * exclusive, which is 256 blocks, one cell spacing. Origin chunk 16 gives chunks 12 to 27.
     */
    @Override
    public boolean contains(int x, int z, boolean border) {
        // Inside the cell's chunk square and inside the normal view.
        return x >= originX - 4 && x < originX + 12
                && z >= originZ - 4 && z < originZ + 12
                && view.contains(x, z, border);
    }

    @Override
    public void forEach(Consumer<ChunkPos> consumer) {
        // Filters the underlying view, so it never yields more than the vanilla square.
        this.view.forEach(pos -> {
            if (this.contains(pos)) consumer.accept(pos);
        });
    }

    /** Reports the chunks that leave and enter when switching from one view to the other. */
    public static void difference(ChunkTrackingView from, PocketChunkView to,
            Consumer<ChunkPos> load, Consumer<ChunkPos> unload) {
        // Unloads are reported before loads. The old view may be a plain vanilla view.
        from.forEach(pos -> {
            if (!to.contains(pos)) unload.accept(pos);
        });
        to.forEach(pos -> {
            if (!from.contains(pos)) load.accept(pos);
        });
    }
}
