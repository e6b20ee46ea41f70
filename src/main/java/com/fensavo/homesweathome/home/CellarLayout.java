package com.fensavo.homesweathome.home;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/**
 * The underground rooms beneath the surface home, with the upgrades that can
 * be bought into them.
 *
 * <p>Rooms are authored in village-relative X/Z coordinates and relative Y
 * values; rooms whose content dips below the floor read their depth from a
 * {@link Sink}.</p>
 */
public final class CellarLayout {
    private CellarLayout() {}

    /** Relative floor Y shared by every room. */
    public static final int FLOOR_Y = -7;
    /** Lowest relative Y of a room's interior above the floor. */
    public static final int MIN_Y = -6;
    /** Highest relative Y of a room's interior. */
    public static final int MAX_Y = -1;
    /** Relative ceiling layer. */
    public static final int CEILING_Y = 0;

    /** X of the cellar shaft. */
    public static final int SHAFT_X = 8;
    /** Z of the cellar shaft. */
    public static final int SHAFT_Z = 7;

    /** X bounds of the corridor. */
    public static final int CORRIDOR_MIN_X = 8, CORRIDOR_MAX_X = 10;
    /** Z bounds of the corridor. */
    public static final int CORRIDOR_MIN_Z = 1, CORRIDOR_MAX_Z = 45;

    /** The table's X. */
    public static final int TABLE_X = 10;
    /** The table's Z. */
    public static final int TABLE_Z = 5;
    /** Bounds of the whole cellar footprint. */
    public static final int EXTENT_MIN_X = -5, EXTENT_MAX_X = 23, EXTENT_MIN_Z = 0, EXTENT_MAX_Z = 55;

    /**
     * A sunken patch of a room's floor: the {@code minX..maxX} x {@code minZ..maxZ}
     * patch drops {@code depth} blocks below {@link #FLOOR_Y}.
     */
    public record Sink(int minX, int maxX, int minZ, int maxZ, int depth) {
        /** Whether {@code (x, z)} sits on this sink's patch. */
        public boolean contains(int x, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ; }
    }

    /** The XZ footprint of a vertical shaft inside a room. */
    public record Shaft(int minX, int maxX, int minZ, int maxZ) {}

    /**
     * An item shown in a frame at {@code (x, y, z)} facing {@code facing};
     * {@code potion} is empty unless the item carries a potion.
     */
    public record Framed(int x, int y, int z, String item, String potion, Direction facing) {
        /**
         * Shorthand for an item without a potion, which stores an empty potion string.
         */
        public Framed(int x, int y, int z, String item, Direction facing) {
            this(x, y, z, item, "", facing);
        }
    }

    /**
     * A cellar room. {@code requires} names another room's id that must be
     * owned first, or is null for rooms without a prerequisite.
     */
    public record Room(String id,
                       String icon,
                       int minX, int maxX, int minZ, int maxZ,
                       int doorX, int doorZ,
                       int coinCost,
                       @Nullable String requires,
                       @Nullable Sink sink,
                       @Nullable Shaft shaft,
                       @Nullable Direction glazedWall,
                       List<HomeLayout.Furnishing> furnishings,
                       List<Framed> frames) {
        /** Marks this room as needing another room first. */
        public Room requiring(String roomId) {
            // Swaps in only the prerequisite and keeps every other field. Chaining after showing
            // keeps the frames, as ENCHANTMENT_ROOM is built from plain.
            return new Room(id, icon, minX, maxX, minZ, maxZ, doorX, doorZ, coinCost,
                    roomId, sink, shaft, glazedWall, furnishings, frames);
        }

        /** Returns a copy of this room with the given framed wall displays. */
        public Room showing(List<Framed> hung) {
            // Replaces the frame list rather than adding to it, so a second call drops the first
            // call's frames.
            return new Room(id, icon, minX, maxX, minZ, maxZ, doorX, doorZ, coinCost, requires,
                    sink, shaft, glazedWall, furnishings, hung);
        }

        /** Lang key of the room's name. */
        public String translationKey() { return "room.homesweathome." + id; }
        /** Lang key of the room's description. */
        public String descriptionKey() { return "room.homesweathome." + id + ".desc"; }
        /** Whether {@code (x, z)} sits inside the room's XZ footprint. */
        public boolean contains(int x, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ; }
        /** Lowest relative Y builds reach (floor minus the sink's depth). */
        public int lowestY() { return sink == null ? FLOOR_Y : FLOOR_Y - sink.depth(); }
    }

    /**
     * Builds a room with no prerequisite, sink, shaft, glazed wall or frames. Use requiring and
     * showing to add the first and last.
     */
    private static Room plain(String id, String icon, int minX, int maxX, int minZ, int maxZ,
                              int doorX, int doorZ, int coinCost, List<HomeLayout.Furnishing> furnishings) {
        return new Room(id, icon, minX, maxX, minZ, maxZ, doorX, doorZ, coinCost,
                null, null, null, null, furnishings, List.of());
    }

