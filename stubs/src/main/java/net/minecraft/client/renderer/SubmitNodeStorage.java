// Stand-in for the client's SubmitNodeStorage: records what renderers submitted this frame (models and vertex counts);
// a texture that is not there fails the draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private final List<Submitted> submitted = new ArrayList<>();

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, Identifier texture, int light,
            int overlay, int outlineColor, @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        // The texture is looked up at submit and a missing one fails; the client only queues the
        // model here.
        Minecraft.getInstance().getResourceManager().require(texture);
        model.setupAnim(state);
        submitted.add(new Submitted(model, texture.toString(), new Matrix4f(pose.last().pose()), light, List.of()));
    }

    @Override
    public void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer) {
        if (renderType.texture() != null) Minecraft.getInstance().getResourceManager().require(renderType.texture());
        Recorder recorder = new Recorder();
        // The callback runs at once into a vertex recorder; the client keeps it and runs it when
        // the frame's geometry is drawn.
        renderer.render(pose.last(), recorder);
        submitted.add(new Submitted(null, renderType.name() + ":" + renderType.texture(),
                new Matrix4f(pose.last().pose()), 0, List.copyOf(recorder.positions)));
    }

    public List<Submitted> submitted() {
        return List.copyOf(submitted);
    }

    public void clear() {
        submitted.clear();
    }

    /** One submission: a model (or null for custom geometry), its texture or render type, pose, light and vertices. */
    public record Submitted(@Nullable Model<?> model, String material, Matrix4f pose, int light, List<Vector3f> vertices) {
    }

    /** Keeps the transformed vertex positions; other elements are dropped. */
    private static final class Recorder implements VertexConsumer {
        private final List<Vector3f> positions = new ArrayList<>();

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            positions.add(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int packedOverlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
