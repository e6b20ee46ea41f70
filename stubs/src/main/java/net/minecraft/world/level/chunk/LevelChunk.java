// Stand-in for the host's LevelChunk: a 16x16 column of a level (blocks stay in the level's map; every chunk is loaded).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
    }

    public Level getLevel() {
        return this.level;
    }

    public BlockState getBlockState(BlockPos pos) {
        return this.level.getBlockState(pos);
    }
}
