// Stand-in for the host's PlacedFeature: a feature set to be placed by world generation (not run here).
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
    public PlacedFeature() {
    }
}
