package com.fensavo.homesweathome.home;

import java.util.List;

import net.minecraft.core.Direction;

/**
 * The add-on cellar rooms: the furnishings and framed display pieces of each room, as pure data.
 *
 * @see CellarLayout
 */
public final class CellarRooms {
    /** The level below the furnishings: soil, rims and shallow water. */
    private static final int GROUND = -7;
    /** The level the furnishings stand on. */
    private static final int FLOOR = -6;
    /** The topmost level inside a room. */
    private static final int TOP = -1;

    private CellarRooms() {
    }

    /**
     * The potion room: a nether-brick brew bench with its brewing stands, stock on barrels and
     * shelves, a water cauldron, potted plants, a seat and rugs.
     */
    static List<HomeLayout.Furnishing> potionRoom() {
        Plan p = new Plan();
        // The brew bench: a nether-brick counter along two walls, with the brewing stands on it.
        p.row(1, 6, FLOOR, 1, "nether_brick_counter");
        p.column(1, FLOOR, 2, 4, "nether_brick_counter");
        for (int x : new int[] {2, 3, 4, 5}) {
            p.put(x, FLOOR + 1, 1, "brewing_stand");
        }
        p.put(1, FLOOR + 1, 2, "brewing_stand");
        p.put(6, FLOOR + 1, 1, "candle_three");
        p.put(1, FLOOR + 1, 3, "candle_two");
        p.put(1, FLOOR + 1, 4, "decorated_pot");

        // Stock on the wall: barrels up high with panels in front, shelves below them.
        for (int x : new int[] {2, 3, 4, 5}) {
            p.put(x, -3, 1, "barrel");
            // The panels are at z = 2, in front of the barrels at z = 1. The shelves sit under
            // them at -4 on the same row.
            p.put(x, -3, 2, "panel_north");
        }
        p.put(2, -4, 2, "shelf");
        p.put(3, -4, 2, "shelf");
        p.put(4, -4, 2, "shelf");
        p.put(1, -3, 1, "bookshelf");
        p.put(6, -3, 1, "bookshelf");
        p.put(6, -4, 1, "chiseled_bookshelf");

        // A water cauldron in the corner, and potted plants on barrels.
        p.put(6, FLOOR, 5, "water_cauldron");
        p.put(6, FLOOR, 4, "barrel");
        p.put(6, FLOOR + 1, 4, "potted_cactus");
        p.put(5, FLOOR, 6, "barrel");
        p.put(5, FLOOR + 1, 6, "potted_azalea");

        // A seat and rugs.
        p.put(2, FLOOR, 5, "seat_n");
        p.put(3, FLOOR, 5, "reading_rug");
        p.put(4, FLOOR, 5, "reading_rug");
        p.put(3, FLOOR, 6, "moss_rug");
        p.put(4, FLOOR, 6, "moss_rug");

        // Cobwebs up under the ceiling.
        p.put(1, TOP, 6, "cobweb");
        p.put(2, TOP, 6, "cobweb");
        return p.done();
    }

    /**
     * The potion room's display pieces: brews on one wall, and the ingredients that make them on
     * another.
     */
    static List<CellarLayout.Framed> potionRoomFrames() {
        return List.of(
                potion(1, -4, 2, "potion", "regeneration", Direction.EAST),
                potion(1, -4, 3, "potion", "healing", Direction.EAST),
                potion(1, -4, 4, "splash_potion", "swiftness", Direction.EAST),
                potion(1, -3, 3, "lingering_potion", "night_vision", Direction.EAST),
                potion(2, -5, 6, "potion", "strength", Direction.NORTH),
                potion(3, -5, 6, "potion", "healing", Direction.NORTH),
                potion(4, -5, 6, "splash_potion", "healing", Direction.NORTH),
                new CellarLayout.Framed(2, -4, 6, "nether_wart", Direction.NORTH),
                new CellarLayout.Framed(3, -4, 6, "blaze_powder", Direction.NORTH),
                new CellarLayout.Framed(4, -4, 6, "ghast_tear", Direction.NORTH));
    }

    /** A framed drink at {@code x, y, z}: the bottle and what is in it. */
    private static CellarLayout.Framed potion(int x, int y, int z, String bottle, String contents, Direction facing) {
        // The extra argument carries the bottle's contents. Plain items use the five-argument form
        // instead.
        return new CellarLayout.Framed(x, y, z, bottle, contents, facing);
    }

    /**
     * The armoury: a row of work benches on a stone counter, a rack of fence posts with banners
     * above it, chests and barrels of spare gear, and a rug.
     */
    static List<HomeLayout.Furnishing> armoury() {
        Plan p = new Plan();
        // The benches in a row: anvil, grindstone, smithing table, candles, cartography, loom.
        p.row(12, 17, FLOOR, 1, "stone_counter");
        p.put(12, FLOOR + 1, 1, "anvil_south");
        p.put(13, FLOOR + 1, 1, "grindstone_south");
        p.put(14, FLOOR + 1, 1, "smithing_table");
        p.put(15, FLOOR + 1, 1, "candle_three");
        p.put(16, FLOOR + 1, 1, "cartography_table");
        p.put(17, FLOOR + 1, 1, "loom_south");

        // The rack with its banners, and chests and barrels of spare gear.
        for (int z : new int[] {4, 5, 6}) {
            // The rack posts are two high (-6 and -5). The banners hang at -3 over the end posts
            // only.
            p.put(17, FLOOR, z, "fence_post");
            p.put(17, FLOOR + 1, z, "fence_post");
        }
        p.put(17, -3, 4, "banner_red_west");
        p.put(17, -3, 6, "banner_red_west");
        p.put(12, FLOOR, 5, "chest_east");
        p.put(12, FLOOR, 6, "chest_east");
        p.put(13, FLOOR, 6, "barrel");
        p.put(14, FLOOR, 6, "barrel");

        // This is a 2 by 2 rug at x 14 to 15, z 3 to 4.
        p.rect(14, 15, 3, 4, FLOOR, "hearth_rug");
        return p.done();
    }

