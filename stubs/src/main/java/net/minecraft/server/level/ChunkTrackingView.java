// Stand-in for the host's ChunkTrackingView: which chunks a player is sent (a round area around a centre chunk).
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.world.level.ChunkPos;

public interface ChunkTrackingView {
    /** Sees nothing: the view of a player in no level yet. */
    ChunkTrackingView EMPTY = new ChunkTrackingView() {
        @Override
        public boolean contains(int x, int z, boolean includeBorder) {
            return false;
        }

        @Override
        public void forEach(Consumer<ChunkPos> action) {
        }
    };

    /** Whether chunk (x, z) is in view; {@code includeBorder} adds the ring just outside the view distance. */
    boolean contains(int x, int z, boolean includeBorder);

    default boolean contains(int x, int z) {
        return contains(x, z, true);
    }

    default boolean contains(ChunkPos pos) {
        return contains(pos.x(), pos.z());
    }

    /** Every chunk for which {@link #contains(int, int)} holds. */
    void forEach(Consumer<ChunkPos> action);

    static ChunkTrackingView of(ChunkPos center, int viewDistance) {
        return new Positioned(center, viewDistance);
    }

    /** Reports the chunks only {@code to} holds to {@code load} and those only {@code from} holds to {@code unload}. */
    static void difference(ChunkTrackingView from, ChunkTrackingView to, Consumer<ChunkPos> load, Consumer<ChunkPos> unload) {
        if (from.equals(to)) {
            return;
        }
        from.forEach(pos -> {
            if (!to.contains(pos)) {
                unload.accept(pos);
            }
        });
        to.forEach(pos -> {
            if (!from.contains(pos)) {
                load.accept(pos);
            }
        });
    }

    /** True when (x, z) lies within {@code viewDistance} chunks of the centre, measured as a circle. */
    static boolean isWithinDistance(int centerX, int centerZ, int viewDistance, int x, int z, boolean includeBorder) {
        int radius = viewDistance + (includeBorder ? 1 : 0);
        long dx = x - centerX;
        long dz = z - centerZ;
        return dx * dx + dz * dz <= (long) radius * radius;
    }

    /** The plain view: every chunk within {@code viewDistance} of {@code center}. */
    record Positioned(ChunkPos center, int viewDistance) implements ChunkTrackingView {
        public int minX() {
            return this.center.x() - this.viewDistance - 1;
        }

        public int minZ() {
            return this.center.z() - this.viewDistance - 1;
        }

        public int maxX() {
            return this.center.x() + this.viewDistance + 1;
        }

        public int maxZ() {
            return this.center.z() + this.viewDistance + 1;
        }

        @Override
        public boolean contains(int x, int z, boolean includeBorder) {
            return isWithinDistance(this.center.x(), this.center.z(), this.viewDistance, x, z, includeBorder);
        }

        @Override
        public void forEach(Consumer<ChunkPos> action) {
            for (int x = minX(); x <= maxX(); x++) {
                for (int z = minZ(); z <= maxZ(); z++) {
                    if (this.contains(x, z)) {
                        action.accept(new ChunkPos(x, z));
                    }
                }
            }
        }
    }
}
