// Stand-in for the client's EntityRenderState: what a renderer needs of an entity this frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public boolean isInvisible;
    /** 0: no outline. */
    public int outlineColor;
    public int lightCoords = 0xF000F0;
}
