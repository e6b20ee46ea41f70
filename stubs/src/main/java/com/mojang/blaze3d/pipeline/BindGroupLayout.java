// Stand-in for the game's BindGroupLayout: the named uniforms and samplers a pipeline binds.
package com.mojang.blaze3d.pipeline;

import java.util.List;

public record BindGroupLayout(String name, List<String> entries) {
}
