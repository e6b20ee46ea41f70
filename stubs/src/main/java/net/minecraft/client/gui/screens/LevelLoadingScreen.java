// Stand-in for the client's LevelLoadingScreen: shown while the client waits for a new level's terrain.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    private final Reason reason;

    public LevelLoadingScreen(Reason reason) {
        super(Component.translatable("narrator.loading"));
        this.reason = reason;
    }

    public Reason reason() {
        return reason;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws only a black fill and the title, whereas the client's screen also shows loading
        // progress.
        graphics.fill(0, 0, width, height, 0xFF000000);
        graphics.text(font, title, (width - font.width(title)) / 2, height / 2, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public enum Reason {
        NETHER_PORTAL,
        END_PORTAL,
        OTHER
    }
}