    /** The armoury's display pieces: a sword, a chestplate, a shield and a bow. */
    static List<CellarLayout.Framed> armouryFrames() {
        return List.of(
                new CellarLayout.Framed(13, -4, 6, "diamond_sword", Direction.NORTH),
                new CellarLayout.Framed(14, -4, 6, "diamond_chestplate", Direction.NORTH),
                new CellarLayout.Framed(15, -4, 6, "shield", Direction.NORTH),
                new CellarLayout.Framed(16, -4, 6, "bow", Direction.NORTH));
    }

    /**
     * The kitchen: a cauldron, furnace, smoker and blast furnace beside the counters, barrels and
     * shelves of provisions, and a second row of barrels, the crafting table and the composter.
     */
    static List<HomeLayout.Furnishing> kitchen() {
        Plan p = new Plan();
        // The counter row is at z = 43. The panels and shelves sit at south + 1 (z = 44), the same
        // row as the rug, and the barrel row is at z = 45.
        int south = 43;
        p.put(12, FLOOR, south, "water_cauldron");
        p.put(13, FLOOR, south, "furnace_south");
        p.put(14, FLOOR, south, "smoker_south");
        p.put(15, FLOOR, south, "blast_furnace_south");
        p.put(16, FLOOR, south, "kitchen_counter");
        p.put(17, FLOOR, south, "kitchen_counter");
        p.put(16, FLOOR + 1, south, "cake");
        p.put(17, FLOOR + 1, south, "candle_three");

        // Provisions on the wall: barrels up high with panels in front, shelves below them.
        for (int x = 13; x <= 17; x++) {
            p.put(x, -3, south, "barrel");
            // Each panel hangs one row out from its barrel, with a shelf one level below the
            // panel.
            p.put(x, -3, south + 1, "panel_north");
        }
        p.put(14, -4, south + 1, "shelf");
        p.put(15, -4, south + 1, "shelf");
        p.put(16, -4, south + 1, "shelf");

        // A row of barrels, the crafting table and the composter, with things set on top.
        p.put(12, FLOOR, 45, "barrel");
        p.put(13, FLOOR, 45, "barrel");
        p.put(14, FLOOR, 45, "crafting_table");
        p.put(15, FLOOR, 45, "barrel");
        p.put(16, FLOOR, 45, "composter");
        p.put(17, FLOOR, 45, "barrel");
        p.put(12, FLOOR + 1, 45, "decorated_pot");
        p.put(13, FLOOR + 1, 45, "candle_two");
        p.put(15, FLOOR + 1, 45, "potted_azalea");
        p.put(17, FLOOR + 1, 45, "lantern_standing");

        // This is a single-row rug, x 12 to 17, between the counter row and the barrel row.
        p.rect(12, 17, 44, 44, FLOOR, "entry_rug");
        return p.done();
    }

    /** The kitchen's display pieces: bread, cooked beef and a golden carrot. */
    static List<CellarLayout.Framed> kitchenFrames() {
        return List.of(
                new CellarLayout.Framed(13, -4, 43, "bread", Direction.SOUTH),
                new CellarLayout.Framed(14, -4, 43, "cooked_beef", Direction.SOUTH),
                new CellarLayout.Framed(15, -4, 43, "golden_carrot", Direction.SOUTH));
    }

    /**
     * The storage room: banks of barrels three high, rows of chests with shelves above them, an
     * ender chest, and rugs along the aisles.
     */
    static List<HomeLayout.Furnishing> storageRoom() {
        Plan p = new Plan();
        // Three banks of barrels running the room's length.
        for (int z = 8; z <= 13; z++) {
            // Each bank is three blocks high, from FLOOR up to -4.
            for (int y = FLOOR; y <= FLOOR + 2; y++) {
                // Gaps leave ways through the banks.
                if (z != 10 && z != 11) {
                    p.put(1, y, z, "barrel");
                }
                if (z != 10) {
                    p.put(6, y, z, "barrel");
                }
                p.put(-4, y, z, "barrel");
            }
        }
        // The shelves at -4 are level with the top barrels.
        p.put(2, FLOOR, 8, "chest_south");
        p.put(3, FLOOR, 8, "chest_south");
        p.put(4, FLOOR, 8, "chest_south");
        p.put(5, FLOOR, 8, "chest_south");
        p.put(2, FLOOR, 13, "chest_north");
        p.put(3, FLOOR, 13, "chest_north");
        p.put(4, FLOOR, 13, "ender_chest_north");
        p.put(5, FLOOR, 13, "barrel");
        p.put(2, -4, 8, "shelf");
        p.put(3, -4, 8, "shelf");
        p.put(4, -4, 8, "shelf");
        p.put(5, -4, 8, "shelf");

        // More chests with shelves above them on the other side of the middle bank.
        for (int x = -3; x <= 0; x++) {
            p.put(x, FLOOR, 8, "chest_south");
            p.put(x, FLOOR, 13, "chest_north");
            p.put(x, -4, 8, "shelf");
            p.put(x, -4, 13, "shelf");
        }

        // Rugs along the aisles.
        p.rect(3, 4, 10, 11, FLOOR, "entry_rug");
        p.rect(-3, 0, 10, 11, FLOOR, "entry_rug");
        return p.done();
    }

