// Stand-in for Fabric's HudElementRegistry: the HUD elements drawn each frame, in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.containsKey(id)) throw new IllegalArgumentException("HUD element already added: " + id);
        ELEMENTS.put(id, element);
    }

    /** The elements in drawing order. */
    public static Map<Identifier, HudElement> elements() {
        return java.util.Collections.unmodifiableMap(ELEMENTS);
    }
}
