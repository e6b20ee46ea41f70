// Stand-in for the game's DefaultVertexFormat: the vertex formats the mod and the stand-in use.
package com.mojang.blaze3d.vertex;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat.Element;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat(List.of(Element.POSITION));
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat(List.of(Element.POSITION, Element.UV0, Element.COLOR));
    public static final VertexFormat NEW_ENTITY = new VertexFormat(
            List.of(Element.POSITION, Element.COLOR, Element.UV0, Element.UV1, Element.UV2, Element.NORMAL));

    private DefaultVertexFormat() {
    }
}
