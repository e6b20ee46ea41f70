package com.fensavo.homesweathome.home;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Architectural detail placed on top of the house shell: floor borders,
 * internal partitions, cornice, porch, corner posts and dormers, plus the
 * paved courtyard around the house.
 */
public final class HomeArchitecture {

    private HomeArchitecture() {}

    /**
     * Offsets are relative to tl in the plan frame of HomeLayout, where y is the SHELL layer
     * index: y 1 is the floor layer and y 11 the ceiling.
     */
    public static void build(ServerLevel level, BlockPos tl, HomeStyle style) {
        boolean stone = style == HomeStyle.CASTLE;
        Block trim = style.trim();
        Block lining = stone ? Blocks.SMOOTH_STONE
            : style == HomeStyle.HALL ? Blocks.SPRUCE_PLANKS : Blocks.CALCITE;
        Block border = stone ? Blocks.POLISHED_DEEPSLATE : Blocks.DARK_OAK_PLANKS;

        // 1. Floor border, plus two runs from the front to z=7 at x=7 and x=11.
        for (int dx = 1; dx < HomeLayout.WIDTH - 1; dx++) {
            // Covers x 1..17 and z 1..13, the cells inside the outer walls of the 19 by 15
            // footprint, so the border only replaces floor at y 1.
            for (int dz = 1; dz < 14; dz++) {
                boolean edge = dx == 1 || dx == HomeLayout.WIDTH - 2
                    || dz == 1 || dz == 13;
                if (edge) put(level, tl, dx, 1, dz, border.defaultBlockState());
                // The runs flank the door column (DOOR_X 9) and stop at z 7, the loft's last row
                // (LOFT_MAX_Z).
                if (dz <= 7 && (dx == 7 || dx == 11)) {
                    put(level, tl, dx, 1, dz, border.defaultBlockState());
                }
            }
        }

        // 2. Two partitions on the ground storey at x=6 and x=12, each with a
        //    two-wide opening under a trim lintel.
        partition(level, tl, 6, 2, 6, 2, 5, 4, trim, lining);
        // Arguments are x, the z range, the y range and the first opening row. Here that is z 2..6
        // and y 2..5, with the opening at z 4 and 5 below the lintel at y 5.
        partition(level, tl, 12, 2, 6, 2, 5, 4, trim, lining);

        //    The same two partitions on the loft storey.
        partition(level, tl, 6, 1, 4, 7, 10, 3, trim, lining);
        // Loft version: z 1..4 and y 7..10, with the opening at z 3 and 4 under the lintel at y
        // 10. It stays within the loft rows z 1..7.
        partition(level, tl, 12, 1, 4, 7, 10, 3, trim, lining);

        // 3. A top-slab cornice round the eaves. The manor leaves its sides
        //    open for z 1..7.
        BlockState slab = (stone ? Blocks.STONE_BRICK_SLAB.defaultBlockState()
            : Blocks.DARK_OAK_SLAB.defaultBlockState())
            .setValue(BlockStateProperties.SLAB_TYPE, SlabType.TOP);
        for (int dx = 1; dx <= 17; dx++) {
            // The front and back runs sit one block outside the walls at z 0 and z 14.
            put(level, tl, dx, 10, -1, slab);
            put(level, tl, dx, 10, 15, slab);
        }
        for (int dz = 1; dz <= 13; dz++) {
            // dz >= 1 always holds here, so the manor skips exactly z 1..7 on both sides.
            if (style == HomeStyle.GRAND_MEDIEVAL_MANOR && dz >= 1 && dz <= 7) continue;
            put(level, tl, -1, 10, dz, slab);
            put(level, tl, 19, 10, dz, slab);
        }

        // 4. Over each front bay: a run of upside-down stairs just above the
        //    floor and a slab line at y 6.
        int[] bayStarts = {2, 14};
        for (int side : bayStarts) {
            for (int dx = side; dx <= side + 2; dx++) {
                // The stairs at y 2 and the slab at y 6 sit at z -1, outside the front wall. The
                // top half gives the planter at y 3 something to stand on.
                put(level, tl, dx, 2, -1, HomeBuilder.horizontal(
                    stone ? Blocks.STONE_BRICK_STAIRS : Blocks.SPRUCE_STAIRS,
                    Direction.SOUTH).setValue(BlockStateProperties.HALF, Half.TOP));
                put(level, tl, dx, 6, -1, slab);
            }
            // A planter in the middle of each bay, except on stone houses.
            if (!stone) {
                put(level, tl, side + 1, 3, -1, Furnishings.stateFor("potted_azalea"));
            }
        }

        // Corner posts: plinth for the lowest two blocks, trim above, capped
        // with the cornice slab.
        for (int dx : new int[]{-1, 19}) {
            for (int dz : new int[]{0, 14}) {
                for (int dy = 1; dy <= 9; dy++) {
                    put(level, tl, dx, dy, dz,
                        (dy <= 2 ? style.plinth() : trim).defaultBlockState());
                }
                put(level, tl, dx, 10, dz, slab);
            }
        }

        // Two front dormers on gable and hip roofs.
        if (style.roof() == HomeStyle.Roof.GABLE || style.roof() == HomeStyle.Roof.HIP) {
            // With cheeks at cx-2 and cx+2, the dormers take x 2..6 and 12..16, and their glazing
            // takes x 3..5 and 13..15.
            for (int cx : new int[]{4, 14}) {
                dormer(level, tl, style, cx);
            }
        }
    }

