/*
 * Registers five sound events under the mod's namespace as the class initializes. The public
 * register method only logs a debug line; calling it forces that initialization.
 */
package com.fensavo.homesweathome.reg;

import com.fensavo.homesweathome.HomeSweatHome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** Sounds owned by this mod. */
public final class ModSounds {
  public static final SoundEvent POCKET_AMBIENCE = register("pocket_ambience");
  public static final SoundEvent POCKET_MUSIC = register("pocket_music");
  /** Resident ambient voice. */
  public static final SoundEvent RESIDENT_AMBIENT = register("resident.ambient");
  /** Resident happy acknowledgement. */
  public static final SoundEvent RESIDENT_HAPPY = register("resident.happy");
  /** Resident angry refusal. */
  public static final SoundEvent RESIDENT_ANGRY = register("resident.angry");

  private ModSounds() {}

  /**
   * Variable-range events have no fixed hearing range, so how far they carry follows the volume
   * they are played at. The id also serves as the event's own sound location, for example
   * resident.ambient.
   */
  private static SoundEvent register(String name) {
    Identifier id = HomeSweatHome.id(name);
    return Registry.register(
        BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
  }

  public static void register() {
    HomeSweatHome.LOGGER.debug("Registered pocket-dimension sounds");
  }
}
