// Stand-in for the client's RenderPipelines: the known pipelines by location, including the end sky's.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.BindGroupLayout;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * Holds only the end sky pipeline, where the game's class defines many (terrain, entities, GUI and
 * more).
 */
public final class RenderPipelines {
    private static final Map<Identifier, RenderPipeline> PIPELINES = new LinkedHashMap<>();

    public static final RenderPipeline END_SKY = register(RenderPipeline.builder()
            .withLocation(Identifier.withDefaultNamespace("pipeline/end_sky"))
            .withVertexShader(Identifier.withDefaultNamespace("core/position_tex_color"))
            .withFragmentShader(Identifier.withDefaultNamespace("core/position_tex_color"))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withDepthStencilState(Optional.of(DepthStencilState.NO_WRITE))
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withBindGroupLayout(new BindGroupLayout("matrices", List.of("DynamicTransforms", "Projection")))
            .withBindGroupLayout(new BindGroupLayout("sampler", List.of("Sampler0")))
            .build());

    private RenderPipelines() {
    }

    public static RenderPipeline register(RenderPipeline pipeline) {
        if (PIPELINES.putIfAbsent(pipeline.getLocation(), pipeline) != null) {
            throw new IllegalArgumentException("Pipeline already registered: " + pipeline.getLocation());
        }
        return pipeline;
    }

    public static Map<Identifier, RenderPipeline> all() {
        return java.util.Collections.unmodifiableMap(PIPELINES);
    }
}