    /**
     * A guest room: two beds with bedside lamps, chests, a bookshelf, a lectern, a potted azalea
     * and a rug.
     */
    static List<HomeLayout.Furnishing> guestRoom() {
        Plan p = new Plan();
        // The first bed, with a panel at its head.
        p.put(12, FLOOR, 8, "bed_head_north");
        p.put(12, FLOOR, 9, "bed_foot_north");
        p.put(12, FLOOR + 1, 8, "panel_west");

        // The second bed, and a bedside barrel with a light on it beside each bed.
        p.put(12, FLOOR, 12, "bed_head_north");
        p.put(12, FLOOR, 13, "bed_foot_north");
        p.put(12, FLOOR + 1, 12, "panel_west");
        p.put(13, FLOOR, 8, "barrel");
        p.put(13, FLOOR + 1, 8, "lantern_standing");

        p.put(13, FLOOR, 12, "barrel");
        p.put(13, FLOOR + 1, 12, "candle_two");

        // Chests, a bookshelf and a lectern on the far wall.
        p.put(17, FLOOR, 8, "chest_west");
        p.put(17, FLOOR, 9, "chest_west");

        p.put(17, FLOOR, 11, "bookshelf");
        p.put(17, FLOOR + 1, 11, "bookshelf");
        p.put(17, FLOOR, 12, "lectern_west");
        p.put(16, FLOOR, 13, "potted_flowering_azalea");
        p.rect(14, 16, 9, 12, FLOOR, "bedroom_rug");
        return p.done();
    }

    /**
     * The enchantment room: the enchanting table in a two-high ring of bookshelves open on one
     * side, with rugs and candles round it, and an anvil, grindstone and lectern beside the ring.
     */
    static List<HomeLayout.Furnishing> enchantmentRoom() {
        Plan p = new Plan();
        int floor = FLOOR;
        int tx = 3;
        int tz = 17;
        // A ring of bookshelves two high round the table, chiseled at the corners, with a gap left
        // as the doorway.
        for (int x = tx - 2; x <= tx + 2; x++) {
            for (int z = tz - 2; z <= tz + 2; z++) {
                // A cell is on the ring when its larger offset from the table is exactly 2. That
                // gives the 16 cells of a 5 by 5 square's border around (3, 17).
                boolean ring = Math.max(Math.abs(x - tx), Math.abs(z - tz)) == 2;
                // The doorway takes out one cell, on the ring's high-x side, level with the table,
                // so 15 cells get shelves, two high.
                boolean doorway = x == tx + 2 && z == tz;
                if (!ring || doorway) {
                    continue;
                }
                // Only the four cells with both offsets at 2 are corners. The shelf above each
                // corner is plain.
                boolean corner = Math.abs(x - tx) == 2 && Math.abs(z - tz) == 2;
                p.put(x, floor, z, corner ? "chiseled_bookshelf" : "bookshelf");
                p.put(x, floor + 1, z, "bookshelf");
            }
        }

        // The table in the middle, with rugs round it and two candles.
        p.put(tx, floor, tz, "enchanting_table");
        // Rugs fill the four cells next to the table on its sides, and candles take two of its
        // diagonals. The other two diagonals stay empty.
        for (int[] off : new int[][] { {0, -1}, {0, 1}, {-1, 0}, {1, 0} }) {
            p.put(tx + off[0], floor, tz + off[1], "reading_rug");
        }
        p.put(tx - 1, floor, tz - 1, "candle_two");
        p.put(tx + 1, floor, tz + 1, "candle_two");

        // An anvil, grindstone and lectern beside the ring.
        p.put(6, floor, 15, "grindstone_south");
        p.put(6, floor, 20, "anvil_west");
        p.put(5, floor, 20, "lectern_west");
        p.put(2, floor, 20, "calcite");
        p.put(6, floor, 16, "end_rod_up");
        return p.done();
    }

