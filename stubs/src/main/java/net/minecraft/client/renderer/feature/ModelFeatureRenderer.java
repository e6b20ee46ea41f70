// Stand-in for the client's ModelFeatureRenderer: only its crumbling overlay (a block being broken).
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    /** How far the block is broken (0..9) and the pose it is seen with. */
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {
    }
}
