// Stand-in for the client's AvatarRenderState: a player-shaped humanoid's render state.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public String name = "";
}
