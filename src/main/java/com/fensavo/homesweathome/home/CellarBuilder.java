/*
 * Builds an underground cellar below a ground position and later extends and renovates it. Every
 * coordinate is an offset from that ground position: rooms are air from y -6 to -1, with a plank
 * floor at -7 and a ceiling at 0. build() lays the deepslate block that carveRoom, fitUpgrade and
 * renovatePurchasedRooms later cut into, so it must run first; wall lining only replaces raw
 * deepslate and would otherwise never appear. renovatePurchasedRooms asks HomeCells which rooms a
 * plot owns and reshapes only those, moving furniture and their container contents instead of
 * rebuilding over them.
 */
package com.fensavo.homesweathome.home;

import com.fensavo.homesweathome.block.HomeBuildersTableBlock;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.reg.ModBlocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jetbrains.annotations.Nullable;

/**
 * Cuts the cellar out of solid deepslate: fills the footprint with rock, carves the corridor and the
 * ladder shaft, and carves each purchased room out of the rock that encloses it.
 */
public final class CellarBuilder {

    /**
     * Block-update flags for most placements: neighbours are notified and clients are told. Bulk
     * fills and carving use Block.UPDATE_CLIENTS instead, which skips neighbour updates for each
     * of their many blocks.
     */
    private static final int PLACE_FLAGS = Block.UPDATE_ALL;

    public static final int LAYOUT_VERSION = 2;

    /**
     * Lanterns hang where both x and z offsets are 1 modulo this value, so the grid is fixed to
     * the ground position rather than to each room's corner.
     */
    private static final int LANTERN_SPACING = 4;

    /**
     * Number of bees spawned for each beehive furnishing by stockTheHives.
     */
    private static final int BEES_PER_HIVE = 2;

    private CellarBuilder() {}

    /** Fills the cellar with rock, carves the corridor and ladder shaft, and places the builder's table. */
    public static void build(ServerLevel level, BlockPos ground) {
        // Rock goes in first because carving replaces it and lineWall lines only blocks that are
        // still deepslate.
        fillWithRock(level, ground);
        carveCorridor(level, ground);
        cutLadderShaft(level, ground);
        // The table sits at y -6, the corridor floor level, facing west.
        placeBuildersTable(level, ground);
    }

    /**
     * The rock wall is coursed rather than uniform: a stable position hash picks cracked, mossy or
     * plain stone bricks.
     */
    private static BlockState wallStone(BlockPos pos) {
        // Weights and offsets mix the three coordinates so neighbouring blocks differ, and the
        // same position always gives the same stone. Example: offset (1, -6, 10) gives 31 - 102 +
        // 70 = -1, abs 1, mod 10 = 1, so mossy bricks. About one tenth of the blocks are cracked,
        // one tenth mossy and the rest plain.
        int h = Math.abs(pos.getX() * 31 + pos.getY() * 17 + pos.getZ() * 7) % 10;
        if (h == 0) return Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
        if (h == 1) return Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
        return Blocks.STONE_BRICKS.defaultBlockState();
    }

    // ---- rock ---------------------------------------------------------------