    /**
     * The cellar garden: crop beds round a pool of water, a nether-wart patch, sugar cane, cactus,
     * flowers, cocoa, mushrooms, melons, pumpkins, berries and bamboo, lit by glowstone with glow
     * berries hanging from the ceiling.
     */
    static List<HomeLayout.Furnishing> garden() {
        Plan p = new Plan();
        // Water for the farmland.
        p.put(14, GROUND, 16, "water");
        p.put(15, GROUND, 16, "water");
        // The crop beds around it.
        bed(p, 12, 15, "wheat");
        bed(p, 13, 15, "carrots");
        bed(p, 14, 15, "potatoes");
        bed(p, 15, 15, "beetroots");
        bed(p, 16, 15, "wheat");
        bed(p, 12, 16, "carrots");
        bed(p, 13, 16, "potatoes");
        bed(p, 16, 16, "beetroots");
        // Nether wart on soul sand.
        p.put(17, GROUND, 15, "soul_sand");
        // Each wart stands on the soul sand placed just below it at GROUND.
        p.put(17, FLOOR, 15, "nether_wart");
        p.put(17, GROUND, 16, "soul_sand");
        p.put(17, FLOOR, 16, "nether_wart");
        // Sugar cane, cactus, flowers, cocoa, mushrooms, melons, pumpkins, berries and bamboo.
        p.put(12, GROUND, 18, "sand");
        p.put(12, FLOOR, 18, "sugar_cane");
        p.put(12, FLOOR + 1, 18, "sugar_cane");
        p.put(12, FLOOR + 2, 18, "sugar_cane");
        // This water is next to the sand under the sugar cane at (12, 18).
        p.put(13, GROUND, 18, "water"); // beside the sugar cane

        p.put(14, GROUND, 18, "sand");
        p.put(14, FLOOR, 18, "cactus");
        p.put(14, FLOOR + 1, 18, "cactus");
        p.put(16, GROUND, 18, "dirt");
        p.put(16, FLOOR, 18, "torchflower");
        p.put(17, GROUND, 18, "dirt");
        p.put(17, FLOOR, 18, "pitcher_plant");
        p.put(17, FLOOR + 1, 18, "pitcher_plant_top");
        p.put(12, FLOOR, 19, "jungle_log");
        p.put(12, FLOOR + 1, 19, "jungle_log");
        // The cocoa at x = 13 faces west, toward the jungle logs at x = 12, and matches their two
        // levels.
        p.put(13, FLOOR, 19, "cocoa_west");
        p.put(13, FLOOR + 1, 19, "cocoa_west");
        p.put(16, GROUND, 19, "podzol");
        p.put(16, FLOOR, 19, "red_mushroom");
        p.put(17, GROUND, 19, "podzol");
        p.put(17, FLOOR, 19, "brown_mushroom");
        p.put(12, GROUND, 20, "dirt");
        p.put(12, FLOOR, 20, "melon");
        // Each stem faces west, toward the melon or pumpkin placed one column lower in x.
        bed(p, 13, 20, "melon_stem_west");
        p.put(14, GROUND, 20, "dirt");
        p.put(14, FLOOR, 20, "pumpkin");
        bed(p, 15, 20, "pumpkin_stem_west");
        p.put(16, GROUND, 20, "dirt");
        p.put(16, FLOOR, 20, "sweet_berry_bush");
        p.put(17, GROUND, 20, "dirt");
        p.put(17, FLOOR, 20, "bamboo");
        p.put(17, FLOOR + 1, 20, "bamboo");
        p.put(17, FLOOR + 2, 20, "bamboo");
        // Glow berries and glowstone hanging from the ceiling.
        for (int[] vine : new int[][] { {13, 15}, {15, 18}, {13, 20}, {16, 17} }) {
            p.put(vine[0], TOP, vine[1], "glow_berries");
        }
        for (int[] bar : new int[][] { {12, 16}, {14, 15}, {16, 16}, {12, 17}, {15, 17}, {17, 17} }) {
            p.put(bar[0], TOP, bar[1], "glowstone");
        }
        p.put(15, FLOOR, 19, "composter");
        return p.done();
    }

    /** A crop on farmland. */
    private static void bed(Plan p, int x, int z, String crop) {
        p.put(x, GROUND, z, "farmland");
        p.put(x, FLOOR, z, crop);
    }

    /**
     * The hot tub: a pool of water on a bed of soul-sand jets and dark prismarine, rimmed in quartz,
     * with seats along two sides, lanterns, a candle and plants round the rim.
     */
    static List<HomeLayout.Furnishing> hotTub() {
        Plan p = new Plan();
        int bed = FLOOR - 2;
        int x0 = 2;
        int z0 = 23;
        int pw = 4;
        int pd = 4;
        // The soak: soul-sand jets on a dark-prismarine bed, with water over it.
        for (int x = x0; x < x0 + pw; x++) {
            for (int z = z0; z < z0 + pd; z++) {
                // Soul sand goes where x + z is even, a checkerboard. For example, (2, 23) is dark
                // prismarine and (2, 24) is soul sand.
                boolean jet = (x + z) % 2 == 0;
                p.put(x, bed, z, jet ? "soul_sand" : "dark_prismarine");
                // There is one level of water over the bed. Its top is level with the rim.
                p.put(x, GROUND, z, "water");
            }
        }
        // The quartz rim round all four sides.
        p.row(1, 6, GROUND, z0 - 1, "quartz_counter");
        p.row(1, 6, GROUND, z0 + pd, "quartz_counter");
        p.column(1, GROUND, z0, z0 + pd - 1, "quartz_counter");
        p.column(6, GROUND, z0, z0 + pd - 1, "quartz_counter");
        // Seats along two sides, facing the water.
        for (int x = x0; x < x0 + 3; x++) {
            // The seats stand on the rim rows, one level up, on x 2 to 4.
            p.put(x, FLOOR, z0 - 1, "seat_s");
        }
        for (int x = x0; x < x0 + 3; x++) {
            p.put(x, FLOOR, z0 + pd, "seat_n");
        }
        p.put(1, FLOOR, z0 - 1, "lantern_standing");
        p.put(1, FLOOR, z0 + pd, "lantern_standing");
        p.put(6, FLOOR, z0 + pd, "candle_three");
        p.put(5, FLOOR, z0 - 1, "potted_flowering_azalea");
        p.put(6, FLOOR, z0 - 1, "barrel");
        p.put(1, FLOOR, z0 + 2, "potted_fern");
        p.put(6, FLOOR, z0 + pd - 1, "potted_azalea");
        return p.done();
    }

