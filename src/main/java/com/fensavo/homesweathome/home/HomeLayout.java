/*
 * Describes the house shell as twelve stacked character grids. SHELL[0] is the foundation and
 * SHELL[11] is the ceiling, and each grid has 15 rows along z of 19 characters along x. The public
 * constants name coordinates that the grids encode, such as the door column, the loft span and the
 * chimney columns, so grids and constants must be edited together. planIndex picks one of several
 * plans from a plot id, and the same id always gives the same plan.
 */
package com.fensavo.homesweathome.home;

/**
 * The house shell and its key coordinates. The shell is a stack of layers
 * from the foundation up; each layer has one row per z and one character per x.
 */
public final class HomeLayout {
    /** The plan's footprint. */
    public static final int WIDTH = 19;
    /**
     * Every layer has exactly DEPTH row strings and every string is WIDTH characters long, so x
     * runs 0..18 with walls at 0 and 18, and z runs 0..14 with the front at 0.
     */
    public static final int DEPTH = 15;
    /**
     * FLOOR_Y, LOFT_FLOOR_Y and CEILING_Y are indices into SHELL: GROUND_FLOOR is SHELL[1],
     * LOFT_FLOOR is SHELL[6] and CEILING is SHELL[11].
     */
    public static final int FLOOR_Y = 1;
    /**
     * Matches the 'D' in WALL_SILL (SHELL[2], which is DOOR_Y) and the 'd' in WALL_GROUND_LOW
     * (SHELL[3]), both at x=9 of the front row z=0; WALL_GROUND_HIGH has plain '#' there.
     */
    public static final int DOOR_X = 9;
    public static final int DOOR_Y = 2;
    public static final int DOOR_Z = 0;
    public static final int ARRIVAL_Z = 2;
    public static final int LOFT_FLOOR_Y = 6;
    /**
     * Rows z=1 through z=7 of LOFT_FLOOR hold the 'l' cells; rows 8 to 13 stay open, so the space
     * behind the loft rises from the ground floor to the ceiling.
     */
    public static final int LOFT_MAX_Z = 7;
    public static final int CEILING_Y = 11;  // hall ceiling
    public static final int ROOF_RUN = 7;
    /**
     * Columns 8 to 10 are the 'K' cells in the back row z=14 of every layer from WALL_SILL up to
     * CEILING.
     */
    public static final int CHIMNEY_MIN_X = 8;
    public static final int CHIMNEY_MAX_X = 10;
    /**
     * The last interior row, directly in front of the K cells in the back wall.
     */
    public static final int HEARTH_Z = 13;
    /** The loft stair: its column, its bottom step and how many steps it has. */
    public static final int STAIR_X = 17;
    /**
     * x=17 is the easternmost interior column, beside the east wall at x=18.
     */
    public static final int STAIR_BOTTOM_Z = 12;
    public static final int STAIR_STEPS = 5;

    private HomeLayout() {}

    /** A furnishing key placed at a plan position. */
    public record Furnishing(int x, int y, int z, String key) {}

    /** Picks which of planCount plans a plot uses; the same plot id always
     * gives the same plan. */
    public static int planIndex(int plotId, int planCount) {
        // The int multiply wraps on overflow. That wrap, followed by the xor of high bits into low
        // bits and a second multiply, spreads neighbouring plot ids across the range instead of
        // cycling through plans in order.
        int hash = plotId * 0x9E3779B9;
        hash ^= hash >>> 15;
        hash *= 0x85EBCA6B;
        hash ^= hash >>> 13;
        // floorMod keeps the result in 0..planCount-1 even when hash is negative, and throws
        // ArithmeticException when planCount is 0. Example: plotId 0 gives hash 0 and so plan 0
        // for any count.
        return Math.floorMod(hash, planCount);
    }

    /**
     * A solid bed under the whole footprint: every cell is 'S'.
     */
    private static final String[] FOUNDATION = {
            "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS",
            "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS",
            "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS",
            "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS", "SSSSSSSSSSSSSSSSSSS"
    };

    /**
     * 'L' at the four corners, 'B' round the rest of the edge, and 'F' across the interior.
     */
    private static final String[] GROUND_FLOOR = {
            "LBBBBBBBBBBBBBBBBBL", // z=0 (front)
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "BFFFFFFFFFFFFFFFFFB",
            "LBBBBBBBBBBBBBBBBBL"
    };

    /**
     * The side rows set the wall rhythm reused by every layer up to WALL_UPPER_HEAD: 'J' at z 1,
     * 5, 8 and 12, three-cell runs at z 2-4 and 9-11, and '#' at z 6, 7 and 13. The front row
     * follows the same rhythm along x.
     */
    private static final String[] WALL_SILL = {
            "LJwwwJ###D###JwwwJL", // z=0 (front)
            "J.................J",
            "w.................w",
            "w.................w",
            "w.................w",
            "J.................J",
            "#.................#",
            "#.................#",
            "J.................J",
            "w.................w",
            "w.................w",
            "w.................w",
            "J.................J",
            "#.................#",
            "LJwwwJ##KKK##JwwwJL"
    };

