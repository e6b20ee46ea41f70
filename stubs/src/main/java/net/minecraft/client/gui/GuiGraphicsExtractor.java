// Stand-in for the client's GuiGraphicsExtractor: records what a frame's GUI draws (fills, text, items) so it can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final List<Drawn> drawn = new ArrayList<>();
    /** The current translation (x, y) and the saved ones below it. */
    private final java.util.ArrayDeque<int[]> offsets = new java.util.ArrayDeque<>();
    private int offsetX;
    private int offsetY;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** Moves everything drawn until the matching popOffset by (dx, dy). */
    public void pushOffset(int dx, int dy) {
        offsets.push(new int[]{offsetX, offsetY});
        offsetX += dx;
        offsetY += dy;
    }

    public void popOffset() {
        int[] saved = offsets.pop();
        offsetX = saved[0];
        offsetY = saved[1];
    }

    private void record(Kind kind, int x1, int y1, int x2, int y2, int color, @Nullable String text, ItemStack item) {
        drawn.add(new Drawn(kind, x1 + offsetX, y1 + offsetY, x2 + offsetX, y2 + offsetY, color, text, item));
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record(Kind.FILL, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2),
                color, null, ItemStack.EMPTY);
    }

    /** A one-pixel frame of the given size. */
    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record(Kind.TEXT, x, y, x + font.width(text), y + font.lineHeight, color, text, ItemStack.EMPTY);
    }

    /** Text broken into lines no wider than the given width, one line height apart. */
    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color, boolean shadow) {
        for (String line : font.split(text.getString(), width)) {
            text(font, line, x, y, color, shadow);
            y += font.lineHeight;
        }
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        record(Kind.ITEM, x, y, x + 16, y + 16, -1, null, stack.copy());
    }

    /** The count (and other decorations) drawn over an item in a slot. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        itemCount(font, stack, x, y, null);
    }

    /** Draws the stack's count at the slot's bottom right; a given text replaces the number. */
    private void itemCount(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (stack.getCount() == 1 && text == null) return;
        String shown = text == null ? String.valueOf(stack.getCount()) : text;
        text(font, shown, x + 17 - font.width(shown), y + 9, 0xFFFFFFFF, true);
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        record(Kind.TOOLTIP, x, y, x + font.width(text), y + font.lineHeight, -1, text.getString(),
                ItemStack.EMPTY);
    }

    public List<Drawn> drawn() {
        return List.copyOf(drawn);
    }

    /** Every text drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind == Kind.TEXT).map(Drawn::text).toList();
    }

    public enum Kind { FILL, TEXT, ITEM, TOOLTIP }

    /** One recorded draw: its box, colour, text (for TEXT/TOOLTIP) and item (for ITEM). */
    public record Drawn(Kind kind, int x, int y, int x2, int y2, int color, @Nullable String text, ItemStack item) {
    }
}