    /**
     * The portal room: a nether portal in its obsidian frame, an end portal in its frame, and soul
     * lanterns on blocks in two corners.
     */
    static List<HomeLayout.Furnishing> portalRoom() {
        Plan p = new Plan();
        // The nether portal: an obsidian frame with the portal blocks inside.
        int nx = 12;
        int nz = 22;
        // The frame is four wide by five high, corners included. The rows sit at -7 and -3 and the
        // sides at x 12 and x 15, leaving a 2 by 3 opening for the portal blocks.
        p.row(nx, nx + 3, FLOOR - 1, nz, "obsidian");
        p.row(nx, nx + 3, FLOOR + 3, nz, "obsidian");
        for (int y = FLOOR; y <= FLOOR + 2; y++) {
            p.put(nx, y, nz, "obsidian");
            p.put(nx + 3, y, nz, "obsidian");
            // The portal blocks run along x, the same way as the frame.
            p.put(nx + 1, y, nz, "nether_portal_x");
            p.put(nx + 2, y, nz, "nether_portal_x");
        }

        // The end portal: frames on all four sides, facing inward.
        int ex = 17;
        int ez = 23;
        // The twelve frames ring the 3 by 3 interior (x 17 to 19, z 24 to 26), with the corners
        // left out. Each frame's facing points into the interior.
        for (int x = ex; x <= ex + 2; x++) {
            p.put(x, FLOOR, ez, "end_frame_south");
            p.put(x, FLOOR, ez + 4, "end_frame_north");
        }
        for (int z = ez + 1; z <= ez + 3; z++) {
            p.put(ex - 1, FLOOR, z, "end_frame_east");
            p.put(ex + 3, FLOOR, z, "end_frame_west");
        }
        p.rect(ex, ex + 2, ez + 1, ez + 3, FLOOR, "end_portal");

        // Soul lanterns on the corner blocks.
        p.put(ex + 4, FLOOR, nz, "crying_obsidian");
        p.put(ex + 4, FLOOR + 1, nz, "soul_lantern_standing");
        p.put(ex + 4, FLOOR, ez + 4, "amethyst");
        p.put(ex + 4, FLOOR + 1, ez + 4, "soul_lantern_standing");
        return p.done();
    }

    /**
     * The library: bookshelf walls four high round the room, two reading tables with their seats,
     * lecterns and barrels, a lantern hanging on a chain, and rugs.
     */
    static List<HomeLayout.Furnishing> library() {
        Plan p = new Plan();
        int y0 = FLOOR;
        int x0 = -4;
        int x1 = 6;
        // The shelf walls; the x1 side is left open between z = 30 and 32 as the doorway.
        for (int y = y0; y <= y0 + 3; y++) {
            for (int x = x0; x <= x1; x++) {
                p.put(x, y, 29, shelf(x, y));
                p.put(x, y, 34, shelf(x, y));
            }
            for (int z = 30; z <= 33; z++) {
                p.put(x0, y, z, shelf(z, y));
                // The loop runs z from 30 to 33, so on the x1 side only z = 33 passes. That leaves
                // z 30 to 32 open as the doorway on every level.
                if (z < 30 || z > 32) {
                    p.put(x1, y, z, shelf(z, y));
                }
            }
        }

        // The first reading table with its seats, a lantern hanging over it, a lectern, a barrel
        // and rugs.
        p.put(3, FLOOR, 31, "table_leg");
        p.put(4, FLOOR, 31, "table_leg");
        p.put(3, FLOOR + 1, 31, "table_top");
        p.put(4, FLOOR + 1, 31, "table_top");
        p.put(2, FLOOR, 31, "seat_e");
        p.put(5, FLOOR, 31, "seat_w");
        // The chain runs from TOP down two blocks (-1, -2), so the lantern at FLOOR + 3 (-3) hangs
        // directly below it with no gap.
        p.put(3, TOP, 31, "chain");
        p.put(3, TOP - 1, 31, "chain");
        p.put(3, FLOOR + 3, 31, "lantern_hanging");
        p.put(3, FLOOR, 32, "lectern_north");
        p.put(4, FLOOR, 32, "barrel");
        p.rect(2, 5, 33, 33, FLOOR, "reading_rug");
        p.put(2, FLOOR, 32, "reading_rug");
        p.put(5, FLOOR, 32, "reading_rug");
        p.put(2, FLOOR, 30, "potted_fern");
        p.put(5, FLOOR, 30, "candle_two");
        // The second reading table.
        p.put(-1, FLOOR, 31, "table_leg");
        p.put(0, FLOOR, 31, "table_leg");
        p.put(-1, FLOOR + 1, 31, "table_top");
        p.put(0, FLOOR + 1, 31, "table_top");
        p.put(-2, FLOOR, 31, "seat_e");
        p.put(1, FLOOR, 31, "seat_w");
        p.put(-1, FLOOR, 32, "lectern_north");
        p.put(0, FLOOR, 32, "barrel");
        p.rect(-3, 1, 33, 33, FLOOR, "reading_rug");
        return p.done();
    }

    /** The library's display pieces: an enchanted book and a writable book. */
    static List<CellarLayout.Framed> libraryFrames() {
        return List.of(
                new CellarLayout.Framed(2, -4, 33, "enchanted_book", Direction.NORTH),
                new CellarLayout.Framed(5, -4, 33, "writable_book", Direction.NORTH));
    }