    /**
     * The same ring as WALL_SILL with 'G' in place of every 'w', plus the 'd' at the door column.
     */
    private static final String[] WALL_GROUND_LOW = {
            "LJGGGJ###d###JGGGJL", // z=0 (front)
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "#.................#",
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "LJGGGJ##KKK##JGGGJL"
    };

    /**
     * Identical to WALL_GROUND_LOW except that the front row is solid '#' across x 6 to 12, so the
     * door spans only y 2 and 3.
     */
    private static final String[] WALL_GROUND_HIGH = {
            "LJGGGJ#######JGGGJL", // z=0 (front)
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "#.................#",
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "LJGGGJ##KKK##JGGGJL"
    };

    /**
     * 'w' returns in the front row and the side runs at z 2-4, while the side runs at z 9-11 and
     * the back row keep 'G'.
     */
    private static final String[] WALL_GROUND_HEAD = {
            "LJwwwJ#######JwwwJL", // z=0 (front)
            "J.................J",
            "w.................w",
            "w.................w",
            "w.................w",
            "J.................J",
            "#.................#",
            "#.................#",
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "LJGGGJ##KKK##JGGGJL"
    };

    /**
     * The wall ring matches WALL_GROUND_HEAD cell for cell; only interior rows z 1 to 7 change
     * from '.' to 'l'.
     */
    private static final String[] LOFT_FLOOR = {
            "LJwwwJ#######JwwwJL", // z=0 (front)
            "JlllllllllllllllllJ",
            "wlllllllllllllllllw",
            "wlllllllllllllllllw",
            "wlllllllllllllllllw",
            "JlllllllllllllllllJ",
            "#lllllllllllllllll#",
            "#lllllllllllllllll#",
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "LJGGGJ##KKK##JGGGJL"
    };

    /**
     * The same rows as WALL_GROUND_HIGH.
     */
    private static final String[] WALL_UPPER_LOW = {
            "LJGGGJ#######JGGGJL", // z=0 (front)
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "#.................#",
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "LJGGGJ##KKK##JGGGJL"
    };

    private static final String[] WALL_UPPER_HIGH = {
            "LJGGGJ#######JGGGJL", // z=0 (front)
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "#.................#",
            "J.................J",
            "G.................G",
            "G.................G",
            "G.................G",
            "J.................J",
            "#.................#",
            "LJGGGJ##KKK##JGGGJL"
    };

    /**
     * Unlike WALL_GROUND_HEAD, every window run uses 'w', including the side runs at z 9-11 and
     * the back row.
     */
    private static final String[] WALL_UPPER_HEAD = {
            "LJwwwJ#######JwwwJL", // z=0 (front)
            "J.................J",
            "w.................w",
            "w.................w",
            "w.................w",
            "J.................J",
            "#.................#",
            "#.................#",
            "J.................J",
            "w.................w",
            "w.................w",
            "w.................w",
            "J.................J",
            "#.................#",
            "LJwwwJ##KKK##JwwwJL"
    };

    /**
     * A plain '#' ring; only the corners and the K cells differ.
     */
    private static final String[] WALL_HEADER = {
            "L#################L", // z=0 (front)
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "#.................#",
            "L#######KKK#######L"
    };

    // Ceiling at y=11.
    private static final String[] CEILING = {
            "TTTTTTTTTTTTTTTTTTT", // z=0 (front)
            "TCCCCCCCCCCCCCCCCCT",
            "TCCCCCCCCCCCCCCCCCT",
            "T-----------------T",
            "TCCCCCCCCCCCCCCCCCT",
            "TCCCCCCCCCCCCCCCCCT",
            "TCCCCCCCCCCCCCCCCCT",
            "T-----------------T",
            "TCCCCCCCCCCCCCCCCCT",
            "TCCCCCCCCCCCCCCCCCT",
            "TCCCCCCCCCCCCCCCCCT",
            "T-----------------T",
            "TCCCCCCCCCCCCCCCCCT",
            "TCCCCCCCCCCCCCCCCCT",
            "TTTTTTTTKKKTTTTTTTT"
    };

    /**
     * Array order is height order, so SHELL[y] is the layer at height y. Inserting or removing a
     * layer shifts every y-based constant above it out of step with the grids.
     */
    public static final String[][] SHELL = {FOUNDATION, GROUND_FLOOR, WALL_SILL, WALL_GROUND_LOW,
            WALL_GROUND_HIGH, WALL_GROUND_HEAD, LOFT_FLOOR,
            WALL_UPPER_LOW, WALL_UPPER_HIGH, WALL_UPPER_HEAD,
            WALL_HEADER, CEILING};
}
