package com.fensavo.homesweathome.home;

import java.util.List;

/**
 * A named sky: its id, the texture name it is drawn from, its coin price, and
 * whether it can only be earned rather than bought.
 */
public record Sky(
        String id,
        String texture,
        int coinCost,
        boolean earned) {
    /**
     * Skies made this way are bought, not earned.
     */
    public Sky(String id, String texture, int coinCost) {
        this(id, texture, coinCost, false);
    }

    public String translationKey() {
        // For example, "sky.homesweathome.aurora". The description key below adds ".desc".
        return "sky.homesweathome." + id;
    }

    /** The translation key of the sky's description. */
    public String descriptionKey() {
        return "sky.homesweathome." + id + ".desc";
    }

    /** The default sky, free of charge. */
    public static final Sky GALAXY = new Sky("galaxy", "galaxy_sky", 0);

    public static final Sky AURORA = new Sky("aurora", "aurora_sky", 150);
    public static final Sky EMBER = new Sky("ember", "ember_sky", 150);
    public static final Sky DAWN = new Sky("dawn", "dawn_sky", 150);
    public static final Sky ABYSS = new Sky("abyss", "abyss_sky", 150);

    /** A sky that is earned, never bought. */
    public static final Sky SANCTUM = new Sky("sanctum", "sanctum_sky", 0, true);

    /** Every sky, in order. */
    public static final List<Sky> ALL = List.of(GALAXY, AURORA, EMBER, DAWN, ABYSS, SANCTUM);

    /**
     * A null or unknown id matches nothing and falls back to GALAXY, so this never returns null.
     */
    public static Sky byId(String id) {
        for (Sky s : ALL) {
            if (s.id().equals(id)) {
                return s;
            }
        }
        return GALAXY;
    }
}
