// Stand-in for Fabric's KeyMappingHelper: adds a mod's key mapping to the client's options.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MODDED = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        for (KeyMapping known : MODDED) {
            if (known.getName().equals(mapping.getName())) {
                throw new IllegalArgumentException("Key mapping already registered: " + mapping.getName());
            }
        }
        MODDED.add(mapping);
        return mapping;
    }

    /** Every key mapping mods registered, in order. */
    public static List<KeyMapping> registered() {
        return List.copyOf(MODDED);
    }
}
