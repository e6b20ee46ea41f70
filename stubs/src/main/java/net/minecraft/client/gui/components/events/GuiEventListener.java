// Stand-in for the client's GuiEventListener: something on a screen that takes clicks and focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    void setFocused(boolean focused);

    boolean isFocused();
}