    /** Fills the whole cellar volume below the origin with deepslate. */
    private static void fillWithRock(ServerLevel level, BlockPos ground) {
        // Ten layers from y -10 to -1 cover the rooms (-7 to 0 minus the ceiling row) plus room
        // for sunken pits under the floor.
        int lowest = -10;
        for (int y = lowest; y <= -1; y++) {
            for (int z = CellarLayout.EXTENT_MIN_Z; z <= CellarLayout.EXTENT_MAX_Z; z++) {
                for (int x = CellarLayout.EXTENT_MIN_X; x <= CellarLayout.EXTENT_MAX_X; x++) {
                    // Client-only updates keep neighbour updates from cascading across the whole
                    // volume.
                    level.setBlock(ground.offset(x, y, z), Blocks.DEEPSLATE.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    private static void carveCorridor(ServerLevel level, BlockPos ground) {
        // A null glazed wall means every side of the corridor is lined with stone, none with
        // glass.
        hollow(level, ground, CellarLayout.CORRIDOR_MIN_X, CellarLayout.CORRIDOR_MAX_X,
                CellarLayout.CORRIDOR_MIN_Z, CellarLayout.CORRIDOR_MAX_Z, null);
    }

    /** Hangs the ladder from the surface down to the corridor. */
    private static void cutLadderShaft(ServerLevel level, BlockPos ground) {
        BlockState ladder = Blocks.LADDER.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST);
        // Eight ladders from y 1 down to y -6, so the shaft starts two blocks above the ground and
        // ends at corridor floor level.
        for (int y = 1; y >= -6; y--) {
            level.setBlock(ground.offset(CellarLayout.SHAFT_X, y, CellarLayout.SHAFT_Z), ladder, PLACE_FLAGS);
        }
    }

    private static void placeBuildersTable(ServerLevel level, BlockPos ground) {
        level.setBlock(ground.offset(CellarLayout.TABLE_X, -6, CellarLayout.TABLE_Z),
                ModBlocks.HOME_BUILDERS_TABLE.defaultBlockState()
                        .setValue(HomeBuildersTableBlock.FACING, Direction.WEST), PLACE_FLAGS);
    }

    // ---- rooms --------------------------------------------------------------

    /** Carves a purchased room out of the rock, opens its doorway and furnishes it. */
    public static void carveRoom(ServerLevel level, BlockPos ground, CellarLayout.Room room) {
        // Carving happens first: the floor, ceiling and lining it places are what the later steps
        // build on or cut through.
        hollow(level, ground, room.minX(), room.maxX(), room.minZ(), room.maxZ(), room.glazedWall());
        RoomArchitecture.build(level, ground, room);
        if (room.sink() != null) {
            // The pit is dug after the plank floor is laid, so it replaces that floor over its
            // area.
            sink(level, ground, room.sink());
        }
        if (room.shaft() != null) {
            // Runs after hollow so the glass overwrites the ceiling that hollow just laid.
            cutShaft(level, ground, room.shaft());
        }
        // The doorway comes after the lining, so its air, door and lintel replace the wall that
        // hollow placed there.
        openDoorway(level, ground, room);
        furnish(level, ground, room.furnishings());
        hangFrames(level, ground, room.frames());
        // Compared by identity, so only the layout's own AQUARIUM and PORTAL_ROOM constants
        // trigger these extras.
        if (room == CellarLayout.AQUARIUM) {
            stockTheAquarium(level, ground);
        } else if (room == CellarLayout.PORTAL_ROOM) {
            placeModdedPortals(level, ground);
        }
    }

    /**
     * Adds an upgrade's furniture, framed items and bees to rooms that already exist; nothing is
     * carved. Hives are stocked last, after furnish has placed the beehive blocks the bees are
     * tied to.
     */
    public static void fitUpgrade(ServerLevel level, BlockPos ground, CellarLayout.Upgrade upgrade) {
        furnish(level, ground, upgrade.furnishings());
        hangFrames(level, ground, upgrade.frames());
        stockTheHives(level, ground, upgrade.furnishings());
    }

    /** Re-hangs the ladder from the surface down to the corridor. */
    public static void repairAccess(ServerLevel level, BlockPos ground) {
        // Same ladder column as cutLadderShaft, eight blocks from y 1 down to -6, so a broken or
        // removed ladder is put back.
        BlockState ladder = Blocks.LADDER.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST);
        for (int y = 1; y >= -6; y--) {
            level.setBlock(ground.offset(CellarLayout.SHAFT_X, y, CellarLayout.SHAFT_Z), ladder, PLACE_FLAGS);
        }
    }

    /** Places the modded portals again if the portal room has been bought. */
    public static void refreshCompatibility(ServerLevel level, BlockPos ground, HomeCells cells, int plotId) {
        // The portal room must be owned; otherwise no portal blocks are placed.
        if (cells.hasRoom(plotId, CellarLayout.PORTAL_ROOM.id())) {
            placeModdedPortals(level, ground);
        }
    }

    /** Rebuilds the purchased rooms to the current layout, keeping what was placed in them. */
    public static void renovatePurchasedRooms(ServerLevel level, BlockPos ground, HomeCells cells, int plotId) {
        // Each owned room is widened to its current bounds without clearing what the player
        // placed, then items are shifted to their new spots and only missing furniture is added.
        repairAccess(level, ground);
        if (cells.hasRoom(plotId, CellarLayout.STORAGE.id())) {
            expandPreservingContents(level, ground, CellarLayout.STORAGE);
            // Moves the furniture column at x 1 to x -4 for rows z 10 and 11, y -6 to -4.
            // moveBlock skips any pair whose source is empty or whose target is already filled, so
            // running this twice changes nothing.
            for (int z : new int[]{10, 11}) {
                for (int y = -6; y <= -4; y++) {
                    moveBlock(level, ground.offset(1, y, z), ground.offset(-4, y, z));
                }
            }
            Placing.furnishMissing(level, ground, CellarLayout.STORAGE.furnishings(), PLACE_FLAGS);
            // Vault furniture is only checked here, inside the storage branch, so a plot must own
            // storage as well for the vault to be restocked.
            if (cells.hasRoom(plotId, CellarLayout.VAULT.id())) {
                Placing.furnishMissing(level, ground, CellarLayout.VAULT.furnishings(), PLACE_FLAGS);
            }
        }
        if (cells.hasRoom(plotId, CellarLayout.LIBRARY.id())) {
            expandPreservingContents(level, ground, CellarLayout.LIBRARY);
            // Same shift as the storage room, from x 1 to x -4, but for rows z 31 and 32 and four
            // layers high, y -6 to -3.
            for (int z : new int[]{31, 32}) {
                for (int y = -6; y <= -3; y++) {
                    moveBlock(level, ground.offset(1, y, z), ground.offset(-4, y, z));
                }
            }
            Placing.furnishMissing(level, ground, CellarLayout.LIBRARY.furnishings(), PLACE_FLAGS);
        }
        if (cells.hasRoom(plotId, CellarLayout.PORTAL_ROOM.id())) {
            expandPreservingContents(level, ground, CellarLayout.PORTAL_ROOM);
            // The old display is removed before the new furnishings go in, then the modded portal
            // columns are placed last.
            clearOldPortal(level, ground);
            furnish(level, ground, CellarLayout.PORTAL_ROOM.furnishings());
            placeModdedPortals(level, ground);
        }
        if (cells.hasRoom(plotId, CellarLayout.AQUARIUM.id())) {
            expandPreservingContents(level, ground, CellarLayout.AQUARIUM);
            // The old tank's glass and water are cleared before missing furnishings are filled in,
            // then fish are spawned again.
            clearOldTank(level, ground);
            Placing.furnishMissing(level, ground, CellarLayout.AQUARIUM.furnishings(), PLACE_FLAGS);
            stockTheAquarium(level, ground);
        }
        if (cells.hasRoom(plotId, CellarLayout.OBSERVATORY.id())) {
            renovateObservatory(level, ground);
        }
        if (cells.hasRoom(plotId, HomeFurnishings.FARM.id())) {
            repairFarmEntrance(level, ground);
        }
    }

    /** Like {@link #hollow}, but only replaces rock and wall lining, so placed blocks survive. */
    private static void expandPreservingContents(ServerLevel level, BlockPos ground, CellarLayout.Room room) {
        // Only rock and the four lining stones become air; any other block inside the room's new
        // bounds stays. Lining inside the new bounds is also cleared, so old walls that now fall
        // inside the room disappear.
        for (int y = -6; y <= -1; y++) {
            for (int z = room.minZ(); z <= room.maxZ(); z++) {
                for (int x = room.minX(); x <= room.maxX(); x++) {
                    BlockPos pos = ground.offset(x, y, z);
                    if (isRockOrLining(level.getBlockState(pos))) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        // Floor and ceiling rows are replaced only where they are still rock or lining, keeping
        // any floor or ceiling block the player changed.
        for (int z = room.minZ(); z <= room.maxZ(); z++) {
            for (int x = room.minX(); x <= room.maxX(); x++) {
                BlockPos floor = ground.offset(x, -7, z);
                BlockPos ceiling = ground.offset(x, 0, z);
                if (isRockOrLining(level.getBlockState(floor))) {
                    level.setBlock(floor, Blocks.SPRUCE_PLANKS.defaultBlockState(), PLACE_FLAGS);
                }
                if (isRockOrLining(level.getBlockState(ceiling))) {
                    level.setBlock(ceiling,
                            z % 3 == 0
                                    ? HomeBuilder.oriented(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.X)
                                    : Blocks.SPRUCE_PLANKS.defaultBlockState(), PLACE_FLAGS);
                }
            }
        }
        // The lining ring runs one block outside the room; lineWall only touches deepslate, so old
        // lining, doors and glass on that ring are kept.
        for (int y = -6; y <= -1; y++) {
            for (int z = room.minZ(); z <= room.maxZ(); z++) {
                lineWall(level, ground.offset(room.minX() - 1, y, z), false);
                lineWall(level, ground.offset(room.maxX() + 1, y, z), false);
            }
            for (int x = room.minX() - 1; x <= room.maxX() + 1; x++) {
                lineWall(level, ground.offset(x, y, room.minZ() - 1), false);
                lineWall(level, ground.offset(x, y, room.maxZ() + 1), false);
            }
        }
        hangLanterns(level, ground, room.minX(), room.maxX(), room.minZ(), room.maxZ());
    }

    /**
     * True for deepslate and the three wallStone variants, the blocks that fillWithRock and
     * lineWall produce.
     */
    private static boolean isRockOrLining(BlockState state) {
        return state.is(Blocks.DEEPSLATE) || state.is(Blocks.STONE_BRICKS)
                || state.is(Blocks.MOSSY_STONE_BRICKS) || state.is(Blocks.CRACKED_STONE_BRICKS);
    }

    /** Removes the blocks of the old portal display from the portal room. */
    private static void clearOldPortal(ServerLevel level, BlockPos ground) {
        // Checks the box x 12 to 17, z 22 to 27, y -7 to -3; only the listed portal, obsidian and
        // decoration blocks are removed, everything else in the box is left.
        for (int y = -7; y <= -3; y++) {
            for (int z = 22; z <= 27; z++) {
                for (int x = 12; x <= 17; x++) {
                    BlockPos pos = ground.offset(x, y, z);
                    Block block = level.getBlockState(pos).getBlock();
                    if (block == Blocks.OBSIDIAN || block == Blocks.CRYING_OBSIDIAN
                            || block == Blocks.NETHER_PORTAL || block == Blocks.END_PORTAL
                            || block == Blocks.END_PORTAL_FRAME || block == Blocks.AMETHYST_BLOCK
                            || block == Blocks.END_ROD || block == Blocks.WALL_BANNER.blue()) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
                    }
                }
            }
        }
    }

    /** Removes the old fish tank's glass, water and decoration from the aquarium. */
    private static void clearOldTank(ServerLevel level, BlockPos ground) {
        // Checks the box x 14 to 17, z 29 to 34, y -6 to -2.
        for (int y = -6; y <= -2; y++) {
            for (int z = 29; z <= 34; z++) {
                for (int x = 14; x <= 17; x++) {
                    BlockPos pos = ground.offset(x, y, z);
                    Block block = level.getBlockState(pos).getBlock();
                    if (block == Blocks.GLASS || block == Blocks.WATER || block == Blocks.SEA_LANTERN
                            || block == Blocks.SEA_PICKLE || block == Blocks.SEAGRASS
                            || block.toString().contains("coral")) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
                    }
                }
            }
        }
    }

    /** Moves the observatory's furniture to its new spots and breaks the blocks that no longer belong. */
    private static void renovateObservatory(ServerLevel level, BlockPos ground) {
        // Each move lands on an empty target or is skipped, so the order matters where one move's
        // source is another move's target.
        moveBlock(level, ground.offset(13, -6, 37), ground.offset(13, -6, 36));
        moveBlock(level, ground.offset(13, -6, 38), ground.offset(14, -6, 36));
        moveBlock(level, ground.offset(13, -5, 38), ground.offset(14, -5, 36));
        moveBlock(level, ground.offset(13, -6, 39), ground.offset(15, -6, 36));
        moveBlock(level, ground.offset(13, -6, 40), ground.offset(13, -6, 41));
        moveBlock(level, ground.offset(13, -5, 40), ground.offset(13, -5, 41));
        moveBlock(level, ground.offset(20, -6, 40), ground.offset(16, -6, 36));
        // These spots are broken with drops enabled, so whatever stood there is returned as items
        // instead of vanishing.
        for (BlockPos pos : List.of(
                ground.offset(20, -6, 39), ground.offset(20, -5, 39), ground.offset(21, -5, 39),
                ground.offset(22, -6, 36), ground.offset(22, -6, 41))) {
            level.destroyBlock(pos, true);
        }
        Placing.furnishMissing(level, ground, CellarLayout.OBSERVATORY.furnishings(), PLACE_FLAGS);
    }

    /**
     * The entrance is at y 2, above the ground. The barrel at (27, 2, 11) is shifted one block
     * east only if that spot is free; the composter then goes to (27, 2, 11) whether or not the
     * move happened.
     */
    private static void repairFarmEntrance(ServerLevel level, BlockPos ground) {
        BlockPos oldBarrel = ground.offset(27, 2, 11);
        BlockPos movedBarrel = ground.offset(28, 2, 11);
        if (level.getBlockState(movedBarrel).isAir()) {
            moveBlock(level, oldBarrel, movedBarrel);
        }
        level.setBlock(oldBarrel, Blocks.COMPOSTER.defaultBlockState(), PLACE_FLAGS);
        level.setBlock(ground.offset(27, 2, 13), Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
        level.setBlock(ground.offset(26, 2, 12), Blocks.DARK_OAK_FENCE.defaultBlockState(), PLACE_FLAGS);
        // Fence, gate, fence across z 12 to 14 at x 26, with the old opening at (27, 2, 13)
        // cleared.
        level.setBlock(ground.offset(26, 2, 13), Furnishings.stateFor("farm_gate"), PLACE_FLAGS);
        level.setBlock(ground.offset(26, 2, 14), Blocks.DARK_OAK_FENCE.defaultBlockState(), PLACE_FLAGS);
    }

    /** Moves a block, with its container contents, into an empty spot. */
    private static void moveBlock(ServerLevel level, BlockPos from, BlockPos to) {
        BlockState state = level.getBlockState(from);
        // Returns without changes when there is nothing to move or the target is occupied, so a
        // second call never overwrites a block already in place.
        if (state.isAir() || !level.getBlockState(to).isAir()) {
            return;
        }
        List<ItemStack> contents = new ArrayList<>();
        BlockEntity source = level.getBlockEntity(from);
        // Each slot is copied, so the stacks placed at the target are independent of the source's.
        if (source instanceof Container container) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                contents.add(container.getItem(slot).copy());
            }
        }
        level.setBlock(to, state, PLACE_FLAGS);
        // Only container items carry over; other block-entity data on the source is not copied.
        // Slots beyond the target's size are dropped from the copy.
        if (!contents.isEmpty() && level.getBlockEntity(to) instanceof Container destination) {
            for (int slot = 0; slot < contents.size() && slot < destination.getContainerSize(); slot++) {
                destination.setItem(slot, contents.get(slot));
            }
            destination.setChanged();
            // Emptied once its items are at the target, since removing a container drops what it
            // holds.
            ((Container) source).clearContent();
        }
        // The source is removed last, after its items have been emptied.
        level.setBlock(from, Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
    }

    private static void cutShaft(ServerLevel level, BlockPos ground, CellarLayout.Shaft shaft) {
        BlockState glass = Blocks.GLASS.defaultBlockState();
        for (int z = shaft.minZ(); z <= shaft.maxZ(); z++) {
            for (int x = shaft.minX(); x <= shaft.maxX(); x++) {
                // Glass replaces the ceiling row at y 0 over the shaft's rectangle, letting light
                // in from above.
                level.setBlock(ground.offset(x, 0, z), glass, PLACE_FLAGS);
            }
        }
    }

    private static void hollow(
            ServerLevel level, BlockPos ground, int minX, int maxX, int minZ, int maxZ,
            @Nullable Direction glazedWall) {
        // The room is six blocks tall, y -6 to -1, and every column in the rectangle becomes air,
        // whatever was there.
        for (int y = -6; y <= -1; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    level.setBlock(ground.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }

        // Plank floor, and a panelled ceiling with a beam every third row.
        for (int z = minZ; z <= maxZ; z++) {
            for (int x = minX; x <= maxX; x++) {
                // Floor at -7 and ceiling at 0 sit just outside the air volume.
                level.setBlock(ground.offset(x, -7, z),
                        Blocks.SPRUCE_PLANKS.defaultBlockState(), PLACE_FLAGS);
                // Example: rows at z offsets 30 and 33 get a dark oak beam along the X axis; z 31
                // and 32 get planks.
                level.setBlock(ground.offset(x, 0, z),
                        z % 3 == 0
                                ? HomeBuilder.oriented(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.X)
                                : Blocks.SPRUCE_PLANKS.defaultBlockState(),
                        PLACE_FLAGS);
            }
        }

        // Line the surrounding rock; the glazed side gets glass.
        for (int y = -6; y <= -1; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                lineWall(level, ground.offset(minX - 1, y, z), glazedWall == Direction.WEST);
                lineWall(level, ground.offset(maxX + 1, y, z), glazedWall == Direction.EAST);
            }
            // This loop runs from minX - 1 to maxX + 1, so it also covers the four corner columns
            // the z loop above leaves out.
            for (int x = minX - 1; x <= maxX + 1; x++) {
                lineWall(level, ground.offset(x, y, minZ - 1), glazedWall == Direction.NORTH);
                lineWall(level, ground.offset(x, y, maxZ + 1), glazedWall == Direction.SOUTH);
            }
        }

        // Lanterns hang from the top air layer, y -1, just under the ceiling.
        hangLanterns(level, ground, minX, maxX, minZ, maxZ);
    }

    private static void hangLanterns(ServerLevel level, BlockPos ground, int minX, int maxX, int minZ, int maxZ) {
        BlockState lantern = Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, true);
        for (int z = minZ; z <= maxZ; z++) {
            for (int x = minX; x <= maxX; x++) {
                // Example: for a room from x 2 to 9 and z 10 to 13, lanterns hang at x 5 and 9 and
                // z 13, since floorMod gives 1 for those; negative offsets such as x -3 also give
                // 1.
                if (Math.floorMod(x, LANTERN_SPACING) != 1 || Math.floorMod(z, LANTERN_SPACING) != 1) {
                    continue;
                }
                level.setBlock(ground.offset(x, -1, z), lantern, PLACE_FLAGS);
            }
        }
    }

    /** Digs a pit below the floor and lines its bed and sides with dark prismarine. */
    private static void sink(ServerLevel level, BlockPos ground, CellarLayout.Sink sink) {
        // Example: depth 2 gives bed -9; y -9 becomes dark prismarine and -8 and -7 become air, so
        // the pit opens through the floor. A depth of 0 only turns the floor row into prismarine.
        int bed = -7 - sink.depth();
        for (int y = bed; y <= -7; y++) {
            for (int z = sink.minZ(); z <= sink.maxZ(); z++) {
                for (int x = sink.minX(); x <= sink.maxX(); x++) {
                    level.setBlock(
                            ground.offset(x, y, z),
                            y == bed ? Blocks.DARK_PRISMARINE.defaultBlockState() : Blocks.AIR.defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                }
            }
        }
        // Walls line only the rows below the floor, bed to -8. The x-side loops include minZ - 1
        // and maxZ + 1, so they also fill the corners.
        for (int y = bed; y < -7; y++) {
            for (int z = sink.minZ() - 1; z <= sink.maxZ() + 1; z++) {
                sinkWall(level, ground.offset(sink.minX() - 1, y, z));
                sinkWall(level, ground.offset(sink.maxX() + 1, y, z));
            }
            for (int x = sink.minX(); x <= sink.maxX(); x++) {
                sinkWall(level, ground.offset(x, y, sink.minZ() - 1));
                sinkWall(level, ground.offset(x, y, sink.maxZ() + 1));
            }
        }
    }

    private static void sinkWall(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, Blocks.DARK_PRISMARINE.defaultBlockState(), PLACE_FLAGS);
    }

    /** Only replaces raw deepslate, so walls that were already lined or opened stay as they are. */
    private static void lineWall(ServerLevel level, BlockPos pos, boolean glazed) {
        if (!level.getBlockState(pos).is(Blocks.DEEPSLATE)) return;
        level.setBlock(pos, glazed ? Blocks.GLASS.defaultBlockState() : wallStone(pos), PLACE_FLAGS);
    }

    private static void openDoorway(ServerLevel level, BlockPos ground, CellarLayout.Room room) {
        // Air goes in first, because the doorway is cut into rock.
        for (int y = -6; y <= -5; y++) {
            // The door's two blocks at y -6 and -5 become air before the lintel and door are set.
            level.setBlock(ground.offset(room.doorX(), y, room.doorZ()), Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
        }

        // Lintel above the door and a plank threshold below it.
        level.setBlock(ground.offset(room.doorX(), -4, room.doorZ()),
                HomeBuilder.oriented(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Y), PLACE_FLAGS);
        // Threshold at y -7 replaces the floor or rock under the doorway.
        level.setBlock(ground.offset(room.doorX(), -7, room.doorZ()),
                Blocks.SPRUCE_PLANKS.defaultBlockState(), PLACE_FLAGS);

        Direction out = towardsCorridor(room);
        hangDoor(level, ground, room, out);
        nameTheDoor(level, ground, room, out);
        // Carpet lies on the corridor side, one block out from the lower door half.
        level.setBlock(ground.offset(room.doorX(), -6, room.doorZ()).relative(out),
                Blocks.CARPET.brown().defaultBlockState(), PLACE_FLAGS);
    }

    /**
     * A door to the west or east of the room's x range faces that way; otherwise the door's z
     * decides north or south. A door inside both ranges comes out as SOUTH.
     */
    private static Direction towardsCorridor(CellarLayout.Room room) {
        if (room.doorX() < room.minX()) return Direction.WEST;
        if (room.doorX() > room.maxX()) return Direction.EAST;
        return room.doorZ() < room.minZ() ? Direction.NORTH : Direction.SOUTH;
    }

    private static void hangDoor(ServerLevel level, BlockPos ground, CellarLayout.Room r, Direction out) {
        BlockPos lower = ground.offset(r.doorX(), -6, r.doorZ());
        // Both halves of the door are set explicitly.
        BlockState base = Blocks.SPRUCE_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, out.getOpposite())
                .setValue(DoorBlock.HINGE, DoorHingeSide.LEFT)
                .setValue(DoorBlock.OPEN, false)
                .setValue(DoorBlock.POWERED, false);
        level.setBlock(lower, base.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), PLACE_FLAGS);
        level.setBlock(lower.above(), base.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), PLACE_FLAGS);
    }

    /** A sign above the door on the corridor side, showing the room's translated name. */
    private static void nameTheDoor(ServerLevel level, BlockPos ground, CellarLayout.Room r, Direction out) {
        // The sign hangs on the corridor side at lintel height, y -4, attached to the lintel.
        BlockPos pos = ground.offset(r.doorX(), -4, r.doorZ()).relative(out);
        BlockState sign = HomeBuilder.horizontal(Blocks.SPRUCE_WALL_SIGN, out);
        level.setBlock(pos, sign, PLACE_FLAGS);

        // Text is set only if the block entity is a sign; otherwise the plain sign block stays.
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity plate)) return;
        plate.setText(plate.getFrontText()
                .setMessage(1, Component.translatable(r.translationKey()))
                .setColor(DyeColor.BROWN), true);
        plate.setChanged();
        // Sends the block update so clients show the new text.
        level.sendBlockUpdated(pos, sign, sign, PLACE_FLAGS);
    }

    private static void furnish(ServerLevel level, BlockPos ground, List<HomeLayout.Furnishing> furnishings) {
        Placing.furnish(level, ground, furnishings, PLACE_FLAGS);
    }

    private static void hangFrames(ServerLevel level, BlockPos ground, List<CellarLayout.Framed> framed) {
        for (CellarLayout.Framed f : framed) {
            ItemStack stack = stackFor(f);
            if (stack.isEmpty()) continue;

            // Frames hang at the given offset and face the framed entry's direction.
            ItemFrame frame = new ItemFrame(level, ground.offset(f.x(), f.y(), f.z()), f.facing());
            frame.setItem(stack, false);
            level.addFreshEntity(frame);
        }
    }

    private static ItemStack stackFor(CellarLayout.Framed f) {
        // The item id is read in the default namespace; a result of air yields an empty stack,
        // which hangFrames skips.
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(f.item()));
        if (item == Items.AIR) return ItemStack.EMPTY;

        ItemStack stack = new ItemStack(item);
        Holder<Potion> contents = potionNamed(f.potion());
        // Only the five potions named in potionNamed get contents; any other name leaves the item
        // plain.
        if (contents != null) {
            stack.set(DataComponents.POTION_CONTENTS, new PotionContents(contents));
        }
        return stack;
    }

    /**
     * The name must not be null, since a switch on a null String throws NullPointerException.
     */
    private static @Nullable Holder<Potion> potionNamed(String name) {
        return switch (name) {
            case "regeneration" -> Potions.REGENERATION;
            case "strength" -> Potions.STRENGTH;
            case "swiftness" -> Potions.SWIFTNESS;
            case "night_vision" -> Potions.NIGHT_VISION;
            case "healing" -> Potions.HEALING;
            default -> null;
        };
    }

    /** Spawns a mixed, persistent school of fish in the aquarium. */
    private static void stockTheAquarium(ServerLevel level, BlockPos ground) {
        List<EntityType<?>> school = List.of(
                EntityTypes.TROPICAL_FISH, EntityTypes.COD, EntityTypes.SALMON,
                EntityTypes.TROPICAL_FISH, EntityTypes.PUFFERFISH,
                EntityTypes.COD, EntityTypes.TROPICAL_FISH, EntityTypes.SALMON, EntityTypes.TROPICAL_FISH);

        for (int i = 0; i < school.size(); i++) {
            // A type that cannot be created here is skipped, so fewer fish may be spawned.
            Entity fish = school.get(i).create(level, EntitySpawnReason.EVENT);
            if (fish == null) continue;

            // Rows of four across the tank.
            int x = 18 + i % 4;
            // Example: the sixth fish, i = 5, goes to x 19, z 31. Nine fish fill rows z 30 and 31
            // and put one fish at x 18, z 32.
            int z = 30 + i / 4;
            // Centred in the block and spawned at y -4, two blocks above the room's bottom air
            // layer.
            fish.setPos(ground.getX() + x + 0.5, ground.getY() - 6 + 2.0, ground.getZ() + z + 0.5);
            if (fish instanceof Mob mob) {
                // Persistence keeps the fish from despawning.
                mob.setPersistenceRequired();
            }
            level.addFreshEntity(fish);
        }
    }

    /**
     * Places up to four non-vanilla blocks whose id contains "portal", sorted by id, as columns
     * along the portal room's wall.
     */
    private static void placeModdedPortals(ServerLevel level, BlockPos ground) {
        List<Block> portals = BuiltInRegistries.BLOCK.stream()
                .filter(block -> {
                    var id = BuiltInRegistries.BLOCK.getKey(block);
                    // Keys in the default namespace are left out, and so are blocks whose default
                    // state is air.
                    return id != null && !id.getNamespace().equals("minecraft")
                            && id.getPath().contains("portal") && !block.defaultBlockState().isAir();
                })
                .sorted(Comparator.comparing(BuiltInRegistries.BLOCK::getKey))
                .limit(4L)
                .toList();

        for (int index = 0; index < portals.size(); index++) {
            BlockState portal = portals.get(index).defaultBlockState();
            // Portal i stands at z 23 + i on the x 22 wall, three blocks tall from y -6 to -4:
            // four portals use z 23 to 26.
            int z = 23 + index;
            for (int y = -6; y <= -4; y++) {
                // Client-only updates, unlike PLACE_FLAGS, so neighbouring blocks are not notified
                // of the new portal blocks.
                level.setBlock(ground.offset(22, y, z), portal, Block.UPDATE_CLIENTS);
            }
        }
    }

    private static void stockTheHives(ServerLevel level, BlockPos ground, List<HomeLayout.Furnishing> furnishing) {
        for (HomeLayout.Furnishing f : furnishing) {
            // Every furnishing whose key starts with "beehive" counts as a hive; the others are
            // skipped.
            if (!f.key().startsWith("beehive")) continue;

            BlockPos hive = ground.offset(f.x(), f.y(), f.z());
            for (int i = 0; i < BEES_PER_HIVE; i++) {
                Bee bee = EntityTypes.BEE.create(level, EntitySpawnReason.STRUCTURE);
                // If a bee cannot be created the method returns, so no later hive in the list is
                // stocked either.
                if (bee == null) return;
                // Bees appear one block south of the hive, at its x and y centre, and are tied to
                // it through setHivePos.
                bee.setPos(hive.getX() + 0.5, hive.getY() + 0.5, hive.getZ() + 1.5);
                bee.setHivePos(hive);
                level.addFreshEntity(bee);
            }
        }
    }
}
