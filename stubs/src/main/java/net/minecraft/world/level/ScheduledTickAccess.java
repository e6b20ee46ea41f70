// Stand-in for the host's ScheduledTickAccess: where blocks would schedule later ticks (none are scheduled here).
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