    /** A shelf block: chiseled where the position along the wall and the height sum to a multiple of five. */
    private static String shelf(int along, int y) {
        // Java's % keeps the sign of the dividend, but any multiple of five, negative ones
        // included, leaves 0. For example x = -4 at y = -6 gives -10, a chiseled shelf, while x =
        // -3 at y = -6 gives -9 % 5 = -4, a plain one.
        return (along + y) % 5 == 0 ? "chiseled_bookshelf" : "bookshelf";
    }

    /**
     * The aquarium: a glass wall with a tank of water behind it, coral, seagrass, sea pickles and
     * sea lanterns in the tank, and seats, a rug and a lamp on the room side.
     */
    static List<HomeLayout.Furnishing> aquarium() {
        Plan p = new Plan();
        int water = -2;
        int ox = 16;
        int z0 = 29;
        // The tank is six columns deep (x 17 to 22) behind a glass wall at x = 16, six rows wide
        // (z 29 to 34) and five levels high (FLOOR up to -2). The glass and the water rise to the
        // same top level.
        for (int z = z0; z <= z0 + 5; z++) {
            for (int y = FLOOR; y <= water; y++) {
                p.put(ox, y, z, "glass");
            }
            for (int x = ox + 1; x <= ox + 6; x++) {
                for (int y = FLOOR; y <= water; y++) {
                    p.put(x, y, z, inTheTank(x, y, z));
                }
            }
        }
        // The room side: a lamp on a barrel, seats facing the glass, a rug and a potted azalea.
        p.put(12, FLOOR, z0, "barrel");
        p.put(12, FLOOR + 1, z0, "lantern_standing");
        // The seats face east toward the glass at x = 16.
        p.put(14, FLOOR, z0 + 1, "seat_e");
        p.put(14, FLOOR, z0 + 3, "seat_e");
        p.put(14, FLOOR, z0 + 4, "seat_e");
        p.rect(12, 15, z0 + 2, z0 + 2, FLOOR, "entry_rug");
        p.put(12, FLOOR, z0 + 5, "potted_azalea");
        return p.done();
    }

    /** The aquarium's display pieces: a tropical fish, a pufferfish and a nautilus shell. */
    static List<CellarLayout.Framed> aquariumFrames() {
        return List.of(
                new CellarLayout.Framed(12, -4, 30, "tropical_fish", Direction.EAST),
                new CellarLayout.Framed(12, -4, 31, "pufferfish", Direction.EAST),
                new CellarLayout.Framed(12, -4, 32, "nautilus_shell", Direction.EAST));
    }

    /**
     * What fills a block of the tank: water, with coral, seagrass, sea pickles and sea lanterns on
     * its bed and two coral blocks one level up.
     */
    private static String inTheTank(int x, int y, int z) {
        // One level above the bed, only two cells hold coral blocks. Every other cell at that
        // level, and every cell above it up to the water line, is water.
        if (y == FLOOR + 1) {
            return (x == 18 && z == 30) ? "brain_coral_block"
                    : (x == 21 && z == 33) ? "bubble_coral_block" : "water";
        }
        if (y == FLOOR) {
            // Keyed by x * 100 + z.
            return switch (x * 100 + z) {
                // The key is unique only while z stays within 0 to 99. The tank spans x 17 to 22
                // and z 29 to 34, so x = 18, z = 30 keys to 1830, and every key falls between 1729
                // and 2234.
                case 1729, 2032, 2229, 2234 -> "sea_lantern";
                case 1830 -> "tube_coral_block";
                case 1832, 2134 -> "sea_pickle";
                case 1933 -> "horn_coral_block";
                case 2131 -> "fire_coral_block";
                case 1731, 1929, 2034, 2232 -> "seagrass";
                default -> "water";
            };
        }
        return "water";
    }

    /**
     * The beacon chamber: a four-tier pyramid of iron blocks with the beacon on top, end rods at the
     * corners, a chest and a barrel.
     */
    static List<HomeLayout.Furnishing> beaconChamber() {
        Plan p = new Plan();
        int cx = 1;
        int z = 40;
        // The pyramid: four tiers of iron blocks, each one narrower than the one below.
        for (int layer = 0; layer < 4; layer++) {
            // The tier radius shrinks from 4 to 1. That gives squares of 9, 7, 5 and 3 on a side,
            // stacked from FLOOR upward around (1, 40), for 81 + 49 + 25 + 9 = 164 iron blocks.
            int r = 4 - layer;
            int y = FLOOR + layer;
            for (int x = cx - r; x <= cx + r; x++) {
                for (int zz = z - r; zz <= z + r; zz++) {
                    p.put(x, y, zz, "iron_block");
                }
            }
        }
        // The beacon sits at -2, directly on the 3 by 3 top tier, which is at -3.
        p.put(cx, FLOOR + 4, z, "beacon");
        // End rods at the four corners.
        p.put(6, FLOOR, 36, "end_rod_up");
        p.put(6, FLOOR, 44, "end_rod_up");
        p.put(-4, FLOOR, 36, "end_rod_up");
        p.put(-4, FLOOR, 44, "end_rod_up");
        p.put(6, FLOOR, 38, "chest_west");
        p.put(6, FLOOR, 42, "barrel");
        return p.done();
    }

