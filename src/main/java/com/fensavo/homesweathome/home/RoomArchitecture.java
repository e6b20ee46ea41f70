/*
 * Builds a room's shell straight into the level, offsets taken from a cell origin. build looks up
 * the room's palette, then lays the floor at y -7 and the ceiling at y 0 over the room's x and z
 * bounds, then raises walls from y -6 to -1 one block outside those bounds on each side except the
 * glazed one. panel chooses trim or wall for each wall block, and put writes every block,
 * overwriting whatever stood there.
 */
package com.fensavo.homesweathome.home;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The built shell of a room: a bordered floor, a beamed ceiling and panelled walls,
 * with the room's glazed wall left unbuilt. Never furniture.
 */
public final class RoomArchitecture {
    /**
     * floor fills the floor's interior and border its rim; wall fills the panels and the ceiling
     * between beams; trim forms the beams, wall frames and posts.
     */
    private record Palette(Block floor, Block border, Block wall, Block trim) {
    }

    private RoomArchitecture() {
    }

    /** The palette for a room id; an unknown id throws. */
    private static Palette palette(String id) {
        // The id must match a case exactly; a null id makes the string switch throw a
        // NullPointerException.
        return switch (id) {
            case "armoury" -> new Palette(Blocks.POLISHED_ANDESITE, Blocks.DEEPSLATE_TILES,
                    Blocks.STONE_BRICKS, Blocks.POLISHED_BASALT);
            case "potion_room" -> new Palette(Blocks.DEEPSLATE_TILES, Blocks.POLISHED_BLACKSTONE,
                    Blocks.CALCITE, Blocks.DARK_PRISMARINE);
            case "kitchen" -> new Palette(Blocks.SMOOTH_STONE, Blocks.POLISHED_ANDESITE,
                    Blocks.CALCITE, Blocks.STRIPPED_SPRUCE_LOG);
            case "storage_room" -> new Palette(Blocks.SPRUCE_PLANKS, Blocks.DARK_OAK_PLANKS,
                    Blocks.STONE_BRICKS, Blocks.STRIPPED_SPRUCE_LOG);
            case "guest_room" -> new Palette(Blocks.BIRCH_PLANKS, Blocks.DARK_OAK_PLANKS,
                    Blocks.CALCITE, Blocks.STRIPPED_DARK_OAK_LOG);
            case "enchantment_room" -> new Palette(Blocks.POLISHED_DEEPSLATE, Blocks.CHISELED_DEEPSLATE,
                    Blocks.CALCITE, Blocks.AMETHYST_BLOCK);
            case "garden" -> new Palette(Blocks.MOSSY_STONE_BRICKS, Blocks.STONE_BRICKS,
                    Blocks.MUD_BRICKS, Blocks.STRIPPED_OAK_LOG);
            case "hot_tub" -> new Palette(Blocks.SMOOTH_QUARTZ, Blocks.DARK_PRISMARINE,
                    Blocks.CALCITE, Blocks.STRIPPED_BIRCH_LOG);
            case "portal_room" -> new Palette(Blocks.POLISHED_BLACKSTONE_BRICKS, Blocks.CRYING_OBSIDIAN,
                    Blocks.DEEPSLATE_BRICKS, Blocks.CHISELED_POLISHED_BLACKSTONE);
            case "library" -> new Palette(Blocks.DARK_OAK_PLANKS, Blocks.STRIPPED_SPRUCE_LOG,
                    Blocks.CALCITE, Blocks.STRIPPED_DARK_OAK_LOG);
            case "aquarium" -> new Palette(Blocks.PRISMARINE_BRICKS, Blocks.SMOOTH_QUARTZ,
                    Blocks.CALCITE, Blocks.DARK_PRISMARINE);
            case "beacon_chamber" -> new Palette(Blocks.SMOOTH_QUARTZ, Blocks.CHISELED_QUARTZ_BLOCK,
                    Blocks.QUARTZ_BRICKS, Blocks.POLISHED_DEEPSLATE);
            case "observatory" -> new Palette(Blocks.POLISHED_DEEPSLATE, Blocks.SMOOTH_QUARTZ,
                    Blocks.DEEPSLATE_TILES, Blocks.QUARTZ_BRICKS);
            case "pool" -> new Palette(Blocks.SMOOTH_QUARTZ, Blocks.DARK_PRISMARINE,
                    Blocks.CALCITE, Blocks.PRISMARINE_BRICKS);
            default -> throw new IllegalArgumentException("No room palette for " + id);
        };
    }

    public static void build(ServerLevel level, BlockPos origin, CellarLayout.Room room) {
        // The palette is looked up before any block is set, so an unknown id throws with nothing
        // built.
        Palette p = palette(room.id());
        for (int x = room.minX(); x <= room.maxX(); x++) {
            for (int z = room.minZ(); z <= room.maxZ(); z++) {
                // For a room with minX 2 and maxX 6, columns x = 2 and x = 6 take the border
                // block.
                boolean onRim = x == room.minX() || x == room.maxX()
                        || z == room.minZ() || z == room.maxZ();
                put(level, origin, x, -7, z, onRim ? p.border : p.floor);
                // Ceiling beams of trim every fourth block along z.
                boolean beam = Math.floorMod(z - room.minZ(), 4) == 0;
                // Between beams the ceiling is the wall block; with minZ 3 the beams fall at z =
                // 3, 7, 11.
                put(level, origin, x, 0, z, beam ? p.trim : p.wall);
            }
        }
        // Panelled walls on every side but the glazed one: trim along the top and bottom
        // and on every fourth block.
        for (int y = -6; y <= -1; y++) {
            for (int z = room.minZ(); z <= room.maxZ(); z++) {
                // Each side is skipped only when it equals glazedWall, so a glazedWall of UP, DOWN
                // or null builds all four.
                if (room.glazedWall() != Direction.WEST) {
                    // along counts from the room's first block on that side, so posts line up with
                    // the ceiling beams' spacing.
                    panel(level, origin, room.minX() - 1, y, z, z - room.minZ(), p);
                }
                if (room.glazedWall() != Direction.EAST) {
                    panel(level, origin, room.maxX() + 1, y, z, z - room.minZ(), p);
                }
            }
            for (int x = room.minX(); x <= room.maxX(); x++) {
                if (room.glazedWall() != Direction.NORTH) {
                    panel(level, origin, x, y, room.minZ() - 1, x - room.minX(), p);
                }
                if (room.glazedWall() != Direction.SOUTH) {
                    panel(level, origin, x, y, room.maxZ() + 1, x - room.minX(), p);
                }
            }
        }
    }

    private static void panel(ServerLevel level, BlockPos origin,
                              int x, int y, int z, int along, Palette p) {
        // Rows -6 and -1 sit just above the floor at -7 and just below the ceiling at 0.
        boolean frame = y == -6 || y == -1;
        // along is never negative as build passes it, so with along 8 the block is a post.
        boolean post = along % 4 == 0;
        put(level, origin, x, y, z, frame || post ? p.trim : p.wall);
    }

    private static void put(ServerLevel level, BlockPos origin, int x, int y, int z, Block block) {
        // UPDATE_ALL notifies neighbouring blocks and sends the change to clients.
        level.setBlock(origin.offset(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }
}
