// Stand-in for the client's DeltaTracker: how far the frame is between two ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = partialTickIgnored -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