    /**
     * The observatory: a study corner (a lectern, dark counters with a candle, shelves, a barrel and
     * a potted azalea), a row of seats with a rug before them, and amethyst and calcite.
     */
    static List<HomeLayout.Furnishing> observatory() {
        Plan p = new Plan();
        // The study corner: lectern, counters, shelves, a barrel and a plant.
        p.put(13, FLOOR, 36, "lectern_south");
        p.put(14, FLOOR, 36, "counter_dark");
        p.put(14, FLOOR + 1, 36, "candle_two");
        p.put(15, FLOOR, 36, "chiseled_bookshelf");
        p.put(16, FLOOR, 36, "barrel");
        p.put(13, FLOOR, 41, "bookshelf");
        p.put(14, FLOOR, 41, "bookshelf");
        p.put(15, FLOOR, 41, "counter_dark");
        p.put(16, FLOOR, 41, "potted_azalea");
        // z takes 37, 39 and 41, which makes three seats.
        for (int z = 37; z <= 41; z += 2) {
            p.put(17, FLOOR, z, "seat_e");
        }

        // The rug covers x 18 to 21 east of the seats, z 37 to 41, five rows in all.
        p.rect(18, 21, 37, 41, FLOOR, "reading_rug");
        p.put(12, FLOOR, 36, "amethyst");
        p.put(12, FLOOR + 1, 36, "amethyst");
        p.put(12, FLOOR, 41, "calcite");
        return p.done();
    }

    /** The observatory's display pieces: a spyglass, a clock and a compass. */
    static List<CellarLayout.Framed> observatoryFrames() {
        return List.of(
                new CellarLayout.Framed(12, -4, 37, "spyglass", Direction.EAST),
                new CellarLayout.Framed(12, -4, 39, "clock", Direction.EAST),
                new CellarLayout.Framed(12, -4, 40, "compass", Direction.EAST));
    }

    /**
     * The swimming pool: a prismarine tank with sea lanterns inlaid in its bed, one block
     * shallower along its first row, rimmed in quartz, with seats, lamps, plants, a barrel and a
     * chest round it.
     */
    static List<HomeLayout.Furnishing> pool() {
        Plan p = new Plan();
        int x0 = 3;
        int z0 = 49;
        int pw = 13;
        int pd = 4;
        int floor = -9;
        int water = -7;
        for (int x = x0; x < x0 + pw; x++) {
            for (int z = z0; z < z0 + pd; z++) {
                // The first row's bed is at -8, the others at -9. A sea lantern goes where x - x0
                // is a multiple of four (x = 3, 7, 11, 15) on rows z0 + 1 and z0 + pd - 1 (z = 50
                // and 52), which makes eight lanterns.
                boolean edge = z == z0;
                // The first row's bed is one block higher; sea lanterns are inlaid along the rest.
                p.put(x, edge ? floor + 1 : floor, z,
                        (edge || (x - x0) % 4 != 0 || (z != z0 + 1 && z != z0 + pd - 1))
                                ? "prismarine" : "sea_lantern");

                // The water runs from just above the bed up to the water line at -7. That makes
                // the first row one block deep and the other rows two blocks deep.
                for (int y = (edge ? floor + 2 : floor + 1); y <= water; y++) {
                    p.put(x, y, z, "water");
                }
            }
        }
        // The quartz rim round the tank.
        int rx = x0 - 2;
        int rz = z0 - 2;
        int rw = pw + 4;
        int rd = pd + 4;
        for (int x = rx; x < rx + rw; x++) {
            for (int z = rz; z < rz + rd; z++) {
                // Rim cells are those inside the rectangle x 1 to 17, z 47 to 54 that lie outside
                // the tank. The rim is therefore two blocks wide and level with the water's
                // surface.
                if (z < z0 || z >= z0 + pd || x < x0 || x >= x0 + pw) {
                    p.put(x, water, z, "quartz_counter");
                }
            }
        }
        // The seats stand one level above the rim on its outer rows (z = 47 and 54). They skip the
        // middle x values, which are left clear.
        for (int x : new int[] {x0 + 1, x0 + 3, x0 + 9, x0 + 11}) {
            p.put(x, FLOOR, rz, "seat_s");
        }
        for (int x : new int[] {x0 + 1, x0 + 3, x0 + 9, x0 + 11}) {
            p.put(x, FLOOR, rz + rd - 1, "seat_n");
        }
        p.put(x0 - 2, FLOOR, rz, "potted_bamboo");
        p.put(x0 + pw + 1, FLOOR, rz, "potted_bamboo");
        p.put(x0 - 2, FLOOR, rz + rd - 1, "potted_flowering_azalea");
        p.put(x0 + pw + 1, FLOOR, rz + rd - 1, "potted_azalea");
        p.put(x0 - 1, FLOOR, z0 + 1, "fence_post"); // lamp posts
        p.put(x0 - 1, FLOOR + 1, z0 + 1, "lantern_standing");
        p.put(x0 + pw, FLOOR, z0 + 2, "fence_post");
        p.put(x0 + pw, FLOOR + 1, z0 + 2, "lantern_standing");
        // The lily pads sit one level above the top water block, on its surface.
        p.put(x0 + 2, FLOOR, z0 + 1, "lily_pad"); // on the water
        p.put(x0 + pw - 2, FLOOR, z0 + 2, "lily_pad");
        p.put(x0 - 2, FLOOR, z0 + 1, "barrel");
        p.put(x0 + pw + 1, FLOOR, z0 + 1, "chest_west");
        return p.done();
    }