    /**
     * A front dormer centred on cx: trim cheeks on both sides, a glazed front
     * with a trim sill, and a stepped roof of stairs around a solid ridge.
     */
    private static void dormer(ServerLevel level, BlockPos tl, HomeStyle s, int cx) {
        BlockState trim = s.trim().defaultBlockState();
        BlockState glass = s.glass().defaultBlockState();
        BlockState thatch = s.roofSolid().defaultBlockState();
        // The row holding the window, and how far back the cheeks run.
        int gable = 1;
        int depth = 4;

        // The cheeks run z 1..4 at y 14..16.
        for (int dz = 1; dz <= depth; dz++) {
            for (int dy = 14; dy <= 16; dy++) {
                put(level, tl, cx - 2, dy, dz, trim);
                put(level, tl, cx + 2, dy, dz, trim);
            }
            // For x cx-1..cx+1 this writes trim at y 14 and glass at y 15..16, but only in the
            // gable row. The other rows write nothing here.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = 14; dy <= 16; dy++) {
                    if (dz == gable) put(level, tl, cx + dx, dy, dz, (dy == 14 ? trim : glass));
                }
            }
        }

        // The roof: a ridge at y 19 stepping down one block per column each side.
        for (int dz = 0; dz <= depth + 1; dz++) {
            for (int dx = -2; dx <= 2; dx++) {
                // Heights step 17, 18, 19, 18, 17 across dx -2..2. Rows z 0..5 overhang the cheeks
                // by one at each end.
                int dy = 19 - Math.abs(dx);
                // West-half stairs face east and east-half stairs face west, so both slopes rise
                // to the ridge.
                put(level, tl, cx + dx, dy, dz, dx == 0 ? thatch
                    : HomeBuilder.horizontal(s.roofStairs(), dx < 0 ? Direction.EAST : Direction.WEST));
                // Fill the gable front between the window and the roof with trim.
                if (dz == gable) {
                    // Fills from y 17 to just below the roof: nothing at dx ±2, y 17 at dx ±1, and
                    // y 17..18 at dx 0. This closes the gap above the glass at y 16.
                    for (int fill = 17; fill < dy; fill++) {
                        put(level, tl, cx + dx, fill, dz, trim);
                    }
                }
            }
        }
    }

    /**
     * Paves the ground around the house wherever it is still air: paving,
     * grass beds with flowers, a wall or hedge along the outer rim, glass over
     * the beacon shaft, and lanterns on posts.
     */
    public static void courtyard(ServerLevel level, BlockPos basis, HomeStyle style) {
        Block paving = style == HomeStyle.CASTLE ? Blocks.STONE_BRICKS : Blocks.SMOOTH_STONE;
        // Persistent so the hedge does not decay.
        BlockState hedge = Blocks.AZALEA_LEAVES.defaultBlockState()
            .setValue(BlockStateProperties.PERSISTENT, true);

        // The shaft bounds are tested inclusively on x and z, in the basis frame.
        CellarLayout.Shaft beamBase = CellarLayout.BEACON_CHAMBER.shaft();
        for (int dx = -5; dx <= 23; dx++) {
            for (int dz = 0; dz <= 55; dz++) {
                // Skip the house's own footprint.
                if (dx >= -1 && dx <= 19 && dz <= 15) continue;
                BlockPos top = basis.offset(dx, 1, dz);
                // Only air at y 1 is touched, so existing blocks survive and a second run skips
                // cells already paved.
                if (!level.getBlockState(top).isAir()) continue;

                // Over the beacon shaft the ground is glass.
                boolean overShaft = dx >= beamBase.minX() && dx <= beamBase.maxX()
                    && dz >= beamBase.minZ() && dz <= beamBase.maxZ();

                // Grass beds on both sides, repeating every 16 blocks along z.
                boolean bed = !overShaft && dz >= 19 && dz <= 51
                    && (dx >= -2 && dx <= 5 || dx >= 13 && dx <= 20)
                    && (dz % 16) >= 3 && (dz % 16) <= 12;

                // The bed test admits z 19..28, 35..44 and only row 51 (51 mod 16 is 3), in x
                // -2..5 and 13..20. That leaves x 6..12 as the paved path.
                if (overShaft) {
                    // The glass goes one below the surface and the top cell stays air.
                    level.setBlock(top.below(), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
                } else {
                    // Foundation under the paving where the ground is hollow.
                    if (level.getBlockState(top.below()).isAir()) {
                        // Foundation only fills a hollow; solid ground below is kept.
                        level.setBlock(top.below(), style.foundation().defaultBlockState(), Block.UPDATE_ALL);
                    }
                    level.setBlock(top, (bed ? Blocks.GRASS_BLOCK : paving).defaultBlockState(), Block.UPDATE_ALL);
                    // Wall or hedge along the outer rim.
                    if (dx == -5 || dx == 23 || dz == 55) {
                        // The rim is x -5, x 23 and z 55, so the front edge at z 0 stays open. An
                        // existing block above is kept.
                        if (level.getBlockState(top.above()).isAir()) {
                            level.setBlock(top.above(),
                                style == HomeStyle.CASTLE
                                    ? Blocks.STONE_BRICK_WALL.defaultBlockState() : hedge, Block.UPDATE_ALL);
                        }
                    }
                    // Scattered flowers in the beds, alternating by column.
                    if (bed && Math.floorMod(dx + dz, 7) == 0) {
                        // floorMod keeps the test right for negative dx, and dx & 1 is also right
                        // for negatives in two's complement, so even columns get bluets. Beds
                        // never reach the rim, so flowers and rim never share a cell.
                        level.setBlock(top.above(),
                            ((dx & 1) == 0 ? Blocks.AZURE_BLUET : Blocks.ALLIUM)
                                .defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        // Lanterns on plinth posts along the path, where there is room.
        for (int dz : new int[]{20, 32, 48, 53}) {
            // Posts at x 7 and 11 fall on the path between the beds.
            for (int dx : new int[]{7, 11}) {
                // This is skipped when y 2 is taken, so a rerun does not stack a second post.
                if (level.getBlockState(basis.offset(dx, 2, dz)).isAir()) {
                    put(level, basis, dx, 2, dz, style.plinth().defaultBlockState());
                    put(level, basis, dx, 3, dz, Blocks.LANTERN.defaultBlockState());
                }
            }
        }
    }

    /**
     * Builds a wall in the plane x = dx over z z0..z1 and y y0..y1, with trim on the frame and
     * lining inside. Skipped opening cells are left as they are, not cleared to air.
     */
    private static void partition(ServerLevel level, BlockPos tl, int dx, int z0, int z1,
                                  int y0, int y1, int openingZ, Block trim, Block lining) {
        for (int dz = z0; dz <= z1; dz++) {
            for (int dy = y0; dy <= y1; dy++) {
                // A two-wide opening below the lintel row.
                if ((dz == openingZ || dz == openingZ + 1) && dy < y1) continue;
                Block block = (dy == y0 || dy == y1 || dz == z0 || dz == z1) ? trim : lining;
                // The top row gets axis Z as a lintel; every other block gets axis Y.
                put(level, tl, dx, dy, dz, HomeBuilder.oriented(block,
                    dy == y1 ? Direction.Axis.Z : Direction.Axis.Y));
            }
        }
    }

    /**
     * Flag 3 updates neighbours and sends the change to clients.
     */
    private static void put(ServerLevel level, BlockPos tl, int dx, int y, int dz, BlockState state) {
        level.setBlock(tl.offset(dx, y, dz), state, Block.UPDATE_ALL);
    }
}
