// Stand-in for the game's PrimitiveTopology: how vertices join into shapes, and how many make one.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    LINES(2),
    TRIANGLES(3),
    QUADS(4);

    public final int primitiveLength;

    PrimitiveTopology(int primitiveLength) {
        this.primitiveLength = primitiveLength;
    }

    /** Indices needed to draw the vertices as triangles (a quad is two). */
    public int indexCount(int vertices) {
        return this == QUADS ? vertices / 4 * 6 : vertices;
    }
}
