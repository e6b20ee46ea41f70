package com.fensavo.homesweathome.client.mixin;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Stack counts show abbreviated once they reach the threshold: 12500 reads
 * `12.5k`, 12300000 reads `12.3M`. Counts with their own text are left as
 * they are. */
@Mixin(GuiGraphicsExtractor.class)
public class ItemCountMixin {
    /**
     * Counts below this use vanilla's plain number.
     */
    private static final int THRESHOLD = 10_000;

    @ModifyVariable(
        method = "itemCount", at = @At("HEAD"),
        argsOnly = true, ordinal = 0
    )
    private String homesweathome$abbreviateBigCounts(
        String countText, Font font, ItemStack stack
    ) {
        // A non-null countText was supplied by the caller and is kept as given.
        if (countText == null && stack.getCount() >= THRESHOLD)
            return abbreviate(stack.getCount());
        return countText;
    }

    /** Lowercase k, uppercase M and B: one decimal below 100, whole numbers
     * from 100 up. */
    private static String abbreviate(int count) {
        // Examples: 10000 reads 10.0k, 150000 reads 150k, 999999 reads 1000k, and
        // Integer.MAX_VALUE reads 2.1B.
        if (count >= 1_000_000_000)
            return round(count / 1_000_000_000D) + "B";
        if (count >= 1_000_000)
            return round(count / 1_000_000D) + "M";
        return round(count / 1_000D) + "k";
    }

    private static String round(double value) {
        // Below 100 once rounded to one decimal, the value keeps that decimal, so 10 prints as
        // 10.0 and 99.96 as 100.
        return Math.round(value * 10) >= 1000
            ? String.valueOf(Math.round(value))
            : String.valueOf(Math.round(value * 10) / 10.0);
    }
}
