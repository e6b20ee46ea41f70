// Stand-in for the game's ByteBufferBuilder: a growable little-endian byte buffer for vertex data.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferBuilder implements AutoCloseable {
    private ByteBuffer buffer;
    private boolean closed;

    public ByteBufferBuilder(int capacity) {
        buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static ByteBufferBuilder exactlySized(int capacity) {
        return new ByteBufferBuilder(capacity);
    }

    /** Reserves bytes at the end and returns their offset. */
    int reserve(int bytes) {
        if (closed) throw new IllegalStateException("Buffer closed");
        int at = buffer.position();
        if (at + bytes > buffer.capacity()) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(at + bytes, buffer.capacity() * 2)).order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        buffer.position(at + bytes);
        return at;
    }

    ByteBuffer buffer() {
        return buffer;
    }

    /** A copy of the bytes written so far. */
    ByteBuffer written() {
        ByteBuffer copy = ByteBuffer.allocate(buffer.position()).order(ByteOrder.LITTLE_ENDIAN);
        copy.put(0, buffer, 0, buffer.position());
        return copy;
    }

    public int capacity() {
        return buffer.capacity();
    }

    @Override
    public void close() {
        closed = true;
    }
}
