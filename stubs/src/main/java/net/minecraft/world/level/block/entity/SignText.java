// Stand-in for the host's SignText: the four lines and the dye colour of one side of a sign.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public final class SignText {
    public static final int LINES = 4;

    private final Component[] messages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() {
        this(emptyLines(), DyeColor.BLACK, false);
    }

    public SignText(Component[] messages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages.clone();
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    private static Component[] emptyLines() {
        Component[] lines = new Component[LINES];
        Arrays.fill(lines, Component.empty());
        return lines;
    }

    /**
     * The filtered flag is ignored; the game's class keeps separate filtered lines and returns
     * those when asked.
     */
    public Component getMessage(int line, boolean filtered) {
        return this.messages[line];
    }

    public SignText setMessage(int line, Component message) {
        Component[] copy = this.messages.clone();
        copy[line] = message;
        return new SignText(copy, this.color, this.hasGlowingText);
    }

    public DyeColor getColor() {
        return this.color;
    }

    public SignText setColor(DyeColor color) {
        return color == this.color ? this : new SignText(this.messages, color, this.hasGlowingText);
    }

    public boolean hasGlowingText() {
        return this.hasGlowingText;
    }
}
