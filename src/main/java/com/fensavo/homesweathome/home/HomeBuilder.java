package com.fensavo.homesweathome.home;

import com.fensavo.homesweathome.reg.ModBlocks;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Builds a home relative to an origin: the {@link HomeLayout} shell, the roof, chimney,
 * porch and interior fittings, all painted with the materials of a {@link HomeStyle}.
 * The Grand Manor style additionally grows two wings and an entry gable here.
 */
public final class HomeBuilder {

    /** Block-update flags applied to every placement: update neighbours and send to clients. */
    static final int PLACE_FLAGS = Block.UPDATE_ALL;

    // Geometry of the authored footprint, relative to the origin, with +x east, +y up and
    // +z away from the door.
    /** Depth of the porch deck: it spans z = -1 .. -PORCH_DEPTH. */
    private static final int PORCH_DEPTH = 3;
    /** x extent of the porch deck and its rails. */
    private static final int PORCH_MIN_X = 7;
    private static final int PORCH_MAX_X = 11;
    /** Where the chimney narrows to a single column, and where it tops out. */
    private static final int CHIMNEY_SHOULDER_Y = 15;
    private static final int CHIMNEY_TOP_Y = 21;
    /** Back-wall row of the hearth. */
    private static final int HEARTH_Z = 13;
    /** Half-width and height of the battlement corner turrets. */
    private static final int TURRET_RADIUS = 2;
    private static final int TURRET_HEIGHT = 7;
    /** z extent, width and connecting row of the Grand Manor wings. */
    private static final int MANOR_WING_MIN_Z = 2;
    private static final int MANOR_WING_MAX_Z = 6;
    private static final int MANOR_WING_WIDTH = 5;
    private static final int MANOR_WING_ARCH_Z = 4;

    private HomeBuilder() {
    }

    /**
     * Builds the whole home: exterior, interior fittings, annex, cellar, courtyard and
     * front door.
     */
    public static void build(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        buildShell(level, floorOrigin, style, false);
        buildRoof(level, floorOrigin, style);
        buildChimney(level, floorOrigin, style);
        buildHearth(level, floorOrigin);
        buildPorch(level, floorOrigin, style);
        // Must follow buildPorch; the entry gable's posts replace the porch's front corner rails
        // and lanterns.
        buildGrandManorExterior(level, floorOrigin, style);
        buildStaircase(level, floorOrigin, style);
        buildGallery(level, floorOrigin);
        hangLights(level, floorOrigin);
        HomeArchitecture.build(level, floorOrigin, style);
        CellarBuilder.build(level, floorOrigin);
        HomeArchitecture.courtyard(level, floorOrigin, style);
        // Last, so no earlier step's write to the two door cells outlasts the door; the shell
        // writes air for 'D' and 'd'.
        placeFrontDoor(level, floorOrigin);
    }

    /**
     * Rebuilds the exterior and roof of a home without touching what is inside.
     *
     * <p>The old roof and manor wings are cleared first, then the shell is redrawn only
     * where both the layout and the world already hold a block, so the interior is kept.
     */
    public static void remodel(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        // Each roof type covers different cells, so the old roof is cleared before the new one is
        // drawn.
        clearOldRoof(level, floorOrigin);
        buildShell(level, floorOrigin, style, true);
        // The shell pass above skips cells the world holds as air, so it cannot refill the wing
        // passages cut at z 4. This writes them back from the layout, and buildGrandManorExterior
        // reopens them only if the style is still Grand Manor.
        sealWingOpenings(level, floorOrigin, style);
        buildRoof(level, floorOrigin, style);
        // Needed again because clearOldRoof removed the stack with everything above y 12.
        buildChimney(level, floorOrigin, style);
        buildPorch(level, floorOrigin, style);
        buildGrandManorExterior(level, floorOrigin, style);
        buildStaircase(level, floorOrigin, style);
        placeFrontDoor(level, floorOrigin);
    }

    /**
     * Fills the wing openings in the end walls back in from the layout.
     */
    private static void sealWingOpenings(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        for (int y = 2; y <= 4; y++) {
            for (int x : new int[]{0, 18}) {
                // z 4 is passed so trim keys here run along z, as on the side walls.
                BlockState opening = shellState(HomeLayout.SHELL[y][4].charAt(x), 4, style);
                // Only where the layout wants a solid block there.
                if (opening != null && !opening.isAir()) {
                    level.setBlock(floorOrigin.offset(x, y, 4), opening, PLACE_FLAGS);
                }
            }
        }

    }

