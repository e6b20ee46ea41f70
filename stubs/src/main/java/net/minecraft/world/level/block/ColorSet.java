// Stand-in for the host's per-colour block family (carpet, bed, wall banner): one block for each dye colour.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.DyeColor;

public final class ColorSet {
    private final Map<DyeColor, Block> blocks;

    private ColorSet(Map<DyeColor, Block> blocks) {
        this.blocks = blocks;
    }

    /** Makes "<colour>_<suffix>" for every colour, in the order of {@link DyeColor}. */
    static ColorSet of(String suffix, Function<String, Block> maker) {
        Map<DyeColor, Block> blocks = new EnumMap<>(DyeColor.class);
        for (DyeColor color : DyeColor.values()) {
            blocks.put(color, maker.apply(color.name().toLowerCase(Locale.ROOT) + "_" + suffix));
        }
        return new ColorSet(blocks);
    }

    public Block get(DyeColor color) {
        return this.blocks.get(color);
    }

    public Block red() {
        return get(DyeColor.RED);
    }

    public Block blue() {
        return get(DyeColor.BLUE);
    }

    public Block brown() {
        return get(DyeColor.BROWN);
    }

    public Block green() {
        return get(DyeColor.GREEN);
    }

    public Block cyan() {
        return get(DyeColor.CYAN);
    }

    public Block lightGray() {
        return get(DyeColor.LIGHT_GRAY);
    }
}
