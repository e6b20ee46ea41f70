package com.fensavo.homesweathome.home;

import java.util.ArrayList;
import java.util.List;

/**
 * A furnishing manifest under construction: a list that can only be added to and
 * then finished. Append order is the manifest order.
 */
final class Plan {
    /**
     * Duplicates are kept as given. Which one lands is up to the placer.
     */
    private final List<HomeLayout.Furnishing> out = new ArrayList<>();

    void put(int x, int y, int z, String key) {
        out.add(new HomeLayout.Furnishing(x, y, z, key));
    }

    /** A run of furnishings along x at one y and z, endpoints inclusive. */
    void row(int fromX, int toX, int y, int z, String key) {
        // If fromX is greater than toX, nothing is added.
        for (int x = fromX; x <= toX; x++) {
            put(x, y, z, key);
        }
    }

    /** A run of furnishings along z at one x and y, endpoints inclusive. */
    void column(int x, int y, int fromZ, int toZ, String key) {
        for (int z = fromZ; z <= toZ; z++) {
            put(x, y, z, key);
        }
    }

    /** A flat field of one block at a height, endpoints inclusive on both axes. */
    void rect(int fromX, int toX, int fromZ, int toZ, int y, String key) {
        // The loop runs x-major, which gives (toX - fromX + 1) * (toZ - fromZ + 1) entries. For
        // example, the balcony gives 5 * 4 = 20.
        for (int x = fromX; x <= toX; x++) {
            for (int z = fromZ; z <= toZ; z++) {
                put(x, y, z, key);
            }
        }
    }

    List<HomeLayout.Furnishing> done() {
        // This is a snapshot that cannot be changed. Later puts do not affect it.
        return List.copyOf(out);
    }
}
