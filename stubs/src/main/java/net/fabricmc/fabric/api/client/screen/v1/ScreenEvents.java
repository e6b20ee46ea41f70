// Stand-in for Fabric's ScreenEvents: after a screen's init, and per-screen events after it is drawn.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = Event.of(list -> (client, screen, width, height) -> {
        for (AfterInit l : list) l.afterInit(client, screen, width, height);
    });

    private ScreenEvents() {
    }

    /** The screen's own after-draw event; it lives as long as the screen's current init. */
    public static Event<AfterExtract> afterExtract(Screen screen) {
        return screen.afterExtractEvent();
    }

    public static Event<AfterExtract> createAfterExtract() {
        return Event.of(list -> (screen, graphics, mouseX, mouseY, delta) -> {
            for (AfterExtract l : list) l.afterExtract(screen, graphics, mouseX, mouseY, delta);
        });
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
