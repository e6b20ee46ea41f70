// Stand-in for the game's VertexFormat: the elements of one vertex, their byte offsets and the vertex size.
package com.mojang.blaze3d.vertex;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class VertexFormat {
    private final Map<Element, Integer> offsets = new EnumMap<>(Element.class);
    private final int vertexSize;

    public VertexFormat(List<Element> elements) {
        int offset = 0;
        for (Element element : elements) {
            offsets.put(element, offset);
            offset += element.bytes;
        }
        this.vertexSize = offset;
    }

    public boolean contains(Element element) {
        return offsets.containsKey(element);
    }

    /** The element's byte offset in a vertex, or -1 when the format lacks it. */
    public int getOffset(Element element) {
        return offsets.getOrDefault(element, -1);
    }

    public int getVertexSize() {
        return vertexSize;
    }

    /** Vertex elements with their size in bytes. */
    public enum Element {
        POSITION(12),
        COLOR(4),
        UV0(8),
        UV1(4),
        UV2(4),
        NORMAL(4);

        public final int bytes;

        Element(int bytes) {
            this.bytes = bytes;
        }
    }
}
