/*
 * Holds the registry key of the pocket dimension, which the chunk-tracking mixin and PocketLight
 * compare against a level's dimension.
 */
package com.fensavo.homesweathome.pocket;

import com.fensavo.homesweathome.HomeSweatHome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The shared pocket dimension. */
public final class PocketDimension {

    public static final ResourceKey<Level> LEVEL =
            ResourceKey.create(Registries.DIMENSION, HomeSweatHome.id("pocket"));

    private PocketDimension() {
    }
}
