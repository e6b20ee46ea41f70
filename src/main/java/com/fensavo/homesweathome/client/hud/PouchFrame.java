package com.fensavo.homesweathome.client.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** The visible pouch's well: a sunken square framing its one slot in the
 * inventory, so the slot reads as a place things go rather than standing
 * alone. */
public final class PouchFrame {
    private static final int SHADOW = 0xFF373737;
    private static final int HIGHLIGHT = 0xFFFFFFFF;
    private static final int WELL = 0xFF8B8B8B;

    private PouchFrame() {
    }

    public static void draw(GuiGraphicsExtractor graphics) {
        // Top-left of the pouch slot's 16-pixel area; move this with the slot.
        int x = 77;
        int y = 44;
        // Later fills paint over earlier ones: dark top and left edges, light right and bottom
        // edges, grey centre.
        graphics.fill(x - 1, y - 1, x + 17, y + 17, SHADOW);
        graphics.fill(x, y, x + 17, y + 17, HIGHLIGHT);
        graphics.fill(x, y, x + 16, y + 16, WELL);
    }
}
