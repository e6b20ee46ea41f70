// Stand-in for the host's FeatureFlagSet: the features something needs (only the vanilla set exists here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
