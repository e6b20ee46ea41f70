/*
 * Holds only the resource key for the backpack's equipment asset; nothing is registered here, and
 * the backpack item's Equippable component refers to this key.
 */
package com.fensavo.homesweathome.reg;

import com.fensavo.homesweathome.HomeSweatHome;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

/** Custom equipment-asset keys. */
public final class ModEquipment {
  /** Equipment asset for the worn backpack. */
  public static final ResourceKey<EquipmentAsset> BACKPACK =
      ResourceKey.create(EquipmentAssets.ROOT_ID, HomeSweatHome.id("backpack"));

  private ModEquipment() {}
}
