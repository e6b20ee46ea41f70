// Stand-in for the host's Bee: a mob that can be given a hive (nothing here reads it back).
package net.minecraft.world.entity.animal.bee;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bee extends Mob {
    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    public void setHivePos(BlockPos pos) {
    }
}
