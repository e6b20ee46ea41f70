// Stand-in for the game's DepthStencilState: whether a pipeline tests and writes depth.
package com.mojang.blaze3d.pipeline;

public record DepthStencilState(boolean depthTest, boolean depthWrite) {
    public static final DepthStencilState DEFAULT = new DepthStencilState(true, true);
    public static final DepthStencilState NO_WRITE = new DepthStencilState(true, false);
}
