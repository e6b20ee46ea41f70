package com.fensavo.homesweathome.home;

import java.util.ArrayList;
import java.util.List;

/**
 * The grounds outside the house: a railed balcony on one side and, across a railed
 * bridge on the other, a fenced farm with its stores, water channels, lamps and crop
 * beds. The footprint is what {@link HomeLayout} reserves; this class only decides
 * what goes where inside it.
 */
public final class Outdoors {

    /** The height of the plank decks and the farm floor. */
    private static final int DECK = 1;

    /** Where the deck's rails stand and where things stand upon them. */
    private static final int STAND = DECK + 1;

    /** The row of the house door onto the balcony. */
    private static final int BALCONY_DOOR_Z = 13;

    /** The balcony platform's bounds. */
    private static final int BALCONY_MIN_X = -5;

    /**
     * The balcony covers x -5 to -1 and z 11 to 14, which is 5 by 4 blocks, beside the doorway at
     * x 0, z 13.
     */
    private static final int BALCONY_MAX_X = -1;

    private static final int BALCONY_MIN_Z = 11;

    private static final int BALCONY_MAX_Z = 14;

    /** The bridge's span from the house to the farm gate. */
    public static final int BRIDGE_MIN_X = 19;

    private static final int BRIDGE_MAX_X = 25;

    public static final int BRIDGE_Z = 13;

    /** The garden's outer bounds: the fence sits on its border ring, the farm fills the interior. */
    public static final int FARM_MIN_X = 26;

    public static final int FARM_MAX_X = 43;

    public static final int FARM_MIN_Z = 6;

    public static final int FARM_MAX_Z = 22;

    /** The tillable plain inside the border fence. */
    public static final int FIELD_MIN_X = 31;

    public static final int FIELD_MAX_X = 42;

    public static final int FIELD_MIN_Z = 7;

    public static final int FIELD_MAX_Z = 21;

    /** Where the farmer stands, just inside the gate. */
    public static final int FARMER_X = 29;

    public static final int FARMER_Z = 13;

    private Outdoors() {}

    /** The balcony: a dark-plank platform, rails, lanterns and a seat with a table. */
    static List<HomeLayout.Furnishing> balcony() {
        Plan p = new Plan();
        // The doorway from the house onto the balcony.
        p.put(0, STAND, BALCONY_DOOR_Z, "air");
        // The opening is two blocks tall, at STAND and STAND + 1, so a player can walk through it.
        p.put(0, STAND + 1, BALCONY_DOOR_Z, "air");

        p.rect(BALCONY_MIN_X, BALCONY_MAX_X, BALCONY_MIN_Z, BALCONY_MAX_Z, DECK, "plank_dark");
        // The rail rings the platform, the house side left open.
        p.row(BALCONY_MIN_X, BALCONY_MAX_X, STAND, BALCONY_MIN_Z, "railing");
        p.row(BALCONY_MIN_X, BALCONY_MAX_X, STAND, BALCONY_MAX_Z, "railing");
        // Runs only from MIN_Z + 1 to MAX_Z - 1 because the two rows already cover the corners.
        // This keeps each corner to one entry.
        p.column(BALCONY_MIN_X, STAND, BALCONY_MIN_Z + 1, BALCONY_MAX_Z - 1, "railing");
        // Lanterns on both outer corners of the rail.
        p.put(BALCONY_MIN_X, STAND + 1, BALCONY_MIN_Z, "lantern_standing");
        p.put(BALCONY_MIN_X, STAND + 1, BALCONY_MAX_Z, "lantern_standing");

        // A seat with a table and a fern beside it.
        p.put(BALCONY_MAX_X - 1, STAND, BALCONY_DOOR_Z - 1, "seat_w");
        // Both seats are at x -2, on the door's row and the row before it.
        p.put(BALCONY_MAX_X - 1, STAND, BALCONY_DOOR_Z, "seat_w");
        p.put(BALCONY_MIN_X + 2, STAND, BALCONY_DOOR_Z - 1, "low_table");
        p.put(BALCONY_MIN_X + 2, STAND, BALCONY_DOOR_Z, "potted_fern");

        // Rugs at either end of the seating.
        p.put(BALCONY_MIN_X + 1, STAND, BALCONY_DOOR_Z - 1, "reading_rug");
        p.put(BALCONY_MIN_X + 1, STAND, BALCONY_DOOR_Z, "reading_rug");
        p.put(BALCONY_MAX_X, STAND, BALCONY_DOOR_Z - 1, "reading_rug");
        p.put(BALCONY_MAX_X, STAND, BALCONY_DOOR_Z, "reading_rug");
        return p.done();
    }

