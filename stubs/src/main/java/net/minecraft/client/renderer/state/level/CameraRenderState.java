// Stand-in for the client's CameraRenderState: where the camera is this frame and how hurt the viewer is.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public float xRot;
    public float yRot;
    /** Ticks left of the viewer's hurt animation (0: not hurt). */
    public float hurtTime;
    public boolean initialized;
}
