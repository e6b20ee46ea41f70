package com.fensavo.homesweathome.home;

import java.util.List;

/**
 * The additions a player can buy for their house, each with its coin cost and
 * the furnishings it places.
 */
public final class HomeFurnishings {

    /** Furnishing heights of the ground floor and the loft. */
    public static final int GROUND = 2;
    /**
     * GROUND is layer 2, just above the floor at y 1. LOFT is 7, just above the loft floor at
     * LOFT_FLOOR_Y 6.
     */
    public static final int LOFT = 7;

    private HomeFurnishings() {}

    /** The ground-floor furnishing plan. */
    static List<HomeLayout.Furnishing> groundFloor() {
        // Positions use HomeLayout's plan frame, where x 1..17 and z 1..13 lie inside the walls.
        Plan plan = new Plan();
        // The mat inside the door.
        plan.rect(8, 10, 1, 3, 2, "entry_rug");

        // Storage along the front wall.
        plan.put(2, 2, 1, "chest_south");
        plan.put(3, 2, 1, "chest_south");
        plan.put(15, 2, 1, "chest_south");
        plan.put(16, 2, 1, "chest_south");
        // Barrels with a light on top either side of the entry.
        plan.put(6, 2, 1, "barrel");
        // These sit at x 6 and 12, the partition columns, in row z 1, just ahead of the partitions
        // that start at z 2.
        plan.put(6, 3, 1, "lantern_standing");
        plan.put(12, 2, 1, "barrel");
        plan.put(12, 3, 1, "candle_three");

        // West sitting corner.
        plan.put(4, 2, 6, "seat_e");
        // The west corner ends at x 5 against the x 6 partition. The east corner starts at x 13
        // beside the x 12 one.
        plan.put(5, 2, 6, "low_table");
        plan.put(3, 2, 6, "potted_fern");
        // East sitting corner.
        plan.put(13, 2, 6, "barrel");
        plan.put(14, 2, 6, "seat_w");
        plan.put(15, 2, 6, "potted_azalea");
        // Bookshelves on both side walls.
        plan.put(1, 2, 6, "bookshelf");
        // x 1 and x 17 are the first cells inside the side walls at x 0 and 18.
        plan.put(1, 3, 6, "bookshelf");
        plan.put(17, 2, 6, "bookshelf");
        plan.put(17, 3, 6, "bookshelf");

        // The hearth: rug, two seats and a low table.
        plan.rect(7, 11, 10, 10, 2, "hearth_rug");
        // These seats face south toward the hearth row, HEARTH_Z 13, under the chimney span x
        // 8..10.
        plan.put(8, 2, 11, "seat_s");
        plan.put(10, 2, 11, "seat_s");
        plan.put(9, 2, 11, "low_table");
        plan.put(7, 2, 11, "potted_fern");
        plan.put(11, 2, 11, "barrel");
        plan.put(11, 3, 11, "candle_two");
        // The dining table, two blocks wide.
        plan.put(3, 2, 9, "table_leg");
        plan.put(4, 2, 9, "table_leg");
        plan.put(3, 3, 9, "table_top");
        plan.put(4, 3, 9, "table_top");
        // A seat at each end.
        plan.put(2, 2, 9, "seat_e");
        plan.put(5, 2, 9, "seat_w");
        // And one on each long side.
        plan.put(3, 2, 8, "seat_s");
        plan.put(4, 2, 10, "seat_n");
        // Dark plank floor under the dining corner.
        plan.rect(2, 5, 8, 10, 1, "plank_dark");
        plan.put(1, 2, 8, "bookshelf");
        plan.put(1, 3, 8, "bookshelf");
        plan.put(1, 2, 10, "potted_azalea");
        plan.put(1, 2, 11, "chest_east");
        plan.put(2, 2, 11, "barrel");
        plan.put(2, 3, 11, "lantern_standing");
        // The reading corner.
        plan.put(14, 2, 10, "potted_bamboo");
        plan.put(15, 2, 10, "barrel");
        plan.put(16, 2, 10, "lectern_west");
        plan.rect(13, 16, 11, 12, 2, "reading_rug");
        return plan.done();
    }

