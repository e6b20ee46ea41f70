// Stand-in for the game's BufferBuilder: writes vertices, element by element, into a byte buffer in the format's layout.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.vertex.VertexFormat.Element;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.Nullable;

/**
 * Each addVertex reserves one whole vertex, and the setters after it write into that vertex at the
 * format's offsets, silently skipping any element the format lacks. Unlike the game's builder,
 * nothing checks that every element was set before the next vertex starts. build copies the bytes
 * written so far, can be called more than once, and gives null when no vertex was added.
 */
public class BufferBuilder implements VertexConsumer {
    private final ByteBufferBuilder storage;
    private final PrimitiveTopology topology;
    private final VertexFormat format;
    private int vertexStart = -1;
    private int vertices;

    public BufferBuilder(ByteBufferBuilder storage, PrimitiveTopology topology, VertexFormat format) {
        this.storage = storage;
        this.topology = topology;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertexStart = storage.reserve(format.getVertexSize());
        vertices++;
        int at = at(Element.POSITION);
        if (at >= 0) storage.buffer().putFloat(at, x).putFloat(at + 4, y).putFloat(at + 8, z);
        return this;
    }

    /** Where the element goes in the current vertex, or -1 when the format lacks it. */
    private int at(Element element) {
        if (vertexStart < 0) throw new IllegalStateException("No vertex started");
        int offset = format.getOffset(element);
        return offset < 0 ? -1 : vertexStart + offset;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        int at = at(Element.COLOR);
        // Stored as red, green, blue, alpha bytes.
        if (at >= 0) {
            storage.buffer().put(at, (byte) (argb >> 16)).put(at + 1, (byte) (argb >> 8))
                    .put(at + 2, (byte) argb).put(at + 3, (byte) (argb >>> 24));
        }
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        int at = at(Element.UV0);
        if (at >= 0) storage.buffer().putFloat(at, u).putFloat(at + 4, v);
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int packedOverlay) {
        int at = at(Element.UV1);
        if (at >= 0) storage.buffer().putShort(at, (short) (packedOverlay & 0xFFFF)).putShort(at + 2, (short) (packedOverlay >> 16));
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        int at = at(Element.UV2);
        if (at >= 0) storage.buffer().putShort(at, (short) (packedLight & 0xFFFF)).putShort(at + 2, (short) (packedLight >> 16));
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        int at = at(Element.NORMAL);
        if (at >= 0) {
            storage.buffer().put(at, (byte) (x * 127)).put(at + 1, (byte) (y * 127)).put(at + 2, (byte) (z * 127));
        }
        return this;
    }

    @Nullable
    public MeshData build() {
        if (vertices == 0) return null;
        ByteBuffer bytes = storage.written();
        return new MeshData(bytes, new MeshData.DrawState(format, vertices, topology.indexCount(vertices), topology));
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
        return mesh;
    }
}
