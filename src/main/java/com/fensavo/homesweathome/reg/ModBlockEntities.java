/*
 * Registers the block entity type for the backpack block; calling the empty register method
 * initializes the class, which runs that registration.
 */
package com.fensavo.homesweathome.reg;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block entities. */
public final class ModBlockEntities {
  /**
   * Creates BackpackBlockEntity instances only for the backpack block; reading ModBlocks.BACKPACK
   * here initializes ModBlocks first if it has not been already.
   */
  public static final BlockEntityType<BackpackBlockEntity> BACKPACK =
      Registry.register(
          BuiltInRegistries.BLOCK_ENTITY_TYPE,
          HomeSweatHome.id("backpack"),
          new BlockEntityType<>(BackpackBlockEntity::new, Set.of(ModBlocks.BACKPACK)));

  private ModBlockEntities() {}

  public static void register() {}
}
