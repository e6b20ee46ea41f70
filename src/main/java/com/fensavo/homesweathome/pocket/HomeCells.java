/*
 * Keeps, in the pocket level's saved data, every allocated plot and its per-plot settings: built
 * state, rooms, sky, style, layout version and starter world. Plot ids map to cell origins on a
 * fixed grid of 64 columns spaced 256 blocks apart, so allocate, getOrCreate and cellAt agree on
 * positions without a stored index. Every mutator marks the data dirty so the level saves it, and
 * settings are keyed by the plot id written as a string.
 */
package com.fensavo.homesweathome.pocket;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.home.Sky;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

/**
 * Persistent registry of pocket plots. The pocket is laid out in rows of identical cells; a
 * pack's plot id is permanent and decides which cell is "its" home.
 */
public class HomeCells extends SavedData {

    /** How many cells per row before wrapping. */
    private static final int CELLS_PER_ROW = 64;

    /** Distance between the origins of neighbouring cells. */
    private static final int CELL_SPACING = 256;

    /** Floor level of every cell. */
    private static final int FLOOR_Y = 0;

    /**
     * The four settings maps are optional, so data lacking them decodes to empty maps. Cells are
     * written in HashMap order, and decoding rebuilds byId from each cell's own id.
     */
    public static final Codec<HomeCells> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("next_id").forGetter(c -> c.nextId),
            HomeCell.CODEC.listOf().fieldOf("cells").forGetter(c -> List.copyOf(c.byId.values())),
            Codec.INT.listOf().fieldOf("built").forGetter(c -> List.copyOf(c.built)),
            Codec.STRING.listOf().fieldOf("rooms").forGetter(c -> List.copyOf(c.rooms)),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("skies", Map.of())
                    .forGetter(c -> Map.copyOf(c.skies)),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("styles", Map.of())
                    .forGetter(c -> Map.copyOf(c.styles)),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("layout_versions", Map.of())
                    .forGetter(c -> Map.copyOf(c.layoutVersions)),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("starters", Map.of())
                    .forGetter(c -> Map.copyOf(c.starters))
    ).apply(i, (next, cells, built, rooms, skies, styles, layoutVersions, starters) -> new HomeCells(next,
            cells, built, rooms, skies, styles, layoutVersions, starters)));

    /**
     * HomeCells::new supplies empty data when nothing is saved yet; otherwise CODEC decodes the
     * stored data.
     */
    public static final SavedDataType<HomeCells> TYPE = new SavedDataType<>(
            HomeSweatHome.id("home_cells"), HomeCells::new, CODEC, DataFixTypes.LEVEL);

    private final Map<Integer, HomeCell> byId = new HashMap<>();
    /**
     * Ids of plots whose home is built; a built plot no longer needs a starter.
     */
    private final Set<Integer> built = new HashSet<>();
    /**
     * Each entry joins plot id and room name with a colon, for example plot 7 and room r stored as
     * 7:r, which plotsWith splits again.
     */
    private final Set<String> rooms = new HashSet<>();
    private final Map<String, String> skies = new HashMap<>();
    private final Map<String, String> styles = new HashMap<>();
    private final Map<String, Integer> layoutVersions = new HashMap<>();
    private final Map<String, String> starters = new HashMap<>();
    /**
     * Next id for allocate; getOrCreate raises it past any id it creates, so allocate only hands
     * out ids above every id made so far.
     */
    private int nextId;

    public HomeCells() {
    }

    private HomeCells(int next, List<HomeCell> cells, List<Integer> built, List<String> rooms,
            Map<String, String> skies, Map<String, String> styles, Map<String, Integer> layoutVersions,
            Map<String, String> starters) {
        this.nextId = next;
        for (HomeCell cell : cells) byId.put(cell.id(), cell);
        this.built.addAll(built);
        this.rooms.addAll(rooms);
        this.skies.putAll(skies);
        this.styles.putAll(styles);
        this.layoutVersions.putAll(layoutVersions);
        this.starters.putAll(starters);
    }

    public static HomeCells get(ServerLevel pocket) {
        return pocket.getDataStorage().computeIfAbsent(TYPE);
    }

    public @Nullable HomeCell byId(int id) {
        return byId.get(id);
    }

    /** A fresh plot for a brand-new backpack. */
    public HomeCell allocate() {
        int id = nextId++;
        HomeCell cell = new HomeCell(id, originFor(id));
        byId.put(id, cell);
        setDirty();
        return cell;
    }

    /** The plot with this id, created at its fixed origin if it does not exist yet. */
    public HomeCell getOrCreate(int id) {
        HomeCell cell = byId.get(id);
        if (cell != null) return cell;
        cell = new HomeCell(id, originFor(id));
        byId.put(id, cell);
        // For example, getOrCreate(130) with nextId 5 creates plot 130 and sets nextId to 131.
        nextId = Math.max(nextId, id + 1);
        setDirty();
        return cell;
    }

    /** The cell whose area contains this position, if any. */
    public @Nullable HomeCell cellAt(BlockPos pos) {
        // The +64 shift makes each cell cover origin-64 up to origin+191 on both axes. For
        // example, x 300 and z 10 give cx 1 and cz 0, so id 1, while x -100 gives floorDiv(-36,
        // 256) = -1 and so null.
        int cx = Math.floorDiv(pos.getX() + 64, CELL_SPACING);
        int cz = Math.floorDiv(pos.getZ() + 64, CELL_SPACING);
        // Rows have no upper bound on z; an id with no registered cell also yields null.
        if (cx < 0 || cx >= CELLS_PER_ROW || cz < 0) return null;
        return byId(cz * CELLS_PER_ROW + cx);
    }

    private static BlockPos originFor(int id) {
        // For example, id 65 gives cx 1 and cz 1, so the origin is (256, 0, 256).
        int cx = id % CELLS_PER_ROW;
        int cz = id / CELLS_PER_ROW;
        return new BlockPos(cx * CELL_SPACING, FLOOR_Y, cz * CELL_SPACING);
    }

    public boolean isBuilt(int id) {
        return built.contains(id);
    }

    public boolean needsStarter(int id) {
        // True only while the plot is unbuilt and no starter has been recorded.
        return !isBuilt(id) && !starters.containsKey(String.valueOf(id));
    }

    public StarterWorld starterFor(int id) {
        // A plot with no recorded starter reports StarterWorld.HOME.
        return StarterWorld.byId(starters.getOrDefault(String.valueOf(id), StarterWorld.HOME.id()));
    }

    public void selectStarter(int id, StarterWorld world) {
        // Lets a starter be chosen only once, and only before the plot is built.
        if (!needsStarter(id)) throw new IllegalStateException("This backpack already has a foundation");
        starters.put(String.valueOf(id), world.id());
        setDirty();
    }

    public void markBuilt(int id) {
        // Only a newly added id marks the data dirty.
        if (built.add(id)) setDirty();
    }

    public boolean hasRoom(int plotId, String room) {
        return rooms.contains(plotId + ":" + room);
    }

    public void addRoom(int plotId, String room) {
        if (rooms.add(plotId + ":" + room)) setDirty();
    }

    /** Plots that own the given room. */
    public List<Integer> plotsWith(String room) {
        // Keeps entries ending in ":" plus the room and parses the part before it. An entry such
        // as 5:a:b, matched for room b, fails to parse and is skipped.
        String suffix = ":" + room;
        List<Integer> out = new ArrayList<>();
        for (String entry : rooms) {
            if (!entry.endsWith(suffix)) continue;
            try {
                out.add(Integer.parseInt(entry.substring(0, entry.length() - suffix.length())));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /** Defaults to the galaxy sky. */
    public String skyFor(int plotId) {
        // Plots with no stored sky report the galaxy sky without storing it.
        return skies.getOrDefault(String.valueOf(plotId), Sky.GALAXY.id());
    }

    public void setSky(int plotId, String sky) {
        skies.put(String.valueOf(plotId), sky);
        setDirty();
    }

    /** Falls back to the plot's default style without persisting it. */
    public HomeStyle styleFor(int plotId) {
        // The default is not written back, so it stays derived from HomeStyle.forPlot until
        // setStyle stores one.
        return HomeStyle.byId(styles.getOrDefault(String.valueOf(plotId), HomeStyle.forPlot(plotId).id()));
    }

    public void setStyle(int plotId, HomeStyle style) {
        styles.put(String.valueOf(plotId), style.id());
        setDirty();
    }

    public int layoutVersionFor(int plotId) {
        // Plots never given a version report 0.
        return layoutVersions.getOrDefault(String.valueOf(plotId), 0);
    }

    public void setLayoutVersion(int plotId, int version) {
        layoutVersions.put(String.valueOf(plotId), version);
        setDirty();
    }
}
