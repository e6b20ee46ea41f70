// Stand-in for the host's TooltipDisplay: whether an item's tooltip is shown (always, here).
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
