// Stand-in for the host's SlabType: the values of a block-state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

public enum SlabType {
    TOP, BOTTOM, DOUBLE;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return getSerializedName();
    }
}