    /**
     * The vault: ender chests and shulker boxes along two walls, hoppers over a row of barrels, a
     * lectern, and iron and gold blocks with lights on them.
     */
    static List<HomeLayout.Furnishing> vault() {
        Plan p = new Plan();
        int z = 8;
        // Four ender chests side by side.
        for (int x = 2; x <= 5; x++) {
            p.put(x, FLOOR + 1, z, "ender_chest_south");
        }
        // Shulker boxes on the far wall, and hoppers over a row of barrels.
        p.put(2, FLOOR + 1, z + 5, "shulker_box");
        p.put(3, FLOOR + 1, z + 5, "shulker_box");
        p.put(4, FLOOR + 1, z + 5, "ender_chest_south");
        p.put(5, FLOOR + 1, z + 5, "shulker_box");
        for (int x = 2; x <= 5; x++) {
            p.put(x, FLOOR, z + 4, "barrel");
            // Each hopper sits directly on the barrel at FLOOR in the same column.
            p.put(x, FLOOR + 1, z + 4, "hopper_down");
        }
        // A lectern, and iron and gold blocks with lights on top.
        p.put(2, FLOOR, z + 1, "lectern_east");
        p.put(5, FLOOR, z + 1, "iron_block");
        p.put(5, FLOOR + 1, z + 1, "lantern_standing");
        p.put(2, FLOOR, z + 3, "gold_block");
        p.put(2, FLOOR + 1, z + 3, "candle_two");
        p.put(5, FLOOR, z + 3, "iron_block");
        p.put(5, FLOOR + 1, z + 3, "candle_three");
        return p.done();
    }

    /** The vault's display pieces: an ender chest and a shulker box. */
    static List<CellarLayout.Framed> vaultFrames() {
        // This z must match the one in vault(). The frames hang at z + 1 and z + 3, over the
        // lectern side and the gold block side of that room.
        int z = 8;
        return List.of(
                new CellarLayout.Framed(2, -4, z + 1, "ender_chest", Direction.EAST),
                new CellarLayout.Framed(5, -4, z + 3, "shulker_box", Direction.WEST));
    }

    /** The greenhouse: a honey block under two beehives, and flowers for the bees. */
    static List<HomeLayout.Furnishing> greenhouse() {
        Plan p = new Plan();
        int gx = 12 + 5;
        int gz = 15 + 2;
        p.put(gx, FLOOR, gz, "honey_block");
        // The hives stack at -5 and -4 on the honey block. The flowers sit west of them on the
        // same row, z = 17.
        p.put(gx, FLOOR + 1, gz, "beehive_south");
        p.put(gx, FLOOR + 2, gz, "beehive_south");
        // Flowers for the bees.
        flower(p, gx - 4, gz, "poppy");
        flower(p, gx - 2, gz, "allium");
        flower(p, gx - 1, gz, "oxeye_daisy");
        return p.done();
    }

    /** A flower planted in dirt. */
    private static void flower(Plan p, int x, int z, String bloom) {
        p.put(x, GROUND, z, "dirt");
        p.put(x, FLOOR, z, bloom);
    }

    /** The greenhouse's display piece: a honeycomb. */
    static List<CellarLayout.Framed> greenhouseFrames() {
        return List.of(new CellarLayout.Framed(
                12, -4, 17, "honeycomb", Direction.EAST));
    }

    /**
     * The forge: a fire-brick hearth with a lava cauldron and a lantern hanging over it, a
     * stonecutter, metal blocks and a fletching table in a row, and barrels.
     */
    static List<HomeLayout.Furnishing> forge() {
        Plan p = new Plan();
        // The hearth, with a lantern hanging on a chain over it.
        p.put(15, FLOOR, 6, "fire_brick");
        p.put(16, FLOOR, 6, "fire_brick");
        p.put(15, FLOOR + 1, 6, "fire_brick");
        p.put(16, FLOOR + 1, 6, "lava_cauldron");
        // As in the library, the two chain blocks (-1, -2) join the ceiling level to the lantern
        // at -3.
        p.put(15, TOP, 6, "chain");
        p.put(15, TOP - 1, 6, "chain");
        p.put(15, FLOOR + 3, 6, "lantern_hanging");

        p.put(13, FLOOR, 2, "stonecutter_east");
        p.put(14, FLOOR, 2, "iron_block");
        p.put(15, FLOOR, 2, "gold_block");
        p.put(16, FLOOR, 2, "netherite_block");
        p.put(17, FLOOR, 2, "fletching_table");
        p.put(13, FLOOR, 5, "barrel");
        p.put(13, FLOOR + 1, 5, "candle_three");
        p.put(16, FLOOR, 5, "barrel");
        return p.done();
    }

    /** The forge's display pieces: two smithing templates and a netherite ingot. */
    static List<CellarLayout.Framed> forgeFrames() {
        // The frames face south, above the stonecutter and the metal block row at z = 2.
        int z = 1;
        return List.of(
                new CellarLayout.Framed(13, -4, z, "netherite_upgrade_smithing_template",
                        Direction.SOUTH),
                new CellarLayout.Framed(14, -4, z, "netherite_ingot", Direction.SOUTH),
                new CellarLayout.Framed(15, -4, z, "sentry_armor_trim_smithing_template",
                        Direction.SOUTH));
    }
}
