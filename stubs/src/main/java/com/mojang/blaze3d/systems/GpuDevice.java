// Stand-in for the game's GpuDevice: makes plain buffer objects; nothing reaches a GPU.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

/**
 * Copies the source's remaining bytes, in its byte order, without moving its position.
 */
public class GpuDevice {
    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        ByteBuffer copy = ByteBuffer.allocate(data.remaining()).order(data.order());
        copy.put(data.duplicate());
        copy.flip();
        GpuBuffer buffer = new GpuBuffer(label.get(), usage, copy);
        return buffer;
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
        return createBuffer(label, usage, ByteBuffer.allocate(Math.toIntExact(size)));
    }
}
