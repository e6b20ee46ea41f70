/*
 * Defines the backpack geometry as five cuboids hung directly off one root, each at a zero pose,
 * and bakes them against a 64×64 texture under LAYER. All box coordinates share the root's space,
 * and the renderer places that space on the body. The pack, flap and bedroll sit at positive z,
 * and the two straps sit at negative z on the opposite side.
 */
package com.fensavo.homesweathome.client.render;

import com.fensavo.homesweathome.HomeSweatHome;

import java.util.EnumSet;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.Direction;

public class BackpackModel extends EntityModel<HumanoidRenderState> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(HomeSweatHome.id("backpack"), "main");
    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 64;

    public BackpackModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Main pack body: 7 wide, 7 tall and 3 deep, spanning x -3.5..3.5, y 2..9 and z 2..5.
        root.addOrReplaceChild("pack",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-3.5f, 2f, 2f, 7f, 7f, 3f),
                PartPose.ZERO);

        // The flap is two boxes with identical bounds. The first draws every face except the top
        // from offset (0,12). The second draws only the top face from offset (-8,12), so the lid's
        // top samples texels 8 to the left of where a plain box would put it.
        root.addOrReplaceChild("flap",
                CubeListBuilder.create().texOffs(0, 12)
                        .addBox(-4f, 1f, 1.5f, 8f, 2f, 4f, EnumSet.complementOf(EnumSet.of(Direction.UP)))
                        .texOffs(-8, 12).addBox(-4f, 1f, 1.5f, 8f, 2f, 4f, EnumSet.of(Direction.UP)),
                PartPose.ZERO);

        // The bedroll spans y 8.5..10.5, so it overlaps the bottom of the pack (which ends at y 9)
        // and sticks out below it.
        root.addOrReplaceChild("bedroll",
                CubeListBuilder.create().texOffs(0, 20)
                        .addBox(-4f, 8.5f, 1.5f, 8f, 2f, 4f),
                PartPose.ZERO);

        // The straps mirror each other across x = 0: left spans -3.5..-1.5 and right spans
        // 1.5..3.5. Both are 9 tall and read side by side from row 28 at u 0 and 8.
        root.addOrReplaceChild("left_strap",
                CubeListBuilder.create().texOffs(0, 28)
                        .addBox(-3.5f, 0f, -2.6f, 2f, 9f, 1f),
                PartPose.ZERO);

        root.addOrReplaceChild("right_strap",
                CubeListBuilder.create().texOffs(8, 28)
                        .addBox(1.5f, 0f, -2.6f, 2f, 9f, 1f),
                PartPose.ZERO);

        // The texture offsets above are in texels of this size, so these dimensions must match the
        // backpack texture.
        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
