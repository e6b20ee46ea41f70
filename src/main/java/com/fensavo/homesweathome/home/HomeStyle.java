package com.fensavo.homesweathome.home;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * One named home style: every structural block plus the silhouette. The bare shell
 * is shared; a style is just a palette reskin and a roof shape. Adding a style is a
 * block list and an id.
 */
public record HomeStyle(
        String id,
        Block foundation,
        Block plinth,
        Block floor,
        Block wall,
        Block ceiling,
        Block loftFloor,
        Block trim,
        Block glass,
        Block chimney,
        Block roofStairs,
        Block roofSolid,
        Roof roof) {
    /**
     * The roof shapes a style can have. Among the styles here, GRAND_MANOR is used only by
     * GRAND_MEDIEVAL_MANOR.
     */
    public enum Roof { GABLE, HIP, BATTLEMENT, GRAND_MANOR }

    public String translationKey() {
        // Built from the id, so COTTAGE's key is "home.homesweathome.cottage". Renaming an id also
        // changes its translation key.
        return "home.homesweathome." + id;
    }

    public static final HomeStyle COTTAGE = new HomeStyle(
            "cottage",
            Blocks.STONE_BRICKS,
            Blocks.COBBLESTONE,
            Blocks.OAK_PLANKS,
            Blocks.SPRUCE_PLANKS,
            Blocks.SPRUCE_PLANKS,
            Blocks.DARK_OAK_PLANKS,
            Blocks.STRIPPED_DARK_OAK_LOG,
            Blocks.GLASS,
            Blocks.BRICKS,
            Blocks.DARK_OAK_STAIRS,
            Blocks.DARK_OAK_PLANKS,
            Roof.GABLE);

    public static final HomeStyle CASTLE = new HomeStyle(
            "castle",
            Blocks.DEEPSLATE_BRICKS,
            Blocks.DEEPSLATE_BRICKS,
            Blocks.POLISHED_ANDESITE,
            Blocks.STONE_BRICKS,
            Blocks.STONE_BRICKS,
            Blocks.DARK_OAK_PLANKS,
            Blocks.POLISHED_DEEPSLATE,
            Blocks.GLASS,
            Blocks.DEEPSLATE_BRICKS,
            Blocks.STONE_BRICK_STAIRS,
            Blocks.STONE_BRICKS,
            Roof.BATTLEMENT);

    public static final HomeStyle MANOR = new HomeStyle(
            "manor",
            Blocks.STONE_BRICKS,
            Blocks.STONE_BRICKS,
            Blocks.DARK_OAK_PLANKS,
            Blocks.BRICKS,
            Blocks.BIRCH_PLANKS,
            Blocks.SPRUCE_PLANKS,
            Blocks.SMOOTH_QUARTZ,
            Blocks.GLASS,
            Blocks.BRICKS,
            Blocks.DEEPSLATE_TILE_STAIRS,
            Blocks.DEEPSLATE_TILES,
            Roof.HIP);

    public static final HomeStyle HALL = new HomeStyle(
            "hall",
            Blocks.COBBLESTONE,
            Blocks.COBBLESTONE,
            Blocks.DARK_OAK_PLANKS,
            Blocks.SPRUCE_LOG,
            Blocks.SPRUCE_PLANKS,
            Blocks.DARK_OAK_PLANKS,
            Blocks.STRIPPED_DARK_OAK_LOG,
            Blocks.GLASS,
            Blocks.COBBLESTONE,
            Blocks.SPRUCE_STAIRS,
            Blocks.SPRUCE_PLANKS,
            Roof.GABLE);

    public static final HomeStyle GRAND_MEDIEVAL_MANOR = new HomeStyle(
            "grand_medieval_manor",
            Blocks.STONE,
            Blocks.COBBLESTONE,
            Blocks.DARK_OAK_PLANKS,
            Blocks.CALCITE,
            Blocks.DARK_OAK_PLANKS,
            Blocks.DARK_OAK_PLANKS,
            Blocks.SPRUCE_LOG,
            Blocks.GLASS,
            Blocks.STONE_BRICKS,
            Blocks.DEEPSLATE_TILE_STAIRS,
            Blocks.DEEPSLATE_TILES,
            Roof.GRAND_MANOR);

    /**
     * The styles new homes begin as. Cycled in this order by plot index via
     * {@link HomeLayout#planIndex}; the grand form is not among them.
     */
    private static final List<HomeStyle> STARTING = List.of(COTTAGE, CASTLE, MANOR, HALL);

    /** Every home style, starter houses and the grand form alike. */
    public static final List<HomeStyle> ALL = List.of(COTTAGE, CASTLE, MANOR, HALL, GRAND_MEDIEVAL_MANOR);

    /** The style a plot begins as. */
    public static HomeStyle forPlot(int plotId) {
        // List.get throws if planIndex returns anything outside 0 to STARTING.size() - 1. Adding a
        // starter style here widens the cycle for every plot.
        return STARTING.get(HomeLayout.planIndex(plotId, STARTING.size()));
    }

    /**
     * Matches on the exact id. A null or unknown id matches nothing and falls through to COTTAGE,
     * so this never throws and never returns null.
     */
    public static HomeStyle byId(String id) {
        for (HomeStyle s : ALL) {
            if (s.id().equals(id)) {
                return s;
            }
        }
        // An unrecognised id is built as a cottage.
        return COTTAGE;
    }
}