    /** The bridge and the whole farm: soil and water channels, crops, stores and lamps. */
    static List<HomeLayout.Furnishing> farm() {
        Plan p = new Plan();
        // The doorway from the house onto the bridge.
        p.put(BRIDGE_MIN_X - 1, STAND, BRIDGE_Z, "air");
        p.put(BRIDGE_MIN_X - 1, STAND + 1, BRIDGE_Z, "air");

        // The bridge: a railed plank walk out to the farm gate.
        p.rect(BRIDGE_MIN_X, BRIDGE_MAX_X, BALCONY_MIN_Z + 1, BALCONY_MAX_Z, DECK, "plank_dark");
        p.row(BRIDGE_MIN_X, BRIDGE_MAX_X, STAND, BRIDGE_Z - 1, "railing");
        p.row(BRIDGE_MIN_X, BRIDGE_MAX_X, STAND, BRIDGE_Z + 1, "railing");

        // A stone bed under the whole farm.
        p.rect(FARM_MIN_X, FARM_MAX_X, FARM_MIN_Z, FARM_MAX_Z, 0, "stone_counter");

        // The steps use separate heights or separate blocks, so no position is listed twice. Their
        // order only sets the order of the manifest.
        layGround(p);
        railTheEdges(p);
        buildStores(p);
        plant(p);
        return p.done();
    }

    /** Lays the farm floor: walkway, channels, lamps and soil. */
    private static void layGround(Plan p) {
        for (int x = FARM_MIN_X; x <= FARM_MAX_X; x++) {
            for (int z = FARM_MIN_Z; z <= FARM_MAX_Z; z++) {
                p.put(x, DECK, z, groundAt(x, z));
            }
        }
    }

    /** What a block of the {@link #layGround} floor is: border, channel, lamp or soil. */
    private static String groundAt(int x, int z) {
        // Outside the field the floor is plank walkway.
        if (!inField(x, z)) {
            // The walkway is x 26 to 30 on the gate side, plus x 43 and the rows z 6 and z 22.
            return "plank_dark";
        }
        if (isChannel(x)) {
            return "water";
        }
        return isLamp(x, z) ? "glowstone" : "farmland";
    }

    /** The tillable interior of the fenced garden. */
    static boolean inField(int x, int z) {
        return x >= FIELD_MIN_X && x <= FIELD_MAX_X && z >= FIELD_MIN_Z && z <= FIELD_MAX_Z;
    }

    /** The three water channels running the field's length. */
    private static boolean isChannel(int x) {
        // The channels are four columns apart, so every field column is within two blocks of
        // water. For example, x 31 is two from 33 and x 42 is one from 41.
        return x == 33 || x == 37 || x == 41;
    }

    /** The glowstone lamps set in a grid through the field. */
    private static boolean isLamp(int x, int z) {
        // There are 12 lamps. They sit on x 31, 35 and 39, none of which is a channel, and on z 8,
        // 12, 16 and 20.
        return (x == 31 || x == 35 || x == 39) && (z == 8 || z == 12 || z == 16 || z == 20);
    }

