// Stand-in for the host's Style: a text colour and format flags.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only a colour and a set of format flags. The game's Style also carries click and hover
 * events, insertion text and a font, and keeps each format as a three-state Boolean.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final @Nullable Integer color;
    private final Set<ChatFormatting> formats;

    private Style(@Nullable Integer color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /** RGB colour, or null when unset. */
    public @Nullable Integer getColor() {
        return color;
    }

    /** The format flags (bold, italic...) set on this style. */
    public Set<ChatFormatting> getFormats() {
        return java.util.Collections.unmodifiableSet(formats);
    }

    public boolean isEmpty() {
        return color == null && formats.isEmpty();
    }

    public Style withColor(@Nullable Integer rgb) {
        return new Style(rgb, formats);
    }

    public Style withColor(ChatFormatting formatting) {
        return withColor(formatting.getColor());
    }

    private Style with(ChatFormatting format, boolean on) {
        Set<ChatFormatting> next = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        if (on) next.add(format);
        else next.remove(format);
        return new Style(color, next);
    }

    /** A colour replaces the colour; a format is added; RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        return format.isColor() ? withColor(format.getColor()) : with(format, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, formats);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", formats=" + formats + "}";
    }
}
