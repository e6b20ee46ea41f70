/*
 * Draws the backpack model on a player's torso whenever the chest slot holds the backpack item.
 * The model is baked once in the constructor from the registered layer. Each submit pushes a pose,
 * applies the parent player model's body transform so the pack follows the torso's movement and
 * rotation, submits the model with the layer's texture, light and outline colour, and then pops
 * the pose.
 */
package com.fensavo.homesweathome.client.render;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.reg.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class BackpackLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private static final Identifier TEXTURE = HomeSweatHome.id("textures/entity/backpack.png");

    private final BackpackModel model;

    public BackpackLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent, EntityModelSet models) {
        super(parent);
        model = new BackpackModel(models.bakeLayer(BackpackModel.LAYER));
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light,
                       AvatarRenderState state, float yRot, float xRot) {
        // Invisible avatars get no pack, so it never floats alone, and any other chest item draws
        // nothing.
        if (state.isInvisible || !state.chestEquipment.is(ModItems.BACKPACK)) return;

        pose.pushPose();
        // This must come after pushPose, so the body transform is discarded again by popPose and
        // does not leak into later layers.
        getParentModel().body.translateAndRotate(pose);
        collector.submitModel(model, state, pose, TEXTURE, light, OverlayTexture.NO_OVERLAY,
                state.outlineColor, null);
        pose.popPose();
    }
}
