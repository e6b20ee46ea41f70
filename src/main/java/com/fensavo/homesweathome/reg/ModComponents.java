/*
 * Defines and registers two item data components: an integer home id and a Unit-valued bag-locator
 * marker, where having the component at all is the information. Both are persistent, so they are
 * saved with the item stack, and network-synchronized, so clients receive them.
 */
package com.fensavo.homesweathome.reg;

import com.fensavo.homesweathome.HomeSweatHome;
import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.util.Unit;

/** Custom data components. */
public final class ModComponents {
  /** Home id carried by an item. */
  public static final DataComponentType<Integer> HOME_ID =
      register(
          "home_id",
          DataComponentType.<Integer>builder()
              .persistent(Codec.INT)
              .networkSynchronized(ByteBufCodecs.VAR_INT)
              .build());

  /** Marker component for the bag locator. */
  public static final DataComponentType<Unit> BAG_LOCATOR =
      register(
          "bag_locator",
          DataComponentType.<Unit>builder()
              .persistent(Unit.CODEC)
              .networkSynchronized(Unit.STREAM_CODEC)
              .build());

  private ModComponents() {}

  public static void register() {}

  /**
   * Registers the type under the mod's namespace and returns it, so each field holds the
   * registered instance.
   */
  private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
    return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, HomeSweatHome.id(name), type);
  }
}
