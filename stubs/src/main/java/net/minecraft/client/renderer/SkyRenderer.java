// Stand-in for the client's SkyRenderer: builds the end sky box once and records each sky draw (pipeline, buffers, index
// count); the pipeline's shader files are looked up at the draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

public class SkyRenderer implements AutoCloseable {
    private static final int USAGE_VERTEX = 32;
    private static final int USAGE_INDEX = 64;
    private static final float END_SKY_SIZE = 100.0F;
    private final GpuBuffer endSkyBuffer;
    private final Map<Integer, GpuBuffer> quadIndices = new HashMap<>();
    private final List<Draw> draws = new ArrayList<>();

    public SkyRenderer() {
        endSkyBuffer = buildEndSky();
    }

    /** Six faces of a box around the camera, four vertices each, textured 0..16 across. */
    private static GpuBuffer buildEndSky() {
        try (ByteBufferBuilder storage = ByteBufferBuilder.exactlySized(24 * DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize())) {
            BufferBuilder builder = new BufferBuilder(storage, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
            float s = END_SKY_SIZE;
            float[][] faces = {
                {-s, -s, -s, -s, -s, s, s, -s, s, s, -s, -s},
                {-s, -s, -s, -s, s, -s, s, s, -s, s, -s, -s},
                {-s, -s, s, s, -s, s, s, s, s, -s, s, s},
                {-s, s, -s, s, s, -s, s, s, s, -s, s, s},
                {s, -s, -s, s, s, -s, s, s, s, s, -s, s},
                {-s, -s, -s, -s, -s, s, -s, s, s, -s, s, -s}
            };
            float[][] uv = {{0, 0}, {0, 16}, {16, 16}, {16, 0}};
            for (float[] face : faces) {
                for (int corner = 0; corner < 4; corner++) {
                    builder.addVertex(face[corner * 3], face[corner * 3 + 1], face[corner * 3 + 2])
                            .setUv(uv[corner][0], uv[corner][1]).setColor(0xFF282828);
                }
            }
            try (MeshData mesh = builder.buildOrThrow()) {
                return RenderSystem.getDevice().createBuffer(() -> "End sky vertex buffer", USAGE_VERTEX, mesh.vertexBuffer());
            }
        }
    }

    /** Indices drawing the given count as quads (0,1,2, 2,3,0 per quad), made once per count. */
    private GpuBuffer quadIndices(int indexCount) {
        return quadIndices.computeIfAbsent(indexCount, count -> {
            ByteBuffer indices = ByteBuffer.allocate(count * 4).order(ByteOrder.LITTLE_ENDIAN);
            int[] pattern = {0, 1, 2, 2, 3, 0};
            for (int i = 0; i < count; i++) indices.putInt(i / 6 * 4 + pattern[i % 6]);
            indices.flip();
            return RenderSystem.getDevice().createBuffer(() -> "Sky quad indices " + count, USAGE_INDEX, indices);
        });
    }

    /** Draws the end sky box: its pipeline with the box's vertices and the 36 indices of its six quads. */
    public void renderEndSky() {
        RenderPipeline pipeline = RenderPipelines.END_SKY;
        GpuBuffer indices = quadIndices(36);
        compile(pipeline);
        draws.add(new Draw(pipeline, this.endSkyBuffer, indices, 36));
    }

    /** The pipeline's shaders are read as the draw compiles them: a missing one fails the draw. */
    private static void compile(RenderPipeline pipeline) {
        ResourceManager resources = Minecraft.getInstance().getResourceManager();
        resources.require("shaders/", pipeline.getVertexShader(), ".vsh");
        resources.require("shaders/", pipeline.getFragmentShader(), ".fsh");
    }

    /** The sky draws since the last clear, in order. */
    public List<Draw> draws() {
        return List.copyOf(draws);
    }

    public void clearDraws() {
        draws.clear();
    }

    @Override
    public void close() {
        endSkyBuffer.close();
        quadIndices.values().forEach(GpuBuffer::close);
    }

    /** One recorded draw call. */
    public record Draw(RenderPipeline pipeline, GpuBuffer vertices, GpuBuffer indices, int indexCount) {
    }
}
