// Stand-in for the client's AvatarRenderer: draws players with the player model and whatever they wear.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer<T extends Player> extends LivingEntityRenderer<T, AvatarRenderState, PlayerModel> {
    private static final Identifier SKIN = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");

    public AvatarRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel(context.getModelSet().bakeLayer(PlayerModel.LAYER)));
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(T player, AvatarRenderState state, float partialTick) {
        super.extractRenderState(player, state, partialTick);
        state.chestEquipment = player.getItemBySlot(EquipmentSlot.CHEST).copy();
        state.isCrouching = player.isShiftKeyDown();
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        // Every player gets the same wide default skin; the client returns each player's own skin
        // texture.
        return SKIN;
    }
}