    /** Rails round the farm's border, a gate where the bridge arrives and a lantern on each corner. */
    private static void railTheEdges(Plan p) {
        for (int x = FARM_MIN_X; x <= FARM_MAX_X; x++) {
            p.put(x, STAND, FARM_MIN_Z, "railing");
            p.put(x, STAND, FARM_MAX_Z, "railing");
        }
        for (int z = FARM_MIN_Z + 1; z <= FARM_MAX_Z - 1; z++) {
            // Skips the gate row so the gate below is the only entry at that spot.
            if (z != BRIDGE_Z) {
                p.put(FARM_MIN_X, STAND, z, "railing");
            }
            p.put(FARM_MAX_X, STAND, z, "railing");
        }
        // The gate stands where the bridge meets the fence.
        p.put(FARM_MIN_X, STAND, BRIDGE_Z, "farm_gate");

        // Lanterns on the four corners.
        int[][] corners = {
            {FARM_MIN_X, FARM_MIN_Z}, {FARM_MIN_X, FARM_MAX_Z}, {FARM_MAX_X, FARM_MIN_Z}, {FARM_MAX_X, FARM_MAX_Z}
        };
        for (int[] c : corners) {
            p.put(c[0], STAND + 1, c[1], "lantern_standing");
        }
    }

    /**
     * The stores inside the gate: a row of barrels with a composter, chests and
     * lanterns at either end, and a rug where the bridge comes in.
     */
    private static void buildStores(Plan p) {
        final int entryX = FARM_MIN_X + 1;
        // Barrels line the fence, leaving the gate clear and a spot for the composter.
        for (int z = FARM_MIN_Z + 1; z <= FARM_MAX_Z - 1; z++) {
            // Skips z 13, the gate, and z 11, which is kept for the composter. That leaves 13
            // barrels from z 7 to 21.
            if (z == BRIDGE_Z || z == BRIDGE_Z - 2) {
                continue;
            }
            p.put(entryX, STAND, z, "barrel");
        }
        p.put(entryX, STAND, BRIDGE_Z - 2, "composter");

        // Chests and lanterns at both ends.
        p.put(entryX + 1, STAND, FARM_MIN_Z + 1, "chest_south");
        p.put(entryX + 1, STAND, FARM_MIN_Z + 2, "chest_south");
        p.put(entryX + 1, STAND, FARM_MAX_Z - 1, "chest_north");
        p.put(entryX + 1, STAND, FARM_MAX_Z - 2, "chest_north");
        p.put(entryX + 2, STAND, FARM_MIN_Z + 1, "lantern_standing");
        p.put(entryX + 2, STAND, FARM_MAX_Z - 1, "lantern_standing");

        // A rug inside the gate.
        p.rect(entryX + 1, entryX + 3, BRIDGE_Z - 1, BRIDGE_Z + 1, STAND, "entry_rug");
    }

    /** Stands a crop on every bed. */
    private static void plant(Plan p) {
        for (HomeLayout.Furnishing bed : beds()) {
            // Each crop stands at STAND, directly on the DECK-level farmland that layGround lays
            // at the same x and z.
            p.put(bed.x(), STAND, bed.z(), bed.key());
        }
    }

    /** Every crop bed in the field: each tillable block that is neither channel nor lamp. */
    public static List<HomeLayout.Furnishing> beds() {
        // The field has 12 columns. Taking away 3 channels leaves 9, times 15 rows gives 135, and
        // taking away 12 lamps leaves 123 beds. The returned list cannot be changed.
        List<HomeLayout.Furnishing> out = new ArrayList<>();
        for (int x = FIELD_MIN_X; x <= FIELD_MAX_X; x++) {
            if (isChannel(x)) {
                continue;
            }
            for (int z = FIELD_MIN_Z; z <= FIELD_MAX_Z; z++) {
                if (isLamp(x, z)) {
                    continue;
                }
                out.add(new HomeLayout.Furnishing(x, STAND, z, cropFor(x)));
            }
        }
        return List.copyOf(out);
    }

    /** Crops in bands three columns wide: wheat, carrots, potatoes, beetroots. */
    private static String cropFor(int x) {
        // The field is exactly 12 wide, so it holds one cycle. For example, x 31 gives 0 (wheat),
        // x 34 gives 3 (carrots), x 39 gives 8 (potatoes) and x 42 gives 11 (beetroots).
        int cycle = Math.floorMod(x - FIELD_MIN_X, 12);
        return switch (cycle / 3) {
            case 0 -> "wheat";
            case 1 -> "carrots";
            case 2 -> "potatoes";
            default -> "beetroots";
        };
    }
}
