// Stand-in for the host's Explosion: where an explosion went off and how strong it was.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

public interface Explosion {
    Vec3 center();

    float radius();
}
