/*
 * Registers the mod's items in static initializers and, from register, adds five of them to
 * vanilla creative tabs. Item fields are built in declaration order. Items that wrap a block read
 * the matching ModBlocks field, which initializes ModBlocks first. Every item goes through the
 * private register helper, which passes the registry key to a factory so the key can be set on the
 * item properties before construction.
 */
package com.fensavo.homesweathome.reg;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.item.BackpackItem;
import com.fensavo.homesweathome.item.HomeBuilderItem;
import com.fensavo.homesweathome.item.HomeKeyItem;

import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.equipment.Equippable;

/** Custom items + their registration into creative tabs. */
public final class ModItems {
  /** Maximum stack size of gold coins: the most the game saves in one stack. */
  public static final int COIN_STACK = 99;

  /**
   * Declared first, so the backpack is the first item this class registers.
   */
  public static final Item BACKPACK = createBackpack();

  /** A stack over 99 would fail to save, and its coins would be lost. */
  public static final Item GOLD_COIN =
      register(
          "gold_coin",
          key -> new Item(new Item.Properties().setId(key).stacksTo(COIN_STACK)));

  /**
   * A single-item stack with uncommon rarity; the home key below uses the same settings.
   */
  public static final Item HOME_BUILDER =
      register(
          "home_builder",
          key ->
              new HomeBuilderItem(
                  new Item.Properties()
                      .setId(key)
                      .stacksTo(1)
                      .rarity(Rarity.UNCOMMON)));

  public static final Item HOME_KEY =
      register(
          "home_key",
          key ->
              new HomeKeyItem(
                  new Item.Properties()
                      .setId(key)
                      .stacksTo(1)
                      .rarity(Rarity.UNCOMMON)));

  /**
   * useBlockDescriptionPrefix makes the item use the block's translation key, so the urn item and
   * the urn block share one name.
   */
  public static final Item URN =
      register(
          "urn",
          key ->
              new BlockItem(
                  ModBlocks.URN,
                  new Item.Properties().setId(key).useBlockDescriptionPrefix()));

  public static final Item HOME_BUILDERS_TABLE =
      register(
          "home_builders_table",
          key ->
              new BlockItem(
                  ModBlocks.HOME_BUILDERS_TABLE,
                  new Item.Properties().setId(key).useBlockDescriptionPrefix()));

  private ModItems() {}

  /**
   * Only the listeners are registered here. Each one runs when its creative tab's contents are
   * built, and items appear in the order they are accepted.
   */
  public static void register() {
    CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
        .register(
            output -> {
              output.accept(BACKPACK);
              output.accept(HOME_BUILDER);
            });
    CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS)
        .register(output -> output.accept(GOLD_COIN));
    CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
        .register(
            output -> {
              output.accept(URN);
              output.accept(HOME_BUILDERS_TABLE);
            });
  }

  /**
   * The backpack is a block item for ModBlocks.BACKPACK that can also be worn in the chest slot.
   * Its Equippable component points at ModEquipment.BACKPACK for the worn look.
   */
  private static Item createBackpack() {
    return register(
        "backpack",
        key ->
            new BackpackItem(
                ModBlocks.BACKPACK,
                new Item.Properties()
                    .setId(key)
                    .stacksTo(1)
                    .rarity(Rarity.UNCOMMON)
                    .component(
                        DataComponents.EQUIPPABLE,
                        Equippable.builder(EquipmentSlot.CHEST)
                            .setAsset(ModEquipment.BACKPACK)
                            .build())
                    .useBlockDescriptionPrefix()));
  }

  /**
   * The factory receives the key instead of finished properties, so each item calls setId(key)
   * itself. Registry.register returns the constructed item, so the fields hold the registered
   * instances.
   */
  private static Item register(String name, Function<ResourceKey<Item>, Item> factory) {
    ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, HomeSweatHome.id(name));
    return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(key));
  }
}