    /** The loft furnishing plan: two beds, a study desk and shelves. */
    static List<HomeLayout.Furnishing> loft() {
        Plan plan = new Plan();
        // West bed with a bedside barrel and chest.
        plan.put(3, 7, 1, "bed_head_north");
        // Each bed is two entries, head at z 1 and foot at z 2; keep them together.
        plan.put(3, 7, 2, "bed_foot_north");
        plan.put(4, 7, 1, "barrel");
        plan.put(4, 8, 1, "candle_two");
        plan.put(2, 7, 1, "chest_south");
        // East bed, mirrored.
        plan.put(15, 7, 1, "bed_head_north");
        plan.put(15, 7, 2, "bed_foot_north");
        plan.put(14, 7, 1, "barrel");
        plan.put(14, 8, 1, "lantern_standing");
        plan.put(16, 7, 1, "chest_south");
        // A two-block study desk with a lectern at its east end.
        plan.put(8, 7, 3, "table_leg");
        plan.put(9, 7, 3, "table_leg");
        plan.put(8, 8, 3, "table_top");
        plan.put(9, 8, 3, "table_top");
        plan.put(8, 7, 4, "seat_n");
        plan.put(9, 7, 4, "seat_n");
        plan.put(10, 7, 3, "lectern_west");
        // Barrel and candle at the desk's west end.
        plan.put(7, 7, 3, "barrel");
        plan.put(7, 8, 3, "candle_three");
        // Shelves along the west wall, a chiseled bookshelf and a plant.
        for (int x = 1; x <= 1; x++) {
            for (int z = 5; z <= 6; z++) {
                plan.put(x, 7, z, "bookshelf");
                plan.put(x, 8, z, "bookshelf");
            }
        }
        plan.put(2, 7, 6, "chiseled_bookshelf");
        plan.put(2, 7, 5, "potted_fern");
        // Rugs across the loft.
        plan.rect(4, 13, 5, 6, 7, "bedroom_rug");
        plan.rect(7, 11, 2, 2, 7, "bedroom_rug");
        return plan.done();
    }

    /** A buyable addition. The icon names the item it stands for; its texts
     * live under addition.homesweathome.<id>[.desc]. */
    public record Addition(String id, String icon, int coinCost, boolean indoors,
                           List<HomeLayout.Furnishing> furnishings) {
        /**
         * The id feeds both the translation keys and byId; UPPER_FLOOR's id is loft.
         */
        public String translationKey() { return "addition.homesweathome." + id; }
        public String descriptionKey() { return "addition.homesweathome." + id + ".desc"; }
    }

    /**
     * These four must stay declared before ALL. Static fields initialise in order, and List.of
     * throws on a null element.
     */
    public static final Addition GROUND_FLOOR =
        new Addition("ground_floor", "crafting_table", 260, true, groundFloor());

    public static final Addition UPPER_FLOOR =
        new Addition("loft", "red_bed", 200, true, loft());
    public static final Addition BALCONY =
        new Addition("balcony", "spruce_fence", 180, false, Outdoors.balcony());
    public static final Addition FARM =
        new Addition("farm", "wheat", 620, false, Outdoors.farm());

    /** Every addition, in order. */
    public static final List<Addition> ALL = List.of(GROUND_FLOOR, UPPER_FLOOR, BALCONY, FARM);

    /** Looks an addition up by id, falling back to the ground floor. */
    public static Addition byId(String id) {
        // An unknown or null id returns GROUND_FLOOR, since equals(null) is false.
        for (Addition addition : ALL) if (addition.id().equals(id)) return addition;
        return GROUND_FLOOR;
    }
}
