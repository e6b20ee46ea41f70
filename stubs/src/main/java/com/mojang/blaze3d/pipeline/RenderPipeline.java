// Stand-in for the game's RenderPipeline: a plain description of a pipeline; the builder takes every setting, only the location, shaders, depth-stencil state and bind groups are kept.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * build checks only the location, so either shader may stay null. The depth-stencil state starts
 * as DEFAULT, and an empty Optional reads back as null. Bind-group layouts are copied into an
 * unmodifiable list at build, so adding more to the builder afterwards leaves pipelines already
 * built unchanged.
 */
public final class RenderPipeline {
    private final Identifier location;
    private final Identifier vertexShader;
    private final Identifier fragmentShader;
    @Nullable
    private final DepthStencilState depthStencilState;
    private final List<BindGroupLayout> bindGroupLayouts;

    private RenderPipeline(Builder builder) {
        this.location = builder.location;
        this.vertexShader = builder.vertexShader;
        this.fragmentShader = builder.fragmentShader;
        this.depthStencilState = builder.depthStencilState.orElse(null);
        this.bindGroupLayouts = List.copyOf(builder.bindGroupLayouts);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Identifier getLocation() {
        return location;
    }

    public Identifier getVertexShader() {
        return vertexShader;
    }

    public Identifier getFragmentShader() {
        return fragmentShader;
    }

    @Nullable
    public DepthStencilState getDepthStencilState() {
        return depthStencilState;
    }

    public List<BindGroupLayout> getBindGroupLayouts() {
        return bindGroupLayouts;
    }

    @Override
    public String toString() {
        return "RenderPipeline[" + location + "]";
    }

    public static final class Builder {
        private Identifier location;
        private Identifier vertexShader;
        private Identifier fragmentShader;
        private Optional<DepthStencilState> depthStencilState = Optional.of(DepthStencilState.DEFAULT);
        private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(Identifier shader) {
            this.vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(Identifier shader) {
            this.fragmentShader = shader;
            return this;
        }

        public Builder withVertexBinding(int binding, VertexFormat format) {
            return this;
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            return this;
        }

        public Builder withDepthStencilState(Optional<DepthStencilState> state) {
            this.depthStencilState = state;
            return this;
        }

        public Builder withCull(boolean cull) {
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            return this;
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            bindGroupLayouts.add(layout);
            return this;
        }

        public RenderPipeline build() {
            if (location == null) throw new IllegalStateException("A pipeline needs a location");
            return new RenderPipeline(this);
        }
    }
}
