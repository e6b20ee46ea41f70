// Stand-in for the host's Blocks: every vanilla block the mod names, registered under its id with its state properties.
package net.minecraft.world.level.block;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Only the blocks listed here exist, far fewer than the game registers, and most are a bare Block
 * rather than the game's own block class for that block.
 */
public final class Blocks {
    /**
     * The game's air is an AirBlock that is also replaceable and has no loot table; here it is a
     * plain Block marked as air with no collision.
     */
    public static final Block AIR = register("air", p -> new Block(p), Properties.of().air().noCollision());
    /**
     * Many solid blocks get a destroy time of 1.5 here whatever the game uses, for example dirt
     * and sand (0.5 in the game) or obsidian (50, with resistance 1200, in the game).
     */
    public static final Block STONE = plain("stone", Properties.of().strength(1.5F));
    public static final Block GRASS_BLOCK = plain("grass_block", Properties.of().strength(1.5F), BlockStateProperties.SNOWY);
    public static final Block DIRT = plain("dirt", Properties.of().strength(1.5F));
    public static final Block PODZOL = plain("podzol", Properties.of().strength(1.5F), BlockStateProperties.SNOWY);
    public static final Block COBBLESTONE = plain("cobblestone", Properties.of().strength(1.5F));
    public static final Block BEDROCK = plain("bedrock", Properties.of().strength(-1.0F, 3600000.0F));
    public static final Block SAND = plain("sand", Properties.of().strength(1.5F));
    public static final Block WATER = plain("water", Properties.of().noCollision().noOcclusion().strength(100.0F), BlockStateProperties.LEVEL);
    public static final Block OAK_PLANKS = plain("oak_planks", Properties.of().strength(1.5F));
    public static final Block SPRUCE_PLANKS = plain("spruce_planks", Properties.of().strength(1.5F));
    public static final Block BIRCH_PLANKS = plain("birch_planks", Properties.of().strength(1.5F));
    public static final Block DARK_OAK_PLANKS = plain("dark_oak_planks", Properties.of().strength(1.5F));
    public static final Block OAK_LOG = withDefault(plain("oak_log", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block SPRUCE_LOG = withDefault(plain("spruce_log", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block JUNGLE_LOG = withDefault(plain("jungle_log", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block STRIPPED_OAK_LOG = withDefault(plain("stripped_oak_log", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block STRIPPED_SPRUCE_LOG = withDefault(plain("stripped_spruce_log", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block STRIPPED_BIRCH_LOG = withDefault(plain("stripped_birch_log", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block STRIPPED_DARK_OAK_LOG = withDefault(plain("stripped_dark_oak_log", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new, Properties.of().strength(0.2F).noOcclusion());
    public static final Block AZALEA_LEAVES = register("azalea_leaves", LeavesBlock::new, Properties.of().strength(0.2F).noOcclusion());
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", LeavesBlock::new, Properties.of().strength(0.2F).noOcclusion());
    public static final Block GLASS = plain("glass", Properties.of().strength(0.3F).noOcclusion());
    public static final Block GOLD_BLOCK = plain("gold_block", Properties.of().strength(1.5F));
    public static final Block IRON_BLOCK = plain("iron_block", Properties.of().strength(1.5F));
    public static final Block DIAMOND_BLOCK = plain("diamond_block", Properties.of().strength(1.5F));
    public static final Block NETHERITE_BLOCK = plain("netherite_block", Properties.of().strength(1.5F));
    public static final Block BRICKS = plain("bricks", Properties.of().strength(1.5F));
    public static final Block BOOKSHELF = plain("bookshelf", Properties.of().strength(1.5F));
    /**
     * The game's chiseled bookshelf also carries six slot-occupied properties; only the facing
     * exists here.
     */
    public static final Block CHISELED_BOOKSHELF = plain("chiseled_bookshelf", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING);
    public static final Block MOSSY_STONE_BRICKS = plain("mossy_stone_bricks", Properties.of().strength(1.5F));
    public static final Block CRACKED_STONE_BRICKS = plain("cracked_stone_bricks", Properties.of().strength(1.5F));
    public static final Block STONE_BRICKS = plain("stone_bricks", Properties.of().strength(1.5F));
    public static final Block OBSIDIAN = plain("obsidian", Properties.of().strength(1.5F));
    public static final Block CRYING_OBSIDIAN = plain("crying_obsidian", Properties.of().strength(1.5F));
    /**
     * The game's torch has no collision, breaks instantly and gives light; this one gets a 0.5
     * destroy time and neither noCollision nor a light level, and the same goes for glowstone, sea
     * lantern and the lanterns, which set no light level here.
     */
    public static final Block TORCH = plain("torch", Properties.of().strength(0.5F).noOcclusion());
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().strength(2.5F).noOcclusion());
    public static final Block CRAFTING_TABLE = plain("crafting_table", Properties.of().strength(1.5F));
    /**
     * In the game carrots and potatoes are CarrotBlock and PotatoBlock; here all three of these
     * crops use CropBlock.
     */
    public static final Block WHEAT = register("wheat", CropBlock::new, Properties.of().noCollision().instabreak().randomTicks());
    public static final Block CARROTS = register("carrots", CropBlock::new, Properties.of().noCollision().instabreak().randomTicks());
    public static final Block POTATOES = register("potatoes", CropBlock::new, Properties.of().noCollision().instabreak().randomTicks());
    public static final Block BEETROOTS = register("beetroots", BeetrootBlock::new, Properties.of().noCollision().instabreak().randomTicks());
    public static final Block FARMLAND = plain("farmland", Properties.of().strength(1.5F), BlockStateProperties.MOISTURE);
    /**
     * The game's furnace, smoker and blast furnace have block entities that cook; here they are
     * bare blocks with only facing and lit, so they have no block entity and never cook.
     */
    public static final Block FURNACE = plain("furnace", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT);
    public static final Block SMOKER = plain("smoker", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT);
    public static final Block BLAST_FURNACE = plain("blast_furnace", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT);
    public static final Block SPRUCE_DOOR = register("spruce_door", p -> new DoorBlock(BlockSetType.SPRUCE, p), Properties.of().strength(3.0F).noOcclusion());
    public static final Block LADDER = plain("ladder", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.WATERLOGGED);
    public static final Block SPRUCE_WALL_SIGN = register("spruce_wall_sign", WallSignBlock::new, Properties.of().strength(1.0F).noCollision());
    public static final Block CACTUS = plain("cactus", Properties.of().strength(1.5F), BlockStateProperties.AGE_15);
    public static final Block SUGAR_CANE = plain("sugar_cane", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.AGE_15);
    public static final Block PUMPKIN = plain("pumpkin", Properties.of().strength(1.5F));
    public static final Block MELON = plain("melon", Properties.of().strength(1.5F));
    public static final Block ATTACHED_PUMPKIN_STEM = plain("attached_pumpkin_stem", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING);
    public static final Block ATTACHED_MELON_STEM = plain("attached_melon_stem", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING);
    public static final Block VINE = plain("vine", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.UP, BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    public static final Block GLOW_LICHEN = plain("glow_lichen", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.UP, BlockStateProperties.DOWN, BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.WATERLOGGED);
    public static final Block SOUL_SAND = plain("soul_sand", Properties.of().strength(1.5F));
    public static final Block GLOWSTONE = plain("glowstone", Properties.of().strength(1.5F));
    /**
     * The game's nether portal, end portal and end portal frame cannot be broken (destroy time -1,
     * like bedrock), while here they get ordinary destroy times.
     */
    public static final Block NETHER_PORTAL = plain("nether_portal", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_AXIS);
    public static final Block CAKE = plain("cake", Properties.of().strength(1.5F), BlockStateProperties.BITES);
    public static final Block SPRUCE_TRAPDOOR = withDefault(plain("spruce_trapdoor", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.OPEN, BlockStateProperties.HALF, BlockStateProperties.POWERED, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM));
    public static final Block SPRUCE_FENCE = plain("spruce_fence", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.WATERLOGGED);
    public static final Block DARK_OAK_FENCE = plain("dark_oak_fence", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.WATERLOGGED);
    public static final Block DARK_OAK_FENCE_GATE = plain("dark_oak_fence_gate", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.OPEN, BlockStateProperties.POWERED, BlockStateProperties.IN_WALL);
    public static final Block IRON_CHAIN = withDefault(plain("iron_chain", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.AXIS, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block NETHER_WART = plain("nether_wart", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.AGE_3);
    public static final Block ENCHANTING_TABLE = plain("enchanting_table", Properties.of().strength(1.5F));
    public static final Block BREWING_STAND = plain("brewing_stand", Properties.of().strength(0.5F).noOcclusion());
    public static final Block CAULDRON = plain("cauldron", Properties.of().strength(1.5F));
    public static final Block WATER_CAULDRON = plain("water_cauldron", Properties.of().strength(1.5F), BlockStateProperties.LEVEL_CAULDRON);
    public static final Block LAVA_CAULDRON = plain("lava_cauldron", Properties.of().strength(1.5F));
    public static final Block END_PORTAL = plain("end_portal", Properties.of().strength(0.5F).noOcclusion());
    public static final Block END_PORTAL_FRAME = plain("end_portal_frame", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.EYE);
    public static final Block COCOA = plain("cocoa", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.AGE_2);
    public static final Block ENDER_CHEST = plain("ender_chest", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.WATERLOGGED);
    public static final Block BEACON = register("beacon", BeaconBlock::new, Properties.of().strength(3.0F).noOcclusion());
    public static final Block COBWEB = plain("cobweb", Properties.of().strength(0.5F).noOcclusion());
    public static final Block LILY_PAD = plain("lily_pad", Properties.of().strength(0.5F).noOcclusion());
    public static final Block ANVIL = plain("anvil", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING);
    public static final Block HOPPER = withDefault(plain("hopper", Properties.of().strength(1.5F), BlockStateProperties.FACING_HOPPER, BlockStateProperties.ENABLED), s -> s.setValue(BlockStateProperties.ENABLED, true));
    public static final Block CHISELED_QUARTZ_BLOCK = plain("chiseled_quartz_block", Properties.of().strength(1.5F));
    public static final Block QUARTZ_BRICKS = plain("quartz_bricks", Properties.of().strength(1.5F));
    public static final Block SMOOTH_QUARTZ = plain("smooth_quartz", Properties.of().strength(1.5F));
    public static final Block SMOOTH_QUARTZ_SLAB = withDefault(plain("smooth_quartz_slab", Properties.of().strength(1.5F), BlockStateProperties.SLAB_TYPE, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM));
    public static final Block SMOOTH_QUARTZ_STAIRS = withDefault(plain("smooth_quartz_stairs", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM));
    public static final Block HAY_BLOCK = withDefault(plain("hay_block", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block MOSS_BLOCK = plain("moss_block", Properties.of().strength(1.5F));
    public static final Block MOSS_CARPET = plain("moss_carpet", Properties.of().strength(0.5F).noOcclusion());
    public static final Block PRISMARINE_BRICKS = plain("prismarine_bricks", Properties.of().strength(1.5F));
    public static final Block DARK_PRISMARINE = plain("dark_prismarine", Properties.of().strength(1.5F));
    public static final Block SEA_LANTERN = plain("sea_lantern", Properties.of().strength(1.5F));
    public static final Block MAGMA_BLOCK = plain("magma_block", Properties.of().strength(1.5F));
    public static final Block RED_NETHER_BRICKS = plain("red_nether_bricks", Properties.of().strength(1.5F));
    public static final Block SHULKER_BOX = withDefault(plain("shulker_box", Properties.of().strength(1.5F), BlockStateProperties.FACING), s -> s.setValue(BlockStateProperties.FACING, Direction.UP));
    public static final Block KELP_PLANT = plain("kelp_plant", Properties.of().strength(0.5F).noOcclusion());
    public static final Block SEAGRASS = plain("seagrass", Properties.of().strength(0.5F).noOcclusion());
    public static final Block SEA_PICKLE = withDefault(plain("sea_pickle", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.PICKLES, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.WATERLOGGED, true));
    public static final Block TUBE_CORAL_BLOCK = plain("tube_coral_block", Properties.of().strength(1.5F));
    public static final Block BRAIN_CORAL_BLOCK = plain("brain_coral_block", Properties.of().strength(1.5F));
    public static final Block BUBBLE_CORAL_BLOCK = plain("bubble_coral_block", Properties.of().strength(1.5F));
    public static final Block FIRE_CORAL_BLOCK = plain("fire_coral_block", Properties.of().strength(1.5F));
    public static final Block HORN_CORAL_BLOCK = plain("horn_coral_block", Properties.of().strength(1.5F));
    public static final Block BUBBLE_COLUMN = plain("bubble_column", Properties.of().noCollision().noOcclusion().strength(100.0F));
    /**
     * The game's bamboo also has leaves and stage properties; only the age exists here.
     */
    public static final Block BAMBOO = plain("bamboo", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.AGE_1);
    public static final Block POLISHED_ANDESITE = plain("polished_andesite", Properties.of().strength(1.5F));
    public static final Block BRICK_SLAB = withDefault(plain("brick_slab", Properties.of().strength(1.5F), BlockStateProperties.SLAB_TYPE, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM));
    public static final Block STONE_BRICK_SLAB = withDefault(plain("stone_brick_slab", Properties.of().strength(1.5F), BlockStateProperties.SLAB_TYPE, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM));
    public static final Block DARK_OAK_SLAB = withDefault(plain("dark_oak_slab", Properties.of().strength(1.5F), BlockStateProperties.SLAB_TYPE, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM));
    /**
     * The game's stairs also carry a shape property for their corner form; these stairs have only
     * facing, half and waterlogged, so they never form corners.
     */
    public static final Block BRICK_STAIRS = withDefault(plain("brick_stairs", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM));
    public static final Block STONE_BRICK_STAIRS = withDefault(plain("stone_brick_stairs", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM));
    public static final Block DARK_OAK_STAIRS = withDefault(plain("dark_oak_stairs", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM));
    public static final Block SPRUCE_STAIRS = withDefault(plain("spruce_stairs", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM));
    public static final Block DEEPSLATE_TILE_STAIRS = withDefault(plain("deepslate_tile_stairs", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM));
    /**
     * The game's wall has a north, east, south and west side property beside up and waterlogged;
     * this wall has only up and waterlogged.
     */
    public static final Block STONE_BRICK_WALL = withDefault(plain("stone_brick_wall", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.UP, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.UP, true));
    public static final Block SMOOTH_STONE = plain("smooth_stone", Properties.of().strength(1.5F));
    public static final Block POTTED_POPPY = plain("potted_poppy", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POTTED_CORNFLOWER = plain("potted_cornflower", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POTTED_FERN = plain("potted_fern", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POTTED_CACTUS = plain("potted_cactus", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POTTED_BAMBOO = plain("potted_bamboo", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POTTED_AZALEA = plain("potted_azalea", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POTTED_FLOWERING_AZALEA = plain("potted_flowering_azalea", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POPPY = plain("poppy", Properties.of().strength(0.5F).noOcclusion());
    public static final Block ALLIUM = plain("allium", Properties.of().strength(0.5F).noOcclusion());
    public static final Block AZURE_BLUET = plain("azure_bluet", Properties.of().strength(0.5F).noOcclusion());
    public static final Block OXEYE_DAISY = plain("oxeye_daisy", Properties.of().strength(0.5F).noOcclusion());
    public static final Block CORNFLOWER = plain("cornflower", Properties.of().strength(0.5F).noOcclusion());
    public static final Block TORCHFLOWER = plain("torchflower", Properties.of().strength(0.5F).noOcclusion());
    public static final Block BROWN_MUSHROOM = plain("brown_mushroom", Properties.of().strength(0.5F).noOcclusion());
    public static final Block RED_MUSHROOM = plain("red_mushroom", Properties.of().strength(0.5F).noOcclusion());
    public static final Block PITCHER_PLANT = withDefault(plain("pitcher_plant", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.DOUBLE_BLOCK_HALF), s -> s.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
    public static final Block SWEET_BERRY_BUSH = plain("sweet_berry_bush", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.AGE_3);
    public static final Block CAVE_VINES = plain("cave_vines", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.AGE_25, BlockStateProperties.BERRIES);
    public static final Block CAVE_VINES_PLANT = plain("cave_vines_plant", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.BERRIES);
    public static final Block END_ROD = withDefault(plain("end_rod", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.FACING), s -> s.setValue(BlockStateProperties.FACING, Direction.UP));
    public static final Block BARREL = register("barrel", BarrelBlock::new, Properties.of().strength(2.5F));
    public static final Block LOOM = plain("loom", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING);
    public static final Block SMITHING_TABLE = plain("smithing_table", Properties.of().strength(1.5F));
    public static final Block FLETCHING_TABLE = plain("fletching_table", Properties.of().strength(1.5F));
    public static final Block CARTOGRAPHY_TABLE = plain("cartography_table", Properties.of().strength(1.5F));
    public static final Block GRINDSTONE = withDefault(plain("grindstone", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.ATTACH_FACE), s -> s.setValue(BlockStateProperties.ATTACH_FACE, AttachFace.WALL));
    public static final Block LECTERN = plain("lectern", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.POWERED, BlockStateProperties.HAS_BOOK);
    public static final Block STONECUTTER = plain("stonecutter", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING);
    public static final Block LANTERN = plain("lantern", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HANGING, BlockStateProperties.WATERLOGGED);
    public static final Block SOUL_LANTERN = plain("soul_lantern", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HANGING, BlockStateProperties.WATERLOGGED);
    public static final Block CAMPFIRE = withDefault(plain("campfire", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT, BlockStateProperties.SIGNAL_FIRE, BlockStateProperties.WATERLOGGED), s -> s.setValue(BlockStateProperties.LIT, true));
    public static final Block SHROOMLIGHT = plain("shroomlight", Properties.of().strength(1.5F));
    public static final Block BEEHIVE = plain("beehive", Properties.of().strength(1.5F), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LEVEL_HONEY);
    public static final Block HONEY_BLOCK = plain("honey_block", Properties.of().strength(0.5F).noOcclusion());
    public static final Block POLISHED_BASALT = withDefault(plain("polished_basalt", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block POLISHED_BLACKSTONE = plain("polished_blackstone", Properties.of().strength(1.5F));
    public static final Block POLISHED_BLACKSTONE_BRICKS = plain("polished_blackstone_bricks", Properties.of().strength(1.5F));
    public static final Block CHISELED_POLISHED_BLACKSTONE = plain("chiseled_polished_blackstone", Properties.of().strength(1.5F));
    public static final Block COMPOSTER = plain("composter", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.LEVEL_COMPOSTER);
    public static final Block CANDLE = plain("candle", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.CANDLES, BlockStateProperties.LIT, BlockStateProperties.WATERLOGGED);
    public static final Block AMETHYST_BLOCK = plain("amethyst_block", Properties.of().strength(1.5F));
    public static final Block CALCITE = plain("calcite", Properties.of().strength(1.5F));
    public static final Block DEEPSLATE = withDefault(plain("deepslate", Properties.of().strength(1.5F), BlockStateProperties.AXIS), s -> s.setValue(BlockStateProperties.AXIS, Direction.Axis.Y));
    public static final Block POLISHED_DEEPSLATE = plain("polished_deepslate", Properties.of().strength(1.5F));
    public static final Block DEEPSLATE_BRICKS = plain("deepslate_bricks", Properties.of().strength(1.5F));
    public static final Block DEEPSLATE_TILES = plain("deepslate_tiles", Properties.of().strength(1.5F));
    public static final Block CHISELED_DEEPSLATE = plain("chiseled_deepslate", Properties.of().strength(1.5F));
    public static final Block MUD_BRICKS = plain("mud_bricks", Properties.of().strength(1.5F));
    public static final Block DECORATED_POT = plain("decorated_pot", Properties.of().strength(0.5F).noOcclusion(), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.WATERLOGGED);

    /** The sixteen colours of carpet, bed and wall banner. */
    public static final ColorSet CARPET = ColorSet.of("carpet", name -> plain(name, Properties.of().strength(0.1F).noOcclusion()));
    /**
     * The game's beds are BedBlock with a block entity; here each colour is a bare Block with
     * facing, part and occupied, defaulting to the foot half, and the wall banners below likewise
     * have no block entity.
     */
    public static final ColorSet BED = ColorSet.of("bed", name -> withDefault(
            plain(name, Properties.of().strength(0.2F).noOcclusion(),
                    BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.BED_PART, BlockStateProperties.OCCUPIED),
            s -> s.setValue(BlockStateProperties.BED_PART, net.minecraft.world.level.block.state.properties.BedPart.FOOT)));
    public static final ColorSet WALL_BANNER = ColorSet.of("wall_banner", name -> plain(name,
            Properties.of().strength(1.0F).noCollision(), BlockStateProperties.HORIZONTAL_FACING));

    private Blocks() {
    }

    /**
     * Every block built here is a bare Block carrying only the listed state properties, so it has
     * none of the class-specific behaviour the game gives it, such as shapes, use actions or
     * ticks.
     */
    private static Block plain(String name, Properties properties, Property<?>... stateProperties) {
        return register(name, p -> new Block(p, stateProperties), properties);
    }

    /**
     * In the game each block class sets its own default state in its constructor; here the default
     * is replaced after the block has already been registered.
     */
    private static Block withDefault(Block block, UnaryOperator<BlockState> change) {
        block.registerDefaultState(change.apply(block.defaultBlockState()));
        return block;
    }

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
