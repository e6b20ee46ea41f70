/*
 * Creates and registers the mod's four custom blocks, each from a constructor reference and a set
 * of block properties. All the work happens in static field initializers, so the blocks are
 * registered in declaration order the first time the class is initialized; the empty register
 * method exists only to trigger that. Each block goes through one private helper that builds its
 * registry key, sets it on the properties and registers the resulting block.
 */
package com.fensavo.homesweathome.reg;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.HomeBuildersTableBlock;
import com.fensavo.homesweathome.block.HomeDoorBlock;
import com.fensavo.homesweathome.block.UrnBlock;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** Custom blocks. */
public final class ModBlocks {
  /**
   * PushReaction.BLOCK stops pistons moving the backpack, and noOcclusion keeps neighbouring faces
   * from being hidden behind its partial shape.
   */
  public static final Block BACKPACK =
      register(
          "backpack",
          BackpackBlock::new,
          BlockBehaviour.Properties.of()
              .mapColor(MapColor.COLOR_BROWN)
              .strength(0.8F)
              .noOcclusion()
              .pushReaction(PushReaction.BLOCK)
              .sound(SoundType.WOOL));

  public static final Block URN =
      register(
          "urn",
          UrnBlock::new,
          BlockBehaviour.Properties.of()
              .mapColor(MapColor.TERRACOTTA_ORANGE)
              .strength(0.6F)
              .noOcclusion()
              .sound(SoundType.DECORATED_POT));

  public static final Block HOME_BUILDERS_TABLE =
      register(
          "home_builders_table",
          HomeBuildersTableBlock::new,
          BlockBehaviour.Properties.of()
              .mapColor(MapColor.PODZOL)
              .strength(2.5F)
              .noOcclusion()
              .sound(SoundType.WOOD));

  /**
   * The very high explosion resistance together with PushReaction.BLOCK keeps explosions and
   * pistons from removing the door.
   */
  public static final Block HOME_DOOR =
      register(
          "home_door",
          HomeDoorBlock::new,
          BlockBehaviour.Properties.of()
              .mapColor(MapColor.PODZOL)
              .strength(3.0F)
              .explosionResistance(3_600_000.0F)
              .noOcclusion()
              .pushReaction(PushReaction.BLOCK)
              .sound(SoundType.WOOD));

  private ModBlocks() {}

  /**
   * Has no body: calling it initializes the class, which runs the field initializers above and
   * registers every block.
   */
  public static void register() {}

  private static Block register(
      String name, Function<BlockBehaviour.Properties, Block> factory,
      BlockBehaviour.Properties properties) {
    // The key is set on the properties before the factory runs, so each block is built with the
    // same id it is registered under, and the registered instance is what the field receives.
    ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, HomeSweatHome.id(name));
    return Registry.register(
        BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
  }
}
