/*
 * Turns short string keys into Minecraft block states for furnishing a home. The public lookup,
 * stateFor, checks two private switch tables in turn, furniture and then lightsAndPlants, and
 * returns null only when neither knows the key. Each entry starts from a block's default state and
 * sets properties one after another with setValue, directly or through small helpers for facing,
 * axis, age and similar traits. No state is shared between calls: every result is built fresh from
 * immutable block states, so the methods can be called in any order.
 */
package com.fensavo.homesweathome.home;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.jetbrains.annotations.Nullable;

/**
 * Maps furnishing keys to the block states they place.
 */
public final class Furnishings {
    /**
     * The class holds only static lookups, so the private constructor stops anyone from creating
     * an instance.
     */
    private Furnishings() {
    }

    /**
     * Returns the block state for the given furnishing key, or {@code null}
     * if the key is unknown.
     */
    public static @Nullable BlockState stateFor(String key) {
        // The furniture table is checked first, so a key listed in both tables resolves to the
        // furniture entry and the lightsAndPlants entry is never reached. A null key throws
        // NullPointerException, because a Java switch on a null String does.
        BlockState furniture = furniture(key);
        return furniture != null ? furniture : lightsAndPlants(key);
    }

    /**
     * Returns null for any key it does not list, which lets stateFor fall through to the
     * lightsAndPlants table.
     */
    private static @Nullable BlockState furniture(String key) {
        // A string switch compares keys with equals, so matching is exact and case-sensitive:
        // "Chest_North" or a key with a trailing space falls to the default branch and yields
        // null.
        return switch (key) {
            // Air gets a real state instead of null, which lets a caller tell a request to clear a
            // block apart from an unknown key.
            case "air" -> Blocks.AIR.defaultBlockState();

            // Carpets.
            case "entry_rug" -> Blocks.CARPET.brown().defaultBlockState();
            case "bedroom_rug" -> Blocks.CARPET.lightGray().defaultBlockState();
            case "hearth_rug" -> Blocks.CARPET.red().defaultBlockState();
            case "reading_rug" -> Blocks.CARPET.blue().defaultBlockState();
            case "green_rug" -> Blocks.CARPET.green().defaultBlockState();
            case "moss_rug" -> Blocks.MOSS_CARPET.defaultBlockState();
            case "pool_rug" -> Blocks.CARPET.cyan().defaultBlockState();

            case "barrel" -> Blocks.BARREL.defaultBlockState();
            case "bookshelf" -> Blocks.BOOKSHELF.defaultBlockState();
            case "chiseled_bookshelf" -> Blocks.CHISELED_BOOKSHELF.defaultBlockState();
            case "crafting_table" -> Blocks.CRAFTING_TABLE.defaultBlockState();
            case "cartography_table" -> Blocks.CARTOGRAPHY_TABLE.defaultBlockState();
            case "smithing_table" -> Blocks.SMITHING_TABLE.defaultBlockState();
            case "enchanting_table" -> Blocks.ENCHANTING_TABLE.defaultBlockState();
            case "brewing_stand" -> Blocks.BREWING_STAND.defaultBlockState();
            case "composter" -> Blocks.COMPOSTER.defaultBlockState();
            case "decorated_pot" -> Blocks.DECORATED_POT.defaultBlockState();
            case "beacon" -> Blocks.BEACON.defaultBlockState();
            // LEVEL_CAULDRON runs from 1 to 3 for a water cauldron, so 3 gives a full cauldron;
            // setValue throws IllegalArgumentException for a value outside a property's range.
            case "water_cauldron" -> Blocks.WATER_CAULDRON.defaultBlockState()
                .setValue(BlockStateProperties.LEVEL_CAULDRON, 3);

            // The direction suffix in these keys is passed straight to horizontal, so the block's
            // HORIZONTAL_FACING matches the word in the key.
            case "furnace_south" -> horizontal(Blocks.FURNACE, Direction.SOUTH);
            case "smoker_south" -> horizontal(Blocks.SMOKER, Direction.SOUTH);
            case "blast_furnace_south" -> horizontal(Blocks.BLAST_FURNACE, Direction.SOUTH);
            case "fletching_table" -> Blocks.FLETCHING_TABLE.defaultBlockState();
            case "shulker_box" -> Blocks.SHULKER_BOX.defaultBlockState();
            case "cauldron" -> Blocks.CAULDRON.defaultBlockState();
            case "cake" -> Blocks.CAKE.defaultBlockState();
            case "netherite_block" -> Blocks.NETHERITE_BLOCK.defaultBlockState();
            case "honey_block" -> Blocks.HONEY_BLOCK.defaultBlockState();

            case "kitchen_counter" -> Blocks.SMOOTH_STONE.defaultBlockState();

            // The honey level is set on the state that horizontal returns; 5 is the top of the
            // LEVEL_HONEY range, so the hive is full.
            case "beehive_south" -> horizontal(Blocks.BEEHIVE, Direction.SOUTH)
                .setValue(BlockStateProperties.LEVEL_HONEY, 5);
            // No facing is set here, so this key depends on the hopper's default state for its
            // direction.
            case "hopper_down" -> Blocks.HOPPER.defaultBlockState();
            case "ender_chest_south" -> horizontal(Blocks.ENDER_CHEST, Direction.SOUTH);
            case "ender_chest_west" -> horizontal(Blocks.ENDER_CHEST, Direction.WEST);

            case "loom_east" -> horizontal(Blocks.LOOM, Direction.EAST);
            case "loom_south" -> horizontal(Blocks.LOOM, Direction.SOUTH);
            case "stonecutter_east" -> horizontal(Blocks.STONECUTTER, Direction.EAST);
            // Each setValue call changes a different property, so setting the attach face after
            // the facing gives the same state as the reverse order.
            case "grindstone_south" -> horizontal(Blocks.GRINDSTONE, Direction.SOUTH).setValue(BlockStateProperties.ATTACH_FACE, AttachFace.FLOOR);
            case "anvil_west" -> horizontal(Blocks.ANVIL, Direction.WEST);
            case "anvil_south" -> horizontal(Blocks.ANVIL, Direction.SOUTH);
            case "lectern_east" -> horizontal(Blocks.LECTERN, Direction.EAST);
            case "lectern_south" -> horizontal(Blocks.LECTERN, Direction.SOUTH);
            case "lectern_west" -> horizontal(Blocks.LECTERN, Direction.WEST);

            case "chest_north" -> horizontal(Blocks.CHEST, Direction.NORTH);
            case "chest_south" -> horizontal(Blocks.CHEST, Direction.SOUTH);
            case "chest_east" -> horizontal(Blocks.CHEST, Direction.EAST);
            case "chest_west" -> horizontal(Blocks.CHEST, Direction.WEST);
            case "ender_chest_north" -> horizontal(Blocks.ENDER_CHEST, Direction.NORTH);

            // Wall banners carry HORIZONTAL_FACING, so the same helper used for chests and looms
            // orients them; the colour comes from the block chosen.
            case "banner_red_west" -> horizontal(Blocks.WALL_BANNER.red(), Direction.WEST);
            case "banner_blue_east" -> horizontal(Blocks.WALL_BANNER.blue(), Direction.EAST);

            // Counter tops.
            case "nether_brick_counter" -> Blocks.RED_NETHER_BRICKS.defaultBlockState();
            case "stone_counter" -> Blocks.POLISHED_ANDESITE.defaultBlockState();
            case "quartz_counter" -> Blocks.SMOOTH_QUARTZ.defaultBlockState();

            case "prismarine" -> Blocks.PRISMARINE_BRICKS.defaultBlockState();
            case "dark_prismarine" -> Blocks.DARK_PRISMARINE.defaultBlockState();
            case "obsidian" -> Blocks.OBSIDIAN.defaultBlockState();
            case "crying_obsidian" -> Blocks.CRYING_OBSIDIAN.defaultBlockState();
            case "amethyst" -> Blocks.AMETHYST_BLOCK.defaultBlockState();
            case "calcite" -> Blocks.CALCITE.defaultBlockState();
            case "gold_block" -> Blocks.GOLD_BLOCK.defaultBlockState();
            case "iron_block" -> Blocks.IRON_BLOCK.defaultBlockState();

            case "glass" -> Blocks.GLASS.defaultBlockState();
            case "cobweb" -> Blocks.COBWEB.defaultBlockState();
            case "lectern_north" -> horizontal(Blocks.LECTERN, Direction.NORTH);

            // A case with two labels maps both keys to one identical state, and so does the fence
            // case below.
            case "plank_dark", "counter_dark" -> Blocks.DARK_OAK_PLANKS.defaultBlockState();
            case "fire_brick" -> Blocks.BRICKS.defaultBlockState();
            case "stair_north" -> horizontal(Blocks.DARK_OAK_STAIRS, Direction.NORTH);
            case "fence_post", "table_leg" -> Blocks.SPRUCE_FENCE.defaultBlockState();
            case "railing" -> Blocks.DARK_OAK_FENCE.defaultBlockState();
            case "farm_gate" -> horizontal(Blocks.DARK_OAK_FENCE_GATE, Direction.EAST);
            case "quartz_railing" -> Blocks.SMOOTH_QUARTZ_STAIRS.defaultBlockState();
            // A bottom slab fills the lower half of its block space and a top slab the upper half,
            // so table_top sits low and low_table sits high.
            case "table_top" -> Blocks.DARK_OAK_SLAB.defaultBlockState().setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM);
            case "low_table" -> Blocks.DARK_OAK_SLAB.defaultBlockState().setValue(BlockStateProperties.SLAB_TYPE, SlabType.TOP);
            case "quartz_slab" -> Blocks.SMOOTH_QUARTZ_SLAB.defaultBlockState().setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM);
            // Setting HALF to TOP turns the stair upside down; the state is built inline because
            // it needs a second property besides the facing.
            case "mantel" -> Blocks.BRICK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH).setValue(BlockStateProperties.HALF, Half.TOP);

            // Stairs facing away from the side named in the key.
            case "seat_n" -> horizontal(Blocks.SPRUCE_STAIRS, Direction.SOUTH);
            case "seat_s" -> horizontal(Blocks.SPRUCE_STAIRS, Direction.NORTH);
            case "seat_e" -> horizontal(Blocks.SPRUCE_STAIRS, Direction.WEST);
            case "seat_w" -> horizontal(Blocks.SPRUCE_STAIRS, Direction.EAST);
            // This key produces exactly the same state as seat_e above.
            case "bench_east" -> horizontal(Blocks.SPRUCE_STAIRS, Direction.WEST);
            // The quartz steps follow the same inversion as the seats: step_n passes SOUTH.
            case "step_n" -> horizontal(Blocks.SMOOTH_QUARTZ_STAIRS, Direction.SOUTH);
            case "step_s" -> horizontal(Blocks.SMOOTH_QUARTZ_STAIRS, Direction.NORTH);

            // Spruce trapdoors as panels and shelves.
            case "panel_north" -> trapdoorPanel(Direction.SOUTH);
            case "panel_south" -> trapdoorPanel(Direction.NORTH);
            case "panel_east" -> trapdoorPanel(Direction.WEST);
            case "panel_west" -> trapdoorPanel(Direction.EAST);
            // A shelf is a closed trapdoor in the top half, unlike the panels, which are open and
            // in the bottom half; its facing stays at the default.
            case "shelf" -> Blocks.SPRUCE_TRAPDOOR.defaultBlockState().setValue(BlockStateProperties.HALF, Half.TOP).setValue(BlockStateProperties.OPEN, false);

            case "ladder_south" -> horizontal(Blocks.LADDER, Direction.SOUTH);
            case "ladder_north" -> horizontal(Blocks.LADDER, Direction.NORTH);

            // A red bed facing north, one key per half.
            case "bed_head_north" -> bed(BedPart.HEAD);
            case "bed_foot_north" -> bed(BedPart.FOOT);

            // Null here is not final: stateFor then tries the lightsAndPlants table with the same
            // key.
            default -> null;
        };
    }

    /**
     * The second lookup table. It is only consulted when the furniture table returned null, and it also
     * returns null for unknown keys.
     */
    private static @Nullable BlockState lightsAndPlants(String key) {
        // Matching is exact and case-sensitive here too.
        return switch (key) {
            // Light sources.
            case "lantern_hanging" -> Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, true);
            case "lantern_standing" -> Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, false);
            case "soul_lantern_hanging" -> Blocks.SOUL_LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, true);
            case "soul_lantern_standing" -> Blocks.SOUL_LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, false);
            // pillar sets AXIS to Y, which gives a vertical chain.
            case "chain" -> pillar(Blocks.IRON_CHAIN, Direction.Axis.Y);
            // For example, candle_two calls candles(2) and gets a lit candle block holding two
            // candles.
            case "candle_two" -> candles(2);
            case "candle_three" -> candles(3);
            case "sea_lantern" -> Blocks.SEA_LANTERN.defaultBlockState();
            case "glowstone" -> Blocks.GLOWSTONE.defaultBlockState();
            case "shroomlight" -> Blocks.SHROOMLIGHT.defaultBlockState();
            // End rods use the six-way FACING property, not HORIZONTAL_FACING, which is why UP is
            // allowed and why these entries don't use horizontal.
            case "end_rod_up" -> Blocks.END_ROD.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP);
            case "end_rod_east" -> Blocks.END_ROD.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.EAST);

            // Corals.
            case "tube_coral_block" -> Blocks.TUBE_CORAL_BLOCK.defaultBlockState();
            case "brain_coral_block" -> Blocks.BRAIN_CORAL_BLOCK.defaultBlockState();
            case "fire_coral_block" -> Blocks.FIRE_CORAL_BLOCK.defaultBlockState();
            case "horn_coral_block" -> Blocks.HORN_CORAL_BLOCK.defaultBlockState();
            case "bubble_coral_block" -> Blocks.BUBBLE_CORAL_BLOCK.defaultBlockState();
            // Three pickles, out of a possible 1 to 4, in a waterlogged state.
            case "sea_pickle" -> Blocks.SEA_PICKLE.defaultBlockState().setValue(BlockStateProperties.PICKLES, 3).setValue(BlockStateProperties.WATERLOGGED, true);
            // The campfire is built lit and without the signal smoke, with both flags set
            // explicitly on top of the facing.
            case "campfire_north" -> horizontal(Blocks.CAMPFIRE, Direction.NORTH).setValue(BlockStateProperties.LIT, true).setValue(BlockStateProperties.SIGNAL_FIRE, false);
            case "end_portal" -> Blocks.END_PORTAL.defaultBlockState();
            case "end_frame_north" -> endFrame(Direction.NORTH);
            case "end_frame_south" -> endFrame(Direction.SOUTH);
            case "end_frame_east" -> endFrame(Direction.EAST);
            case "end_frame_west" -> endFrame(Direction.WEST);

            // HORIZONTAL_AXIS accepts only X or Z, so these two keys cover both possible portal
            // orientations.
            case "nether_portal_x" -> Blocks.NETHER_PORTAL.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_AXIS, Direction.Axis.X);
            case "nether_portal_z" -> Blocks.NETHER_PORTAL.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_AXIS, Direction.Axis.Z);

            // Water, farms and gardens.
            case "water" -> Blocks.WATER.defaultBlockState();
            // Moisture 7 is the highest value the property allows, which gives fully wet farmland.
            case "farmland" -> Blocks.FARMLAND.defaultBlockState().setValue(BlockStateProperties.MOISTURE, 7);
            case "dirt" -> Blocks.DIRT.defaultBlockState();
            case "podzol" -> Blocks.PODZOL.defaultBlockState();
            case "moss_block" -> Blocks.MOSS_BLOCK.defaultBlockState();
            case "sand" -> Blocks.SAND.defaultBlockState();
            case "soul_sand" -> Blocks.SOUL_SAND.defaultBlockState();
            case "magma" -> Blocks.MAGMA_BLOCK.defaultBlockState();

            case "jungle_log" -> pillar(Blocks.JUNGLE_LOG, Direction.Axis.Y);
            case "hay" -> pillar(Blocks.HAY_BLOCK, Direction.Axis.Y);

            // Crops: full grown.
            case "wheat" -> ripe(Blocks.WHEAT, BlockStateProperties.AGE_7, 7);
            case "carrots" -> ripe(Blocks.CARROTS, BlockStateProperties.AGE_7, 7);
            case "potatoes" -> ripe(Blocks.POTATOES, BlockStateProperties.AGE_7, 7);
            case "beetroots" -> ripe(Blocks.BEETROOTS, BlockStateProperties.AGE_3, 3);
            case "nether_wart" -> ripe(Blocks.NETHER_WART, BlockStateProperties.AGE_3, 3);
            case "torchflower" -> Blocks.TORCHFLOWER.defaultBlockState();
            // The pitcher plant is two blocks tall, so the lower and upper halves each get their
            // own key.
            case "pitcher_plant" -> Blocks.PITCHER_PLANT.defaultBlockState().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
            case "pitcher_plant_top" -> Blocks.PITCHER_PLANT.defaultBlockState().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);
            case "melon" -> Blocks.MELON.defaultBlockState();
            case "pumpkin" -> Blocks.PUMPKIN.defaultBlockState();
            // The attached stems get only a facing of west; the melon or pumpkin is a separate
            // key.
            case "melon_stem_west" -> attachedStem(Blocks.ATTACHED_MELON_STEM, Direction.WEST);
            case "pumpkin_stem_west" -> attachedStem(Blocks.ATTACHED_PUMPKIN_STEM, Direction.WEST);
            case "sugar_cane" -> Blocks.SUGAR_CANE.defaultBlockState();
            case "bamboo" -> Blocks.BAMBOO.defaultBlockState();
            case "cactus" -> Blocks.CACTUS.defaultBlockState();
            // AGE_2 tops out at 2, so the cocoa pod is fully grown.
            case "cocoa_west" -> Blocks.COCOA.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST).setValue(BlockStateProperties.AGE_2, 2);
            case "sweet_berry_bush" -> ripe(Blocks.SWEET_BERRY_BUSH, BlockStateProperties.AGE_3, 3);
            // BERRIES set to true gives cave vines that carry glow berries.
            case "glow_berries" -> Blocks.CAVE_VINES.defaultBlockState().setValue(BlockStateProperties.BERRIES, true);
            case "brown_mushroom" -> Blocks.BROWN_MUSHROOM.defaultBlockState();
            case "red_mushroom" -> Blocks.RED_MUSHROOM.defaultBlockState();
            case "kelp" -> Blocks.KELP_PLANT.defaultBlockState();
            case "seagrass" -> Blocks.SEAGRASS.defaultBlockState();
            case "lily_pad" -> Blocks.LILY_PAD.defaultBlockState();
            // Both azalea keys use the leaves helper, so these leaves are persistent.
            case "azalea" -> leaves(Blocks.AZALEA_LEAVES);
            case "flowering_azalea" -> leaves(Blocks.FLOWERING_AZALEA_LEAVES);
            // The vine attaches to the side whose boolean is set to true; vine_hanging uses UP and
            // vine_west uses WEST, and all other sides stay at their defaults.
            case "vine_hanging" -> Blocks.VINE.defaultBlockState().setValue(BlockStateProperties.UP, true);
            case "vine_west" -> Blocks.VINE.defaultBlockState().setValue(BlockStateProperties.WEST, true);
            case "glow_lichen_west" -> Blocks.GLOW_LICHEN.defaultBlockState().setValue(BlockStateProperties.WEST, true);

            case "poppy" -> Blocks.POPPY.defaultBlockState();
            case "cornflower" -> Blocks.CORNFLOWER.defaultBlockState();
            case "allium" -> Blocks.ALLIUM.defaultBlockState();
            case "oxeye_daisy" -> Blocks.OXEYE_DAISY.defaultBlockState();
            case "lava_cauldron" -> Blocks.LAVA_CAULDRON.defaultBlockState();
            case "potted_poppy" -> Blocks.POTTED_POPPY.defaultBlockState();
            case "potted_cornflower" -> Blocks.POTTED_CORNFLOWER.defaultBlockState();
            case "potted_azalea" -> Blocks.POTTED_AZALEA.defaultBlockState();
            case "potted_flowering_azalea" -> Blocks.POTTED_FLOWERING_AZALEA.defaultBlockState();
            case "potted_fern" -> Blocks.POTTED_FERN.defaultBlockState();
            case "potted_cactus" -> Blocks.POTTED_CACTUS.defaultBlockState();
            case "potted_bamboo" -> Blocks.POTTED_BAMBOO.defaultBlockState();

            // Null from this table reaches the caller of stateFor as the unknown-key result.
            default -> null;
        };
    }

    /**
     * Shared by most directional furniture. The block must have HORIZONTAL_FACING, or setValue
     * throws IllegalArgumentException, and callers chain further setValue calls onto the state it
     * returns.
     */
    private static BlockState horizontal(Block block, Direction facing) {
        return block.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    /**
     * AXIS sets which way a log-like block runs; both callers pass Y, so the block stands upright.
     */
    private static BlockState pillar(Block block, Direction.Axis axis) {
        return block.defaultBlockState().setValue(BlockStateProperties.AXIS, axis);
    }

    /**
     * Every end frame built here already has its eye inserted; only the facing differs between the
     * four keys.
     */
    private static BlockState endFrame(Direction facing) {
        return Blocks.END_PORTAL_FRAME.defaultBlockState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, facing)
            .setValue(BlockStateProperties.EYE, true);
    }

    /**
     * Its body matches horizontal, but it names the stem case separately.
     */
    private static BlockState attachedStem(Block stem, Direction facing) {
        return stem.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    /**
     * The caller gives both the age property and its value, so they must match: the block must
     * have that property, and the value must be in its range, or setValue throws.
     */
    private static BlockState ripe(Block crop, IntegerProperty age, int value) {
        return crop.defaultBlockState().setValue(age, value);
    }

    /**
     * Every panel is open and in the bottom half; only the facing comes from the caller.
     */
    private static BlockState trapdoorPanel(Direction facing) {
        return Blocks.SPRUCE_TRAPDOOR.defaultBlockState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, facing)
            .setValue(BlockStateProperties.OPEN, true)
            .setValue(BlockStateProperties.HALF, Half.BOTTOM);
    }

    /**
     * CANDLES accepts 1 to 4, so counts outside that range throw; every candle state built here is
     * lit.
     */
    private static BlockState candles(int count) {
        return Blocks.CANDLE.defaultBlockState()
            .setValue(BlockStateProperties.CANDLES, count)
            .setValue(BlockStateProperties.LIT, true);
    }

    /**
     * PERSISTENT true and the top DISTANCE value of 7 are set together, so these leaves are marked
     * persistent and sit at the farthest distance value.
     */
    private static BlockState leaves(Block leaves) {
        return leaves.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true).setValue(BlockStateProperties.DISTANCE, 7);
    }

    /**
     * Always a red bed facing north; only the half changes between calls.
     */
    private static BlockState bed(BedPart part) {
        return Blocks.BED.red().defaultBlockState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)
            .setValue(BlockStateProperties.BED_PART, part);
    }
}
