// Stand-in for the host's BeaconBlockEntity: counts its pyramid tiers and its beam, and keeps the chosen powers.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class BeaconBlockEntity extends BlockEntity implements BeaconBeamOwner {
    public static final int MAX_LEVELS = 4;
    private static final int BEAM_COLOR = 0xFFFFFFFF;

    private List<BeaconBeamOwner.Section> beamSections = new ArrayList<>();
    private int levels;
    @Nullable
    private Holder<MobEffect> primaryPower;
    @Nullable
    private Holder<MobEffect> secondaryPower;

    public BeaconBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BEACON, pos, state);
    }

    @Override
    public List<BeaconBeamOwner.Section> getBeamSections() {
        return this.levels == 0 ? List.of() : this.beamSections;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.primaryPower = input.read("primary_effect", BuiltInRegistries.MOB_EFFECT.holderByNameCodec()).orElse(null);
        this.secondaryPower = input.read("secondary_effect", BuiltInRegistries.MOB_EFFECT.holderByNameCodec()).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (this.primaryPower != null) {
            output.store("primary_effect", BuiltInRegistries.MOB_EFFECT.holderByNameCodec(), this.primaryPower);
        }
        if (this.secondaryPower != null) {
            output.store("secondary_effect", BuiltInRegistries.MOB_EFFECT.holderByNameCodec(), this.secondaryPower);
        }
    }

    /** Every tick: counts the full tiers of base blocks below and traces the beam up to the top of the level. */
    public static void tick(Level level, BlockPos pos, BlockState state, BeaconBlockEntity beacon) {
        // The game recounts tiers only every 80 game ticks and applies the chosen effects; here
        // both the tiers and the beam are redone every tick, and no effect is ever given.
        beacon.levels = countLevels(level, pos);
        beacon.beamSections = traceBeam(level, pos);
    }

    private static int countLevels(Level level, BlockPos pos) {
        int tiers = 0;
        for (int tier = 1; tier <= MAX_LEVELS; tier++) {
            int y = pos.getY() - tier;
            for (int x = pos.getX() - tier; x <= pos.getX() + tier; x++) {
                for (int z = pos.getZ() - tier; z <= pos.getZ() + tier; z++) {
                    if (!isBase(level.getBlockState(new BlockPos(x, y, z)).getBlock())) {
                        return tiers;
                    }
                }
            }
            tiers = tier;
        }
        return tiers;
    }

    private static boolean isBase(Block block) {
        return BASE_BLOCKS.contains(block);
    }

    /**
     * The game uses a block tag for the base, which also holds emerald blocks; this fixed set
     * leaves them out.
     */
    private static final Set<Block> BASE_BLOCKS = Set.of(
            Blocks.IRON_BLOCK, Blocks.GOLD_BLOCK, Blocks.DIAMOND_BLOCK, Blocks.NETHERITE_BLOCK);

    /** One white section if nothing that stops light stands above the beacon; otherwise none. */
    private static List<BeaconBeamOwner.Section> traceBeam(Level level, BlockPos pos) {
        List<BeaconBeamOwner.Section> sections = new ArrayList<>();
        BeaconBeamOwner.Section section = new BeaconBeamOwner.Section(BEAM_COLOR);
        for (int y = pos.getY() + 1; y < level.getMaxY(); y++) {
            BlockState above = level.getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
            // Stained glass never tints the beam here, unlike the game; any block whose properties
            // can occlude ends it.
            if (!above.isAir() && above.getBlock().properties().canOcclude()) {
                return sections;
            }
            section.increaseHeight();
        }
        sections.add(section);
        return sections;
    }
}
