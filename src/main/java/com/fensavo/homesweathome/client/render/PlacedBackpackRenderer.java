/*
 * Draws a placed backpack from a hand-built box model. The static block turns pixel-unit cuboids
 * into textured quads in two lists: a body and a hinged lid. The constructor makes one cutout
 * render type per texture name. Each frame, extractRenderState copies facing, lid angle, motion
 * kind, progress and lift offsets from the block entity into a State. submit reads only that State
 * to stack an optional place or pick-up animation, then the facing turn, then draws the body and
 * the lid.
 */
package com.fensavo.homesweathome.client.render;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class PlacedBackpackRenderer
		implements BlockEntityRenderer<BackpackBlockEntity, PlacedBackpackRenderer.State> {
	/**
	 * An index into this array is the material number that box() arguments and Face.material use,
	 * so reordering the names changes which texture each face gets.
	 */
	private static final String[] TEXTURES = {"leather", "front", "flap", "strap", "bottom", "inside"};
	private static final List<Face> BODY = new ArrayList<>();
	private static final List<Face> LID = new ArrayList<>();

	static {
		// Coordinates are in 1/16-block pixels. The six trailing numbers pick textures for the
		// north, south, east, west, up and down faces. The model's front faces north, which
		// matches the zero turn for NORTH in submit.
		box(BODY, 4, 0, 4, 12, 1, 12, 0, 0, 0, 0, 5, 4);
		// The walls show the inside texture only on the face turned toward the bag's interior.
		box(BODY, 4, 1, 4, 12, 12, 5, 1, 5, 0, 0, 0, 0);
		box(BODY, 4, 1, 11, 12, 12, 12, 5, 0, 0, 0, 0, 0);
		box(BODY, 4, 1, 5, 5, 12, 11, 0, 0, 5, 0, 0, 0);
		box(BODY, 11, 1, 5, 12, 12, 11, 0, 0, 0, 5, 0, 0);
		box(BODY, 5, 1, 2.5F, 11, 7, 4, 1, 0, 0, 0, 0, 0);
		box(BODY, 4.8F, 6.5F, 2.3F, 11.2F, 8, 4.2F, 3, 3, 3, 3, 3, 3);
		// Side straps sit at two heights on both outer walls; the next loop adds two back straps,
		// each with a short piece standing out near the top.
		for (float y : new float[]{3, 8.5F}) {
			box(BODY, 3.7F, y, 5, 4, y + 2, 11, 3, 3, 3, 3, 3, 3);
			box(BODY, 12, y, 5, 12.3F, y + 2, 11, 3, 3, 3, 3, 3, 3);
		}
		for (int x : new int[]{5, 9}) {
			box(BODY, x, 1, 12, x + 2, 11, 13, 3, 3, 3, 3, 3, 3);
			box(BODY, x, 10, 13, x + 2, 12, 13.6F, 3, 3, 3, 3, 3, 3);
		}
		box(LID, 3.5F, 12, 3, 12.5F, 14, 12.5F, 2, 2, 2, 2, 2, 0);
	}

	private final RenderType[] materials = new RenderType[TEXTURES.length];

	public PlacedBackpackRenderer(BlockEntityRendererProvider.Context context) {
		for (int i = 0; i < materials.length; i++)
			materials[i] = RenderTypes.entityCutout(HomeSweatHome.id("textures/block/backpack_"
					+ TEXTURES[i] + ".png"));
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(BackpackBlockEntity bag, State state, float partialTick, Vec3 camera,
			ModelFeatureRenderer.CrumblingOverlay breaking) {
		BlockEntityRenderer.super.extractRenderState(bag, state, partialTick, camera, breaking);
		state.facing = bag.getBlockState().getValue(BackpackBlock.FACING);
		state.lid = bag.lid(partialTick);
		state.motion = bag.motion();
		state.progress = bag.progress(partialTick);
		state.liftX = bag.liftX();
		state.liftZ = bag.liftZ();
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		float p = state.progress;
		if (state.motion == BackpackBlockEntity.PLACE) {
			// drop goes from 1 - ease(0) to 1 - ease(1) by progress 0.65. settle is zero until
			// progress 0.5, peaks at 0.75 and is zero again at 1, so the peak squash is 1.045 wide
			// and 0.94 tall. Both the scale and the tilt pivot on the centre of the floor.
			float drop = 1 - BackpackBlockEntity.ease(Math.min(1, p / 0.65F));
			float settle = (float) Math.sin(Math.PI * Math.clamp((p - 0.5F) / 0.5F, 0.0F, 1.0F));
			pose.translate(0, 0.35F * drop, 0);
			pose.translate(0.5F, 0, 0.5F);
			pose.scale(1 + 0.045F * settle, 1 - 0.06F * settle, 1 + 0.045F * settle);
			pose.mulPose(Axis.ZP.rotationDegrees(-5 * drop));
			pose.translate(-0.5F, 0, -0.5F);
		} else if (state.motion == BackpackBlockEntity.PICK_UP) {
			// The argument is negative before progress 0.38, so the lift starts late. A lift of 1
			// moves the bag by the lift offsets plus 0.8 up, shrinks it to 0.3 and tilts it 12
			// degrees.
			float lift = BackpackBlockEntity.ease((p - 0.38F) / 0.62F);
			pose.translate(state.liftX * lift, 0.8F * lift, state.liftZ * lift);
			pose.translate(0.5F, 0.35F, 0.5F);
			float scale = 1 - 0.7F * lift;
			pose.scale(scale, scale, scale);
			pose.mulPose(Axis.ZP.rotationDegrees(12 * lift));
			pose.translate(-0.5F, -0.35F, -0.5F);
		}
		// The facing turn sits after the motion transforms in the stack, so it reaches the
		// vertices first, and the animation then moves the already-turned model in world axes.
		pose.translate(0.5F, 0, 0.5F);
		pose.mulPose(Axis.YP.rotationDegrees(switch (state.facing) {
			case SOUTH -> 180;
			case WEST -> 90;
			case EAST -> 270;
			default -> 0;
		}));
		pose.translate(-0.5F, 0, -0.5F);
		draw(BODY, pose, collector, state.lightCoords);
		// The hinge is 12/16 up and 12/16 back, at the lid's back edge. The lid keeps the facing
		// turn because the stack is not popped between the body and the lid.
		pose.translate(0.5F, 0.75F, 0.75F);
		pose.mulPose(Axis.XP.rotationDegrees(110 * state.lid));
		pose.translate(-0.5F, -0.75F, -0.75F);
		draw(LID, pose, collector, state.lightCoords);
		pose.popPose();
	}

	/**
	 * Makes one geometry submission per material, and each emits only the faces with that
	 * material, so every list costs six submissions.
	 */
	private void draw(List<Face> faces, PoseStack pose, SubmitNodeCollector collector, int light) {
		for (int i = 0; i < materials.length; i++) {
			int material = i;
			collector.submitCustomGeometry(pose, materials[i], (matrix, vertices) -> {
				for (Face face : faces)
					if (face.material == material) face.draw(matrix, vertices, light);
			});
		}
	}

	private static void box(List<Face> faces, float x, float y, float z, float X, float Y, float Z, int north,
			int south, int east, int west, int up, int down) {
		x /= 16;
		y /= 16;
		z /= 16;
		X /= 16;
		Y /= 16;
		Z /= 16;
		faces.add(new Face(north, 0, 0, -1, new float[]{X, Y, z, X, y, z, x, y, z, x, Y, z}));
		faces.add(new Face(south, 0, 0, 1, new float[]{x, Y, Z, x, y, Z, X, y, Z, X, Y, Z}));
		faces.add(new Face(east, 1, 0, 0, new float[]{X, Y, Z, X, y, Z, X, y, z, X, Y, z}));
		faces.add(new Face(west, -1, 0, 0, new float[]{x, Y, z, x, y, z, x, y, Z, x, Y, Z}));
		faces.add(new Face(up, 0, 1, 0, new float[]{x, Y, z, x, Y, Z, X, Y, Z, X, Y, z}));
		faces.add(new Face(down, 0, -1, 0, new float[]{x, y, Z, x, y, z, X, y, z, X, y, Z}));
	}

	/** A textured quad; texture coordinates are derived from the corner positions and the normal. */
	private record Face(int material, float nx, float ny, float nz, float[] corners) {
		/**
		 * A north face at x = 4/16 gets u = 0.75, mirrored so the texture reads correctly from
		 * outside. Side faces use v = 1 - y, which puts the block's top at v = 0.
		 */
		void draw(PoseStack.Pose pose, VertexConsumer out, int light) {
			for (int i = 0; i < 4; i++) {
				float x = corners[i * 3], y = corners[i * 3 + 1], z = corners[i * 3 + 2];
				float u = nz < 0 ? 1 - x : nz > 0 ? x : nx < 0 ? z : nx > 0 ? 1 - z : x;
				float v = ny > 0 ? z : ny < 0 ? 1 - z : 1 - y;
				out.addVertex(pose, x, y, z).setColor(-1).setUv(u, v)
						.setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
			}
		}
	}

	/**
	 * A per-frame snapshot written by extractRenderState and read by submit; lightCoords is
	 * inherited.
	 */
	public static final class State extends BlockEntityRenderState {
		float lid, progress, liftX, liftZ;
		int motion;
		Direction facing;
	}
}
