/*
 * Builds and caches the pocket dimension's sky geometry. Each buffer holds six cube faces at
 * ±RADIUS plus one small quad per star, uploaded once per sky theme and kept until the client
 * stops. The theme index is written into each cube vertex's colour, and theme 4 dims most stars.
 * The render pipeline is created and registered when the class first loads. The public methods
 * expose the buffer, index count, current sky and whether the pocket dimension is loaded.
 */
package com.fensavo.homesweathome.client.render;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.home.Sky;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;

import org.joml.Vector3f;

public final class GalaxySky {
    public static final int STAR_COUNT = 18_000;
    /**
     * That is 6 cube faces plus one quad per star, 18,006 quads in total.
     */
    private static final int QUADS = 6 + STAR_COUNT;
    private static final int BUFFER_USAGE = 40;
    private static final float RADIUS = 100f;

    /**
     * The map is keyed by theme index, and its GPU buffers are closed and removed only on
     * CLIENT_STOPPING.
     */
    private static final Map<Integer, GpuBuffer> BUFFERS = new HashMap<>();

    /**
     * Built in the static initialiser, so registration happens as soon as the class is first
     * touched.
     */
    public static final RenderPipeline PIPELINE = createPipeline();

    private GalaxySky() {}

    // Borrows depth state and bind group layouts from the vanilla end sky.
    private static RenderPipeline createPipeline() {
        RenderPipeline vanilla = RenderPipelines.END_SKY;
        RenderPipeline.Builder builder = RenderPipeline.builder()
                .withLocation(HomeSweatHome.id("pipeline/galaxy_sky"))
                .withVertexShader(HomeSweatHome.id("core/galaxy_sky"))
                .withFragmentShader(HomeSweatHome.id("core/galaxy_sky"))
                .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR)
                .withPrimitiveTopology(PrimitiveTopology.QUADS)
                .withDepthStencilState(Optional.ofNullable(vanilla.getDepthStencilState()))
                .withCull(false)
                .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT));
        // Copies every bind group layout of the vanilla end sky pipeline.
        vanilla.getBindGroupLayouts().forEach(builder::withBindGroupLayout);
        return RenderPipelines.register(builder.build());
    }

    public static void register() {
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            BUFFERS.values().forEach(GpuBuffer::close);
            BUFFERS.clear();
        });
    }

    public static boolean active() {
        ClientLevel level = Minecraft.getInstance().level;
        return level != null && level.dimension() == PocketDimension.LEVEL;
    }

    public static Sky currentSky() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? Sky.GALAXY : PlayerHomes.sky(player);
    }

    public static int indexCount() {
        // Six indices per quad, giving 108,036 in total.
        return QUADS * 6;
    }

    public static GpuBuffer buffer() {
        // indexOf returns -1 for a sky missing from Sky.ALL, and max turns that into theme 0
        // instead of a negative key.
        int theme = Math.max(0, Sky.ALL.indexOf(currentSky()));
        return BUFFERS.computeIfAbsent(theme, GalaxySky::build);
    }

    private static GpuBuffer build(int theme) {
        // Four vertices per quad times the vertex size. The builder is exactly sized, so the quad
        // count above must match what is written.
        int capacity = QUADS * 4 * DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize();
        try (ByteBufferBuilder storage = ByteBufferBuilder.exactlySized(capacity)) {
            BufferBuilder builder = new BufferBuilder(storage, PrimitiveTopology.QUADS,
                    DefaultVertexFormat.POSITION_TEX_COLOR);
            // Full alpha with the theme index in the red byte, so theme 2 yields 0xFF020000 on
            // every cube vertex.
            int colour = (255 << 24) | (theme << 16);

            for (int face = 0; face < 6; face++) {
                faceVertex(builder, face, -RADIUS, -RADIUS, 0f, 0f, colour);
                faceVertex(builder, face, -RADIUS, RADIUS, 0f, 1f, colour);
                faceVertex(builder, face, RADIUS, RADIUS, 1f, 1f, colour);
                faceVertex(builder, face, RADIUS, -RADIUS, 1f, 0f, colour);
            }

            addStars(builder, theme);

            // The try blocks close the mesh and its storage once createBuffer returns.
            try (MeshData mesh = builder.buildOrThrow()) {
                return RenderSystem.getDevice().createBuffer(
                        () -> "HomeSweetHome HD sky " + theme,
                        BUFFER_USAGE,
                        mesh.vertexBuffer());
            }
        }
    }

    private static void addStars(BufferBuilder builder, int theme) {
        // A fixed seed gives every theme the same star positions, sizes and colours. Only the
        // emission scaling for theme 4 differs.
        Random random = new Random(20_260_808L);
        for (int star = 0; star < STAR_COUNT; star++) {
            // A normalised vector of three Gaussian samples gives a direction spread evenly over
            // the sphere.
            Vector3f direction = new Vector3f(
                    (float) random.nextGaussian(),
                    (float) random.nextGaussian(),
                    (float) random.nextGaussian()
            ).normalize();
            // The reference axis is swapped near the poles, so the cross product below never
            // collapses toward zero.
            Vector3f reference = Math.abs(direction.y) > 0.95f
                    ? new Vector3f(1f, 0f, 0f)
                    : new Vector3f(0f, 1f, 0f);
            Vector3f x = new Vector3f(direction).cross(reference).normalize();
            // x and y span the plane tangent to the sphere, so each star quad faces the centre.
            Vector3f y = new Vector3f(direction).cross(x).normalize();

            float t = random.nextFloat();
            // The high power keeps most stars tiny. At t = 0.5 the size is about 0.0654, and only
            // near t = 1 does it approach 0.205.
            float size = 0.065f + 0.14f * (float) Math.pow(t, 8.0);
            float emission = 0.25f + 0.70f * (float) Math.pow(t, 3.0);
            // Under theme 4, one star in three keeps 65% of its emission and the rest keep 16%.
            if (theme == 4) emission *= (star % 3 == 0) ? 0.65f : 0.16f;
            int rgb = switch (random.nextInt(5)) {
                case 1 -> 0xD7E5FF;
                case 2 -> 0xC4D8FF;
                case 3 -> 0xFFF1DD;
                case 4 -> 0xFFE2C3;
                default -> 0xFFFFFF;
            };
            // For example, an emission of 0.95 gives round(242.25) = 242.
            int alpha = Math.round(emission * 255f);
            int color = (alpha << 24) | rgb;

            // Stars sit just inside the sky box.
            Vector3f center = new Vector3f(direction).mul(RADIUS - 5f);
            // Star u values lie in -2..-1, outside the 0..1 range used by the cube faces, so the
            // two kinds of vertex carry distinct UVs.
            starVertex(builder, center, x, y, -size, -size, -2f, 0f, color);
            starVertex(builder, center, x, y, -size, size, -2f, 1f, color);
            starVertex(builder, center, x, y, size, size, -1f, 1f, color);
            starVertex(builder, center, x, y, size, -size, -1f, 0f, color);
        }
    }

    private static void starVertex(BufferBuilder builder, Vector3f center, Vector3f x, Vector3f y,
                                   float horizontal, float vertical, float u, float v, int color) {
        builder.addVertex(
                        center.x + x.x * horizontal + y.x * vertical,
                        center.y + x.y * horizontal + y.y * vertical,
                        center.z + x.z * horizontal + y.z * vertical)
                .setUv(u, v)
                .setColor(color);
    }

    /**
     * Each case pins one axis at ±RADIUS and maps the two free coordinates onto the other axes.
     * The default case, face 0, is the y = -RADIUS plane.
     */
    private static void faceVertex(BufferBuilder builder, int face, float horizontal, float vertical, float u, float v, int color) {
        switch (face) {
            case 1 -> builder.addVertex(horizontal, -vertical, -RADIUS);
            case 2 -> builder.addVertex(horizontal, vertical, RADIUS);
            case 3 -> builder.addVertex(horizontal, RADIUS, -vertical);
            case 4 -> builder.addVertex(RADIUS, horizontal, vertical);
            case 5 -> builder.addVertex(-RADIUS, -horizontal, vertical);
            default -> builder.addVertex(horizontal, -RADIUS, vertical);
        }
        // These setters apply to the vertex just added by whichever case ran.
        builder.setUv(u, v).setColor(color);
    }
}
