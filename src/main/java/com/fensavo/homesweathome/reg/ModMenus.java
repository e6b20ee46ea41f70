/*
 * Registers four menu types as the class initializes, which the empty register method triggers, in
 * declaration order. Each type pairs a menu constructor with the vanilla feature flag set, which
 * is always enabled.
 */
package com.fensavo.homesweathome.reg;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.menu.HomeBuilderMenu;
import com.fensavo.homesweathome.menu.PocketMenu;
import com.fensavo.homesweathome.menu.ServiceMenu;
import com.fensavo.homesweathome.menu.StarterWorldMenu;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/** Menu types. */
public final class ModMenus {
  /**
   * StarterWorldMenu::new is the factory the type uses to build a menu from a container id and the
   * player's inventory, which is how the client side creates its copy.
   */
  public static final MenuType<StarterWorldMenu> STARTER_WORLD =
      Registry.register(
          BuiltInRegistries.MENU,
          HomeSweatHome.id("starter_world"),
          new MenuType<>(StarterWorldMenu::new, FeatureFlags.VANILLA_SET));

  /** Home-builder menu. */
  public static final MenuType<HomeBuilderMenu> HOME_BUILDER =
      Registry.register(
          BuiltInRegistries.MENU,
          HomeSweatHome.id("home_builder"),
          new MenuType<>(HomeBuilderMenu::new, FeatureFlags.VANILLA_SET));

  /** Resident service menu. */
  public static final MenuType<ServiceMenu> RESIDENT_SERVICE =
      Registry.register(
          BuiltInRegistries.MENU,
          HomeSweatHome.id("resident_service"),
          new MenuType<>(ServiceMenu::new, FeatureFlags.VANILLA_SET));

  /** The backpack's pocket menu. */
  public static final MenuType<PocketMenu> BACKPACK_POCKET =
      Registry.register(
          BuiltInRegistries.MENU,
          HomeSweatHome.id("backpack_pocket"),
          new MenuType<>(PocketMenu::new, FeatureFlags.VANILLA_SET));

  private ModMenus() {}

  public static void register() {}
}
