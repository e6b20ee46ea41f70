// Stand-in for the host's CropBlock: a crop on farmland that ages on random ticks while it has light.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike the game's CropBlock, which belongs to the bush block family and takes its drops from
 * loot tables, this stub extends Block directly, drops fixed single stacks and has no bone-meal
 * growth.
 */
public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(this.getAgeProperty());
    }

    protected IntegerProperty getAgeProperty() {
        return AGE;
    }

    public int getMaxAge() {
        return this.getAgeProperty().max();
    }

    public int getAge(BlockState state) {
        return state.getValue(this.getAgeProperty());
    }

    public BlockState getStateForAge(int age) {
        return this.defaultBlockState().setValue(this.getAgeProperty(), age);
    }

    public final boolean isMaxAge(BlockState state) {
        return this.getAge(state) >= this.getMaxAge();
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return !this.isMaxAge(state);
    }

    /** Grows one stage now and then, but only with raw brightness 9 or more. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getRawBrightness(pos, 0) >= 9) {
            int age = this.getAge(state);
            if (age < this.getMaxAge() && random.nextInt(growthOdds(level, pos)) == 0) {
                level.setBlock(pos, this.getStateForAge(age + 1), Block.UPDATE_CLIENTS);
            }
        }
    }

    /** One chance in this many per random tick: better on wet farmland. */
    private static int growthOdds(LevelReader level, BlockPos pos) {
        // The game works out growth odds from the nearby farmland and from matching crop rows, but
        // this stub only checks the block below: 1 in 3 on moist farmland, otherwise 1 in 6.
        BlockState soil = level.getBlockState(pos.below());
        if (soil.is(Blocks.FARMLAND) && soil.getValue(BlockStateProperties.MOISTURE) > 0) {
            return 3;
        }
        return 6;
    }

    /** Needs farmland below and light (raw brightness 8 or more, or open sky). */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        boolean lit = level.getRawBrightness(pos, 0) >= 8 || level.canSeeSky(pos);
        return lit && level.getBlockState(pos.below()).is(Blocks.FARMLAND);
    }

    /** A crop that can no longer stand (no farmland, too dark) breaks when a neighbour changes. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    /** A ripe crop gives its produce and a seed back; an unripe one just the seed. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos) {
        // Each drop here is a single item, while the game's loot tables can give extra seeds or
        // produce for a ripe crop.
        List<ItemStack> drops = new ArrayList<>();
        Identifier id = this.id();
        String path = id == null ? "" : id.getPath();
        String produce = switch (path) {
            case "wheat" -> "wheat";
            case "carrots" -> "carrot";
            case "potatoes" -> "potato";
            case "beetroots" -> "beetroot";
            default -> null;
        };
        String seed = switch (path) {
            case "wheat" -> "wheat_seeds";
            case "beetroots" -> "beetroot_seeds";
            default -> produce;
        };
        if (this.isMaxAge(state) && produce != null) {
            add(drops, produce);
        }
        if (seed != null) {
            add(drops, seed);
        }
        return drops;
    }

    private static void add(List<ItemStack> drops, String path) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(path));
        if (item != null && item != Items.AIR) {
            drops.add(new ItemStack(item));
        }
    }
}