    /**
     * West rooms end at X 6 and put their door at X 7, and east rooms start at X 12 with the door
     * at X 11. Both door columns sit just outside the corridor's X 8..10.
     */
    public static final Room POTION_ROOM = plain("potion_room", "brewing_stand",
            1, 6, 1, 6, 7, 3, 60,
            CellarRooms.potionRoom())
            .showing(CellarRooms.potionRoomFrames());
    public static final Room ARMOURY = plain("armoury", "anvil",
            12, 17, 1, 6, 11, 3, 160,
            CellarRooms.armoury())
            .showing(CellarRooms.armouryFrames());
    public static final Room KITCHEN = plain("kitchen", "smoker",
            12, 17, 43, 45, 11, 44, 110,
            CellarRooms.kitchen())
            .showing(CellarRooms.kitchenFrames());
    public static final Room STORAGE = plain("storage_room", "barrel",
            -4, 6, 8, 13, 7, 10, 90,
            CellarRooms.storageRoom());
    public static final Room GUEST_ROOM = plain("guest_room", "red_bed",
            12, 17, 8, 13, 11, 10, 120,
            CellarRooms.guestRoom());
    public static final Room ENCHANTMENT_ROOM = plain("enchantment_room", "enchanting_table",
            1, 6, 15, 20, 7, 17, 220,
            CellarRooms.enchantmentRoom())
            .requiring("library");
    public static final Room GARDEN = plain("garden", "wheat",
            12, 17, 15, 20, 11, 17, 140,
            CellarRooms.garden());
    /**
     * The sink spans 2..5 x 23..26, one block in from each wall of the 1..6 x 22..27 room. With
     * depth 1, lowestY is -7 - 1 = -8.
     */
    public static final Room HOT_TUB = new Room("hot_tub", "soul_sand",
            1, 6, 22, 27, 7, 24, 180,
            null, new Sink(2, 5, 23, 26, 1), null, null, CellarRooms.hotTub(), List.of());
    public static final Room PORTAL_ROOM = plain("portal_room", "ender_eye",
            12, 22, 22, 27, 11, 24, 320,
            CellarRooms.portalRoom())
            .requiring("enchantment_room");
    public static final Room LIBRARY = plain("library", "bookshelf",
            -4, 6, 29, 34, 7, 31, 200,
            CellarRooms.library())
            .showing(CellarRooms.libraryFrames());
    public static final Room AQUARIUM = plain("aquarium", "tropical_fish",
            12, 22, 29, 34, 11, 31, 260,
            CellarRooms.aquarium())
            .showing(CellarRooms.aquariumFrames());
    /**
     * The prerequisite is given as a literal id, so it must stay equal to ARMOURY's id. The
     * shaft's 0..2 x 39..41 footprint lies inside the room.
     */
    public static final Room BEACON_CHAMBER = new Room("beacon_chamber", "beacon",
            -4, 6, 36, 44, 7, 40, 1200,
            "armoury", null, new Shaft(0, 2, 39, 41), null, CellarRooms.beaconChamber(), List.of());
    /**
     * The prerequisite is given as a literal id, so it must stay equal to LIBRARY's id.
     */
    public static final Room OBSERVATORY = new Room("observatory", "spyglass",
            12, 22, 36, 41, 11, 38, 280,
            "library", null, null, Direction.EAST, CellarRooms.observatory(), CellarRooms.observatoryFrames());
    /**
     * The door at Z 46 sits between the corridor's last Z of 45 and the room's first Z of 47. With
     * a sink depth of 2, lowestY is -9.
     */
    public static final Room POOL = new Room("pool", "water_bucket",
            1, 17, 47, 54, 9, 46, 400,
            null, new Sink(3, 15, 49, 52, 2), null, null, CellarRooms.pool(), List.of());

    /**
     * byId and prettyId only see rooms listed here, so a new room must be added to this list as
     * well. Every requires string and every Upgrade.room must equal an id listed here.
     */
    public static final List<Room> ALL = List.of(
            POTION_ROOM, STORAGE, KITCHEN, GUEST_ROOM, GARDEN, ARMOURY, LIBRARY,
            HOT_TUB, ENCHANTMENT_ROOM, AQUARIUM, OBSERVATORY, PORTAL_ROOM, POOL, BEACON_CHAMBER);

    /** Finds a cellar room by id. */
    @Nullable
    public static Room byId(String id) {
        // Linear scan that returns the first id match. A null or unknown id returns null, so
        // callers must handle null.
        for (Room r : ALL) if (r.id().equals(id)) return r;
        return null;
    }

    /** Display name of a cellar room, e.g. {@code "POTION ROOM"}. */
    public static String prettyId(Room room) {
        // Locale.ROOT keeps upper-casing independent of the default locale. For example,
        // "storage_room" gives "STORAGE ROOM".
        return room.id().replace('_', ' ').toUpperCase(Locale.ROOT);
    }

    /** A cellar upgrade: bought into the existing room {@link #room}. */
    public record Upgrade(String id, String icon, String room, int coinCost,
                          List<HomeLayout.Furnishing> furnishings, List<Framed> frames) {
        /** Lang key of the upgrade's name. */
        public String translationKey() { return "upgrade.homesweathome." + id; }
        /** Lang key of the upgrade's description. */
        public String descriptionKey() { return "upgrade.homesweathome." + id + ".desc"; }
    }

    /**
     * The room must match a Room id exactly: "storage_room", not the constant name STORAGE.
     */
    public static final Upgrade VAULT = new Upgrade("vault", "ender_chest", "storage_room", 340,
            CellarRooms.vault(), CellarRooms.vaultFrames());
    public static final Upgrade GREENHOUSE = new Upgrade("greenhouse", "honeycomb", "garden", 220,
            CellarRooms.greenhouse(), CellarRooms.greenhouseFrames());
    public static final Upgrade FORGE = new Upgrade("forge", "netherite_ingot", "armoury", 480,
            CellarRooms.forge(), CellarRooms.forgeFrames());

    /** The three cellar upgrades. */
    public static final List<Upgrade> UPGRADES = List.of(VAULT, GREENHOUSE, FORGE);

    /** Finds a cellar upgrade by id. */
    @Nullable
    public static Upgrade upgradeById(String id) {
        // An unknown or null id returns null.
        for (Upgrade u : UPGRADES) if (u.id().equals(id)) return u;
        return null;
    }
}
