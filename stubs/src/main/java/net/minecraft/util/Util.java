// Stand-in for the host's Util: clock and naming helpers.
package net.minecraft.util;

import net.minecraft.resources.Identifier;

public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static long getNanos() {
        return System.nanoTime();
    }

    /** "type.namespace.path" (or "type.unregistered_sadface" for no id). */
    public static String makeDescriptionId(String type, Identifier id) {
        return id == null ? type + ".unregistered_sadface" : id.toLanguageKey(type);
    }
}
