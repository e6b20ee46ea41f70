// Stand-in for the client's light lookup: packed light at a block by the stand-in's plain rule
// (block light 0; sky light 15 where the level has skylight, else 0).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class LightCoords {
    private LightCoords() {
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int at(@Nullable Level level, BlockPos pos) {
        if (level == null) return pack(0, 15);
        return pack(0, level.dimensionType().hasSkyLight() ? 15 : 0);
    }
}