    /**
     * Clears everything above the walls (y 12-24) over the roof's footprint, then the
     * manor wings and entry gable.
     */
    private static void clearOldRoof(ServerLevel level, BlockPos floorOrigin) {
        // Covers the roofs' one-block overhang past the walls (x -1..19, z -1..15) with margin to
        // spare. Rising to y 24 takes it past the chimney cap at y 22 and every roof's top course.
        for (int x = -3; x <= 21; x++) {
            for (int z = -4; z <= 17; z++) {
                for (int y = 12; y <= 24; y++) {
                    // Flag 2 alone sends the change to clients without notifying neighbours.
                    level.setBlock(floorOrigin.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        clearOldManorWings(level, floorOrigin);
    }

    /**
     * Clears the ground the manor's wings and entry gable occupy.
     */
    private static void clearOldManorWings(ServerLevel level, BlockPos floorOrigin) {
        // A reach of 6 covers the five-wide wing plus its one-block roof overhang on the outer
        // side (x -6 and x 24). z 1-7 is the wing's z 2-6 plus the eaves on both sides. This is
        // cleared for every style, so if the new style is not Grand Manor, nothing in remodel
        // builds here again.
        int reach = 6;
        for (int y = 0; y <= 24; y++) {
            for (int z = 1; z <= 7; z++) {
                for (int step = 1; step <= reach; step++) {
                    level.setBlock(floorOrigin.offset(-step, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    level.setBlock(floorOrigin.offset(18 + step, y, z),
                            Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // The gable clear starts at y 5 because buildPorch, run later in remodel, rewrites the
        // post cells at y 2-4 (rails at y 2-3, lantern at y 4). z -4..-1 covers the gable's
        // stairs, which overhang one block past the porch front.
        for (int x = 6; x <= 12; x++) {
            for (int z = -PORCH_DEPTH - 1; z <= -1; z++) {
                for (int y = 5; y <= 21; y++) {
                    level.setBlock(floorOrigin.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /** Places the addition's furnishings. */
    public static void furnish(ServerLevel level, BlockPos floorOrigin, HomeFurnishings.Addition addition) {
        Placing.furnish(level, floorOrigin, addition.furnishings(), PLACE_FLAGS);
    }

    // --- Shell -------------------------------------------------------------

    /**
     * Draws the shell out of {@link HomeLayout#SHELL}. Block identity comes from the key
     * char and material from the style; keys without a mapping leave the block alone.
     *
     * <p>When preserving the interior, the foundation and floor layers (y 0 and 1: cellar
     * ceilings, floor, hearth apron) are left as they are, a cell above is only redrawn if both
     * the layout and the world hold a non-air block there, and ladders are never replaced.
     */
    private static void buildShell(ServerLevel level, BlockPos floorOrigin, HomeStyle style, boolean preserveInterior) {
        for (int y = preserveInterior ? HomeLayout.FLOOR_Y + 1 : 0; y < HomeLayout.SHELL.length; y++) {
            String[] layer = HomeLayout.SHELL[y];
            // Each layer must hold at least 15 rows, and each row at least 19 chars; the footprint
            // is read as x 0-18 by z 0-14, and a shorter string throws.
            for (int z = 0; z < HomeLayout.DEPTH; z++) {
                String row = layer[z];
                for (int x = 0; x < HomeLayout.WIDTH; x++) {
                    BlockState state = shellState(row.charAt(x), z, style);
                    BlockPos pos = floorOrigin.offset(x, y, z);
                    // A ladder here is the cellar's access and must survive a remodel.
                    boolean cellarLadder = preserveInterior && level.getBlockState(pos).is(Blocks.LADDER);
                    // The layout-air test keeps a remodel from carving new openings. The world-air
                    // test keeps it from filling openings the world now has.
                    if (state == null || cellarLadder
                            || (preserveInterior && (state.isAir() || level.getBlockState(pos).isAir()))) continue;
                    level.setBlock(pos, state, PLACE_FLAGS);
                }
            }
        }
    }

    /** Maps a layout key to its style-tinted block; null leaves the cell untouched. */
    private static BlockState shellState(char key, int z, HomeStyle style) {
        // Horizontal trim runs along x on the front and back walls and along z elsewhere.
        Direction.Axis along = z != 0 && z != 14 ? Direction.Axis.Z : Direction.Axis.X;
        // Keys mapped to null leave the world block as it is. 'D' and 'd' give air so the doorway
        // stays open for placeFrontDoor.
        return switch (key) {
            case '#' -> oriented(style.wall(), Direction.Axis.Y);
            case '.' -> Blocks.AIR.defaultBlockState();
            case 'G' -> style.glass().defaultBlockState();
            case 'D', 'd' -> Blocks.AIR.defaultBlockState();
            case 'T' -> oriented(style.trim(), along);
            case 'F' -> style.floor().defaultBlockState();
            case 'C' -> style.ceiling().defaultBlockState();
            case 'J', 'L' -> oriented(style.trim(), Direction.Axis.Y);
            case 'l' -> style.loftFloor().defaultBlockState();
            case '-' -> oriented(style.trim(), Direction.Axis.X);
            case 'K' -> style.chimney().defaultBlockState();
            case 'w' -> oriented(style.trim(), along);
            case 'B' -> style.plinth().defaultBlockState();
            case 'S' -> style.foundation().defaultBlockState();
            default -> null;
        };
    }

    // --- Roof --------------------------------------------------------------

    private static void buildRoof(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        switch (style.roof()) {
            case GABLE -> buildGableRoof(level, floorOrigin, style);
            case HIP -> buildHipRoof(level, floorOrigin, style);
            case BATTLEMENT -> buildBattlements(level, floorOrigin, style);
            case GRAND_MANOR -> buildGableRoof(level, floorOrigin, style);
        }
    }

    /**
     * Gable roof: a stair eave all round, stair courses climbing from the front and back
     * to a full-block ridge, and wall blocks filling the gable triangles at both ends.
     */
    private static void buildGableRoof(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        // A stair's facing is its high side, so every eave faces the middle of the house. The
        // front row faces south (+z), the back row north, the west verge east and the east verge
        // west.
        BlockState southFacing = horizontal(style.roofStairs(), Direction.SOUTH);
        BlockState northFacing = horizontal(style.roofStairs(), Direction.NORTH);
        BlockState westVerge = horizontal(style.roofStairs(), Direction.EAST);
        BlockState eastVerge = horizontal(style.roofStairs(), Direction.WEST);
        BlockState ridge = style.roofSolid().defaultBlockState();
        BlockState filler = style.wall().defaultBlockState();

        // Eaves around the walls.
        for (int x = -1; x <= 19; x++) {
            level.setBlock(floorOrigin.offset(x, 11, -1), southFacing, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(x, 11, 15), northFacing, PLACE_FLAGS);
        }
        for (int z = 0; z < 15; z++) {
            level.setBlock(floorOrigin.offset(-1, 11, z), westVerge, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(19, 11, z), eastVerge, PLACE_FLAGS);
        }

        // Stair courses climbing to the ridge.
        for (int course = 0; course <= 7; course++) {
            int y = 12 + course;
            int zNorth = course;
            int zSouth = 14 - course;
            for (int x = -1; x <= 19; x++) {
                if (zNorth == zSouth) {
                    level.setBlock(floorOrigin.offset(x, y, zNorth), ridge, PLACE_FLAGS);
                } else {
                    level.setBlock(floorOrigin.offset(x, y, zNorth), southFacing, PLACE_FLAGS);
                    level.setBlock(floorOrigin.offset(x, y, zSouth), northFacing, PLACE_FLAGS);
                }
            }
        }

        // Fill the gable triangles under the courses at both end walls.
        for (int z = 0; z < 15; z++) {
            // Each end wall is filled up to just below the course above it. z 0 and 14 get
            // nothing, z 3 gets y 12-14, and z 7 gets y 12-18 under the ridge.
            int surfaceY = 12 + Math.min(z, 14 - z);
            for (int y = 12; y < surfaceY; y++) {
                level.setBlock(floorOrigin.offset(0, y, z), filler, PLACE_FLAGS);
                level.setBlock(floorOrigin.offset(18, y, z), filler, PLACE_FLAGS);
            }
        }
    }

    /** Hip roof drawn as stair rings shrinking inward and upward, closed by a solid ridge. */
    private static void buildHipRoof(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        BlockState facingSouth = horizontal(style.roofStairs(), Direction.SOUTH);
        BlockState facingNorth = horizontal(style.roofStairs(), Direction.NORTH);
        BlockState westSlope = horizontal(style.roofStairs(), Direction.EAST);
        BlockState eastSlope = horizontal(style.roofStairs(), Direction.WEST);
        BlockState ridge = style.roofSolid().defaultBlockState();

        int x0 = -1;
        int x1 = 19;
        int z0 = -1;
        int z1 = 15;
        int y = 11;
        // Each ring lays full rows at z0 and z1 and the side columns between them, then shrinks
        // one block per side and rises one. The 17-deep z span closes first: eight rings at y
        // 11-18, leaving x 7-11 at z 7 for the ridge at y 19.
        while (x0 < x1 && z0 < z1) {
            for (int x = x0; x <= x1; x++) {
                level.setBlock(floorOrigin.offset(x, y, z0), facingSouth, PLACE_FLAGS);
                level.setBlock(floorOrigin.offset(x, y, z1), facingNorth, PLACE_FLAGS);
            }
            for (int z = z0 + 1; z < z1; z++) {
                level.setBlock(floorOrigin.offset(x0, y, z), westSlope, PLACE_FLAGS);
                level.setBlock(floorOrigin.offset(x1, y, z), eastSlope, PLACE_FLAGS);
            }
            x0++;
            x1--;
            z0++;
            z1--;
            y++;
        }
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                level.setBlock(floorOrigin.offset(x, y, z), ridge, PLACE_FLAGS);
            }
        }
    }

    /**
     * Flat roof deck with upside-down stair corbels under its edge, crenellations along
     * the rim and a turret on each corner.
     */
    private static void buildBattlements(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        BlockState slab = style.roofSolid().defaultBlockState();
        Function<Direction, BlockState> overhang = facing ->
                horizontal(style.roofStairs(), facing).setValue(BlockStateProperties.HALF, Half.TOP);
        int deckY = 12;

        // The roof deck.
        for (int x = -1; x <= 19; x++) {
            for (int z = -1; z <= 15; z++) {
                level.setBlock(floorOrigin.offset(x, deckY, z), slab, PLACE_FLAGS);
            }
        }

        // Corbels under the deck's edge, each facing the wall, as the roof stairs do.
        for (int x = -1; x <= 19; x++) {
            level.setBlock(floorOrigin.offset(x, 11, -1), overhang.apply(Direction.SOUTH), PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(x, 11, 15), overhang.apply(Direction.NORTH), PLACE_FLAGS);
        }
        for (int z = 0; z < 15; z++) {
            level.setBlock(floorOrigin.offset(-1, 11, z), overhang.apply(Direction.EAST), PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(19, 11, z), overhang.apply(Direction.WEST), PLACE_FLAGS);
        }

        // The turrets placed after this overwrite any merlons that fall inside their footprint.
        crenellate(level, floorOrigin, style, deckY + 1);
        int[][] corners = {
            {0, 0}, {18, 0},
            {0, 14}, {18, 14}
        };
        for (int[] corner : corners) {
            buildTurret(level, floorOrigin, style, corner[0], corner[1], deckY);
        }
    }

    private static void crenellate(ServerLevel level, BlockPos floorOrigin, HomeStyle style, int parapetY) {
        BlockState merlon = style.roofSolid().defaultBlockState();
        for (int x = -1; x <= 19; x++) {
            // Merlons go on even x 0-18 along the front and back and on even z 0-14 along the
            // sides, so cells at -1 get none.
            if (Math.floorMod(x, 2) != 0) continue;
            level.setBlock(floorOrigin.offset(x, parapetY, -1), merlon, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(x, parapetY, 15), merlon, PLACE_FLAGS);
        }
        for (int z = -1; z <= 15; z++) {
            if (Math.floorMod(z, 2) != 0) continue;
            level.setBlock(floorOrigin.offset(-1, parapetY, z), merlon, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(19, parapetY, z), merlon, PLACE_FLAGS);
        }
    }

    private static void buildTurret(ServerLevel level, BlockPos floorOrigin, HomeStyle style, int cx, int cz, int baseY) {
        BlockState stone = style.roofSolid().defaultBlockState();
        BlockState glass = style.glass().defaultBlockState();
        for (int y = baseY; y <= baseY + TURRET_HEIGHT; y++) {
            for (int dx = -TURRET_RADIUS; dx <= TURRET_RADIUS; dx++) {
                for (int dz = -TURRET_RADIUS; dz <= TURRET_RADIUS; dz++) {
                    // Cells where both offsets reach the radius are the corners of the 5x5 square.
                    // Each turret is that square minus its corners, centred on a wall corner and
                    // reaching one block past the deck.
                    int ring = Math.max(Math.abs(dx), Math.abs(dz));
                    if (ring == TURRET_RADIUS && Math.abs(dx) == TURRET_RADIUS
                            && Math.abs(dz) == TURRET_RADIUS) continue; // skip the corners
                    BlockPos pos = floorOrigin.offset(cx + dx, y, cz + dz);
                    // The 3x3 core gets a stone floor at deck height and is cleared above,
                    // removing any crenellation inside it.
                    if (ring < TURRET_RADIUS) {
                        // Interior floor at the deck; open above it.
                        level.setBlock(pos, y == baseY ? stone : Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
                    } else if (y == baseY + 3 && (dx == 0 || dz == 0)) {
                        // Arrow slit.
                        level.setBlock(pos, glass, PLACE_FLAGS);
                    } else if (y == baseY + TURRET_HEIGHT) {
                        // Crenellated parapet: alternating merlons.
                        boolean merlon = Math.floorMod(cx + dx + cz + dz, 2) == 0;
                        level.setBlock(pos, merlon ? stone : Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
                    } else {
                        level.setBlock(pos, stone, PLACE_FLAGS);
                    }
                }
            }
        }
    }

    // --- Grand Manor exterior ----------------------------------------------

    /**
     * The Grand Manor's exterior: a wing on each end wall, joined to the hall by an
     * opening, and an entry gable over the porch.
     */
    private static void buildGrandManorExterior(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        // Every other style returns here; in remodel, that leaves the ground cleared by
        // clearOldManorWings empty.
        if (style.roof() != HomeStyle.Roof.GRAND_MANOR) return;

        // The west wing spans x -5..-1 and the east wing x 19..23, each against an end wall. The
        // west wing rises to y 16, the east to y 13.
        int wingMinX = -MANOR_WING_WIDTH;
        int wingMaxX = -1;
        int mirroredMinX = 19;
        int mirroredMaxX = 19 + MANOR_WING_WIDTH - 1;
        buildManorWing(level, floorOrigin, style, wingMinX, wingMaxX, MANOR_WING_MIN_Z,
                MANOR_WING_MAX_Z, 16, true);
        buildManorWing(level, floorOrigin, style, mirroredMinX, mirroredMaxX, MANOR_WING_MIN_Z,
                MANOR_WING_MAX_Z, 13, false);

        // Open a passage through each end wall and the adjoining wing wall.
        for (int y = 2; y <= 4; y++) {
            // x 0 and 18 are the hall's end walls, and x -1 and 19 are the wing walls against
            // them. z 4 is the wing's middle row, giving a passage one wide and three high at y
            // 2-4. This must run after buildManorWing, which walls these cells.
            for (int x : new int[]{-1, 0, 18, 19}) {
                level.setBlock(floorOrigin.offset(x, y, MANOR_WING_ARCH_Z),
                        Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
            }
        }

        buildManorEntryGable(level, floorOrigin, style);
    }

    /**
     * One wing: a foundation and floor, hollow walls with stone below y 5 and wall blocks
     * above, trim posts on the corners, trim belts at y 5, y 10 and the top, windows on
     * the upper storey, and a stepped roof.
     */
    private static void buildManorWing(ServerLevel level, BlockPos floorOrigin, HomeStyle style, int minX, int maxX,
                                       int minZ, int maxZ, int topY, boolean west) {
        // Java division truncates toward zero, which only shifts an odd negative sum. With width 5
        // every sum is even: (-5 + -1) / 2 = -3, (19 + 23) / 2 = 21, and (2 + 6) / 2 = 4, which
        // matches MANOR_WING_ARCH_Z.
        int midX = (minX + maxX) / 2;
        int midZ = (minZ + maxZ) / 2;
        BlockState sill = style.foundation().defaultBlockState();
        BlockState walkway = style.floor().defaultBlockState();
        BlockState timber = style.wall().defaultBlockState();
        BlockState stone = style.plinth().defaultBlockState();
        BlockState glass = style.glass().defaultBlockState();
        BlockState corner = oriented(style.trim(), Direction.Axis.Y);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                level.setBlock(floorOrigin.offset(x, 0, z), sill, PLACE_FLAGS);
                level.setBlock(floorOrigin.offset(x, 1, z), walkway, PLACE_FLAGS);
            }
        }
        for (int y = 2; y <= topY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    boolean edgeX = x == minX || x == maxX;
                    boolean edgeZ = z == minZ || z == maxZ;
                    // The inside of the wing is cleared to air up to the wall top.
                    if (!edgeX && !edgeZ) {
                        level.setBlock(floorOrigin.offset(x, y, z), Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
                        continue;
                    }
                    boolean cornerPost = edgeX && edgeZ;
                    boolean belt = y == 5 || y == 10 || y == topY;
                    boolean outerFace = west ? x == minX : x == maxX;
                    // Windows in the middle of the outer face and of both long sides.
                    boolean window = y >= 7 && y <= 9
                            && (outerFace && z == midZ || z == minZ && x == midX || z == maxZ && x == midX);
                    // Precedence: corner posts, then trim belts, then windows, then stone at y 2-4
                    // and wall blocks above.
                    BlockState state;
                    if (cornerPost) {
                        state = corner;
                    } else if (belt) {
                        // Belts run along the wall they sit in: along z on the x faces, along x on
                        // the z faces.
                        state = oriented(style.trim(), edgeX ? Direction.Axis.Z : Direction.Axis.X);
                    } else if (window) {
                        state = glass;
                    } else {
                        state = y <= 4 ? stone : timber;
                    }
                    level.setBlock(floorOrigin.offset(x, y, z), state, PLACE_FLAGS);
                }
            }
        }
        buildManorWingRoof(level, floorOrigin, style, minX, maxX, minZ, maxZ, topY, west);
    }

    /**
     * A wing's roof: a ring of slabs above the wall top, then four shrinking courses of
     * stairs with solid blocks on the corners.
     */
    private static void buildManorWingRoof(ServerLevel level, BlockPos floorOrigin, HomeStyle style,
                                           int minX, int maxX, int minZ, int maxZ, int topY, boolean west) {
        // The roof overhangs on the outer side only, not toward the hall.
        int overMinX = west ? minX - 1 : minX;
        // West wing x -6..-1, east wing x 19..24; the hall-side bound is the wing wall itself.
        int overMaxX = west ? maxX : maxX + 1;

        // The eave slabs are always dark oak, whatever the style.
        BlockState eave = Blocks.DARK_OAK_SLAB.defaultBlockState()
                .setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM);
        for (int x = overMinX; x <= overMaxX; x++) {
            level.setBlock(floorOrigin.offset(x, topY + 1, minZ - 1), eave, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(x, topY + 1, maxZ + 1), eave, PLACE_FLAGS);
        }
        for (int z = minZ; z <= maxZ; z++) {
            level.setBlock(floorOrigin.offset(overMinX, topY + 1, z), eave, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(overMaxX, topY + 1, z), eave, PLACE_FLAGS);
        }
        // Each course steps in by one block on every side.
        BlockState slopeNorth = horizontal(style.roofStairs(), Direction.SOUTH);
        BlockState slopeSouth = horizontal(style.roofStairs(), Direction.NORTH);
        BlockState slopeWest = horizontal(style.roofStairs(), Direction.EAST);
        BlockState slopeEast = horizontal(style.roofStairs(), Direction.WEST);
        BlockState ridge = style.roofSolid().defaultBlockState();
        // x is clamped to the overhang bounds, so the hall side stays flat while the outer side
        // steps in. For the west wing the courses run x -6..-1, -5..-1, -4..-2, then x -3 alone,
        // with z narrowing from 1..7 to 4. The last course is one ridge block at (-3, topY + 5,
        // 4).
        for (int course = 0; course < 4; course++) {
            int x0 = Math.max(minX - 1 + course, overMinX);
            int x1 = Math.min(maxX + 1 - course, overMaxX);
            int z0 = minZ - 1 + course;
            int z1 = maxZ + 1 - course;
            int y = topY + 2 + course;
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    if (x != x0 && x != x1 && z != z0 && z != z1) continue;
                    // Cells strictly between a side's corners get stairs. Corners, and a ring that
                    // has shrunk to a single cell, stay ridge blocks.
                    BlockState state = ridge;
                    if (z == z0 && x > x0 && x < x1) state = slopeNorth;
                    else if (z == z1 && x > x0 && x < x1) state = slopeSouth;
                    else if (x == x0 && z > z0 && z < z1) state = slopeWest;
                    else if (x == x1 && z > z0 && z < z1) state = slopeEast;
                    level.setBlock(floorOrigin.offset(x, y, z), state, PLACE_FLAGS);
                }
            }
        }
    }

    /** Entry gable over the porch: two posts, a lintel, a narrowing wall face and a stair gable. */
    private static void buildManorEntryGable(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        int frontZ = -PORCH_DEPTH;
        BlockState upright = oriented(style.trim(), Direction.Axis.Y);
        BlockState lintel = oriented(style.trim(), Direction.Axis.X);
        BlockState wall = style.wall().defaultBlockState();

        // These posts overwrite the porch's corner rails and lanterns at y 2-4, because buildPorch
        // runs first in both build and remodel.
        for (int x : new int[]{7, 11}) {
            for (int y = 2; y <= 6; y++) {
                level.setBlock(floorOrigin.offset(x, y, frontZ), upright, PLACE_FLAGS);
            }
        }
        for (int x = 7; x <= 11; x++) {
            level.setBlock(floorOrigin.offset(x, 6, frontZ), lintel, PLACE_FLAGS);
        }
        // Wall courses narrowing toward the peak, with a centre post, filling between the gable's
        // stairs.
        for (int course = 0; course < 3; course++) {
            for (int x = 7 + course; x <= 11 - course; x++) {
                level.setBlock(floorOrigin.offset(x, 7 + course, frontZ),
                        x == 9 ? upright : wall, PLACE_FLAGS);
            }
        }
        // Stair gable running from the front of the porch back to the wall.
        BlockState westSlope = horizontal(style.roofStairs(), Direction.EAST);
        BlockState eastSlope = horizontal(style.roofStairs(), Direction.WEST);
        // Course c puts stairs at x 6 + c and 12 - c at y 7 + c. At c 3 both meet at x 9, and a
        // ridge block goes there at y 10. z runs one block past the porch front and back into the
        // front wall row at z 0.
        for (int course = 0; course <= 3; course++) {
            int y = 7 + course;
            int x0 = 6 + course;
            int x1 = 12 - course;
            for (int z = frontZ - 1; z <= 0; z++) {
                if (x0 == x1) {
                    level.setBlock(floorOrigin.offset(x0, y, z), style.roofSolid().defaultBlockState(), PLACE_FLAGS);
                } else {
                    level.setBlock(floorOrigin.offset(x0, y, z), westSlope, PLACE_FLAGS);
                    level.setBlock(floorOrigin.offset(x1, y, z), eastSlope, PLACE_FLAGS);
                }
            }
        }
    }

    // --- Fittings (fixed layout, style-tinted materials) --------------------

    private static void buildChimney(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        BlockState stack = style.chimney().defaultBlockState();
        int cx = 9;
        int cz = 14;
        // Built after the roof, so the stack replaces roof blocks on the back row z 14. It is
        // three wide (x 8-10) through y 15, one wide up to y 21, and capped at y 22.
        for (int y = 12; y <= CHIMNEY_TOP_Y; y++) {
            if (y <= CHIMNEY_SHOULDER_Y) {
                for (int x = HomeLayout.CHIMNEY_MIN_X; x <= HomeLayout.CHIMNEY_MAX_X; x++) {
                    level.setBlock(floorOrigin.offset(x, y, cz), stack, PLACE_FLAGS);
                }
            } else {
                level.setBlock(floorOrigin.offset(cx, y, cz), stack, PLACE_FLAGS);
            }
        }
        // A brick slab capping the stack.
        level.setBlock(floorOrigin.offset(cx, CHIMNEY_TOP_Y + 1, cz),
                Blocks.BRICK_SLAB.defaultBlockState().setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM),
                PLACE_FLAGS);
    }

    private static void buildHearth(ServerLevel level, BlockPos floorOrigin) {
        BlockState stone = Blocks.BRICKS.defaultBlockState();
        int hearthY = 2;
        // A brick base, a firebox with a lit campfire, and an upside-down stair mantel.
        for (int x = 8; x <= 10; x++) {
            // Base at y 1 under both the firebox row z 13 and the row in front of it.
            level.setBlock(floorOrigin.offset(x, hearthY - 1, HEARTH_Z), stone, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(x, hearthY - 1, HEARTH_Z - 1), stone, PLACE_FLAGS);
        }
        for (int y = hearthY; y <= hearthY + 1; y++) {
            level.setBlock(floorOrigin.offset(8, y, HEARTH_Z), stone, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(10, y, HEARTH_Z), stone, PLACE_FLAGS);
            // The air at y 2 is replaced by the campfire below; the y 3 cell stays open above the
            // fire.
            level.setBlock(floorOrigin.offset(9, y, HEARTH_Z), Blocks.AIR.defaultBlockState(), PLACE_FLAGS);
        }
        // Faces north, toward the room at lower z.
        level.setBlock(floorOrigin.offset(9, hearthY, HEARTH_Z),
                horizontal(Blocks.CAMPFIRE, Direction.NORTH).setValue(BlockStateProperties.LIT, true)
                        .setValue(BlockStateProperties.SIGNAL_FIRE, false), PLACE_FLAGS);
        for (int x = 8; x <= 10; x++) {
            level.setBlock(floorOrigin.offset(x, hearthY + 2, HEARTH_Z),
                    horizontal(Blocks.BRICK_STAIRS, Direction.SOUTH).setValue(BlockStateProperties.HALF, Half.TOP),
                    PLACE_FLAGS);
        }
    }

    /**
     * The porch: a deck in front of the door, fenced on three sides, with a lantern on
     * each front corner post.
     */
    private static void buildPorch(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        BlockState deck = style.floor().defaultBlockState();
        BlockState rail = Blocks.SPRUCE_FENCE.defaultBlockState();
        BlockState lantern = Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, false);

        for (int x = PORCH_MIN_X; x <= PORCH_MAX_X; x++) {
            for (int z = -PORCH_DEPTH; z <= -1; z++) {
                level.setBlock(floorOrigin.offset(x, 1, z), deck, PLACE_FLAGS);
            }
        }
        // Side rails.
        for (int z = -PORCH_DEPTH; z <= -1; z++) {
            level.setBlock(floorOrigin.offset(PORCH_MIN_X, 2, z), rail, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(PORCH_MAX_X, 2, z), rail, PLACE_FLAGS);
        }
        // Front rail.
        for (int x = PORCH_MIN_X; x <= PORCH_MAX_X; x++) {
            level.setBlock(floorOrigin.offset(x, 2, -PORCH_DEPTH), rail, PLACE_FLAGS);
        }
        // Corner posts topped with lanterns.
        for (int x : new int[]{PORCH_MIN_X, PORCH_MAX_X}) {
            // Corner posts rise one above the rails at y 3, with the lantern standing on top at y
            // 4.
            level.setBlock(floorOrigin.offset(x, 3, -PORCH_DEPTH), rail, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(x, 4, -PORCH_DEPTH), lantern, PLACE_FLAGS);
        }
    }

    private static void buildStaircase(ServerLevel level, BlockPos floorOrigin, HomeStyle style) {
        // Loft stair along the east wall, filled underneath.
        BlockState treads = horizontal(style.roofStairs(), Direction.NORTH);
        BlockState riser = style.loftFloor().defaultBlockState();
        // Each step climbs one block while moving one toward the front. Treads at x 17 run from (y
        // 2, z 12) to (y 6, z 8) and face north, their uphill side. Cells under each tread are
        // filled from y 2; the last tread sits over y 2-5.
        for (int i = 0; i < HomeLayout.STAIR_STEPS; i++) {
            int y = 2 + i;
            int z = HomeLayout.STAIR_BOTTOM_Z - i;
            level.setBlock(floorOrigin.offset(HomeLayout.STAIR_X, y, z), treads, PLACE_FLAGS);
            for (int below = 2; below < y; below++) {
                level.setBlock(floorOrigin.offset(HomeLayout.STAIR_X, below, z), riser, PLACE_FLAGS);
            }
        }
    }

    private static void buildGallery(ServerLevel level, BlockPos floorOrigin) {
        BlockState rail = Blocks.DARK_OAK_FENCE.defaultBlockState();
        // Stops at x 16, leaving x 17, the column the loft stair climbs, open.
        for (int x = 1; x <= 16; x++) {
            level.setBlock(floorOrigin.offset(x, 7, 7), rail, PLACE_FLAGS);
        }
    }

    private static void hangLights(ServerLevel level, BlockPos floorOrigin) {
        BlockState hanging = Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, true);
        BlockState chain = Blocks.IRON_CHAIN.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
        // Lanterns on the ground floor ...
        for (int[] l : new int[][]{{3, 2}, {3, 6}, {9, 2}, {9, 5}, {15, 2}, {15, 6}}) {
            level.setBlock(floorOrigin.offset(l[0], 5, l[1]), hanging, PLACE_FLAGS);
        }
        // ... lanterns on short chains on the upper floor ...
        for (int[] l : new int[][]{{3, 3}, {9, 3}, {15, 3}, {3, 6}, {15, 6}}) {
            // A chain at y 10 carries the lantern at y 9.
            level.setBlock(floorOrigin.offset(l[0], 10, l[1]), chain, PLACE_FLAGS);
            level.setBlock(floorOrigin.offset(l[0], 9, l[1]), hanging, PLACE_FLAGS);
        }
        // ... and two on longer chains.
        for (int x : new int[]{7, 11}) {
            // Three links from y 10 down to y 8, with the lantern at y 7.
            for (int y = 10; y >= 8; y--) {
                level.setBlock(floorOrigin.offset(x, y, 10), chain, PLACE_FLAGS);
            }
            level.setBlock(floorOrigin.offset(x, 7, 10), hanging, PLACE_FLAGS);
        }
    }

    /** The front door, closed, in the middle of the front wall. */
    private static void placeFrontDoor(ServerLevel level, BlockPos floorOrigin) {
        BlockPos low = floorOrigin.offset(HomeLayout.DOOR_X, HomeLayout.DOOR_Y, HomeLayout.DOOR_Z);
        // setBlock places no partner half, so both halves are written here with the same facing,
        // hinge and closed state.
        BlockState bottom = ModBlocks.HOME_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, Direction.SOUTH)
                .setValue(DoorBlock.HINGE, DoorHingeSide.LEFT)
                .setValue(DoorBlock.OPEN, false)
                .setValue(DoorBlock.POWERED, false);
        level.setBlock(low, bottom.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), PLACE_FLAGS);
        level.setBlock(low.above(), bottom.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), PLACE_FLAGS);
    }

    // --- State helpers -----------------------------------------------------

    static BlockState horizontal(Block block, Direction facing) {
        // setValue throws if the block has no HORIZONTAL_FACING, so pass only blocks that have
        // one, such as stairs or campfires.
        return block.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    /**
     * Blocks without an AXIS property come back in their default state, so trim and wall materials
     * need not be pillars.
     */
    static BlockState oriented(Block block, Direction.Axis axis) {
        BlockState state = block.defaultBlockState();
        return state.hasProperty(BlockStateProperties.AXIS) ? state.setValue(BlockStateProperties.AXIS, axis) : state;
    }

}
