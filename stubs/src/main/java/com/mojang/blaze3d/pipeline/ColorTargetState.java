// Stand-in for the game's ColorTargetState: a pipeline's colour output and its blending.
package com.mojang.blaze3d.pipeline;

import java.util.Optional;

public record ColorTargetState(Optional<BlendFunction> blendFunction) {
    public ColorTargetState(BlendFunction blendFunction) {
        this(Optional.of(blendFunction));
    }
}
