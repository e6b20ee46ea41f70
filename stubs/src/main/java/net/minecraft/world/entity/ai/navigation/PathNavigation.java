// Stand-in for the host's PathNavigation: walks a mob straight towards a target, a little each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;
    private boolean moving;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
        return true;
    }

    public void stop() {
        moving = false;
    }

    /** One step of at most {@code speed * 0.2} blocks towards the target (no path finding). */
    public void tick() {
        if (!moving) return;
        double dx = targetX - mob.getX();
        double dy = targetY - mob.getY();
        double dz = targetZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = speed * 0.2;
        if (distance <= step) {
            mob.setPos(targetX, targetY, targetZ);
            moving = false;
        } else {
            mob.setPos(mob.getX() + dx / distance * step, mob.getY() + dy / distance * step,
                    mob.getZ() + dz / distance * step);
        }
    }
}
