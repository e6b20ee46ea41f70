/*
 * Controls how resident villagers speak. replacement swaps vanilla villager sounds for resident
 * voices, and say plays a voice while enforcing per-villager spacing. tick later plays a mood line
 * that say had to queue, and reply makes the resident on a player's plot speak. The pacing state
 * lives in three attachments on each villager: the game tick before which no new voice plays, one
 * queued mood, and the mood of the last voice played.
 */
package com.fensavo.homesweathome.resident;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.reg.ModSounds;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;

import org.jetbrains.annotations.Nullable;

/** Resident voice replacement and pacing. */
public final class ResidentVoices {
  private static final AttachmentType<Long> NEXT_VOICE =
      AttachmentRegistry.create(HomeSweatHome.id("resident_next_voice"));
  /**
   * Holds happy or angry: only the latest mood line that spacing blocked.
   */
  private static final AttachmentType<String> PENDING =
      AttachmentRegistry.create(HomeSweatHome.id("resident_pending_voice"));
  private static final AttachmentType<String> SPEAKING =
      AttachmentRegistry.create(HomeSweatHome.id("resident_speaking"));

  private ResidentVoices() {}

  public static void register() {}

  /**
   * Returns null, meaning no replacement, for non-residents and for unmapped sounds. The mod's own
   * voices map to themselves, so passing a replaced sound in again leaves it unchanged. For
   * example, VILLAGER_HURT becomes RESIDENT_ANGRY.
   */
  public static @Nullable SoundEvent replacement(Entity entity, SoundEvent original) {
    if (!(entity instanceof Villager) || entity.getAttached(Residents.RESIDENT) == null) {
      return null;
    }
    if (original == SoundEvents.VILLAGER_AMBIENT
        || original == SoundEvents.VILLAGER_TRADE
        || original == ModSounds.RESIDENT_AMBIENT) {
      return ModSounds.RESIDENT_AMBIENT;
    }
    if (original == SoundEvents.VILLAGER_YES
        || original == SoundEvents.VILLAGER_CELEBRATE
        || original == ModSounds.RESIDENT_HAPPY) {
      return ModSounds.RESIDENT_HAPPY;
    }
    if (original == SoundEvents.VILLAGER_NO
        || original == SoundEvents.VILLAGER_HURT
        || original == SoundEvents.VILLAGER_DEATH
        || original == ModSounds.RESIDENT_ANGRY) {
      return ModSounds.RESIDENT_ANGRY;
    }
    return null;
  }

  public static void say(Villager villager, SoundEvent voice) {
    if (!(villager.level() instanceof ServerLevel level)
        || villager.isSilent()
        || villager.getAttached(Residents.RESIDENT) == null) {
      return;
    }
    long now = level.getGameTime();
    Long next = villager.getAttached(NEXT_VOICE);
    // During spacing, ambient voices are dropped. A mood line is also dropped, and any queued mood
    // cleared, if that mood is already speaking; otherwise it overwrites the queue. For example,
    // happy plays at tick 1000, so next is 1032. An angry line asked for at 1010 is queued, tick
    // plays it at 1032, and next becomes 1102.
    if (next != null && now < next) {
      if (voice == ModSounds.RESIDENT_HAPPY || voice == ModSounds.RESIDENT_ANGRY) {
        String mood = voice == ModSounds.RESIDENT_HAPPY ? "happy" : "angry";
        if (mood.equals(villager.getAttached(SPEAKING))) {
          villager.removeAttached(PENDING);
        } else {
          villager.setAttached(PENDING, mood);
        }
      }
      return;
    }
    villager.removeAttached(PENDING);
    // Spacing is in game ticks: 70 for angry, 32 for happy, and 38 for ambient or any other sound.
    int spacing = voice == ModSounds.RESIDENT_ANGRY ? 70
        : voice == ModSounds.RESIDENT_HAPPY ? 32 : 38;
    villager.setAttached(NEXT_VOICE, now + spacing);
    villager.setAttached(
        SPEAKING,
        voice == ModSounds.RESIDENT_HAPPY ? "happy"
            : voice == ModSounds.RESIDENT_ANGRY ? "angry" : "ambient");
    // Restart vanilla's ambient timer so its own ambient sound waits a full interval.
    villager.ambientSoundTime = -villager.getAmbientSoundInterval();
    // A null player excludes no listener; the sound plays at the villager's position at volume 0.8
    // and normal pitch.
    level.playSound(
        null,
        villager.getX(),
        villager.getY(),
        villager.getZ(),
        voice,
        SoundSource.NEUTRAL,
        0.80F,
        1.0F);
  }

  /** Plays a queued mood line once the voice spacing allows it. */
  public static void tick(Villager villager) {
    if (!(villager.level() instanceof ServerLevel level)) {
      return;
    }
    String pending = villager.getAttached(PENDING);
    if (pending == null) {
      return;
    }
    // Clearing the queue when the villager has died, been silenced or stopped being a resident
    // keeps the line from playing later.
    if (!villager.isAlive()
        || villager.isSilent()
        || villager.getAttached(Residents.RESIDENT) == null) {
      villager.removeAttached(PENDING);
      return;
    }
    Long next = villager.getAttached(NEXT_VOICE);
    // say repeats its own checks and clears PENDING once it plays. Any queued value other than
    // happy is played as angry.
    if (next == null || level.getGameTime() >= next) {
      say(villager, pending.equals("happy") ? ModSounds.RESIDENT_HAPPY : ModSounds.RESIDENT_ANGRY);
    }
  }

  /**
   * Does nothing when plotUnder finds no cell for the player, when the player is not in a server
   * level, or when villagerFor finds no villager for this resident in that cell.
   */
  public static void reply(ServerPlayer player, Resident resident, SoundEvent voice) {
    HomeCell cell = HomeBuilding.plotUnder(player);
    if (cell == null || !(player.level() instanceof ServerLevel level)) {
      return;
    }
    Villager villager = Residents.villagerFor(level, cell.origin(), resident);
    if (villager != null) {
      say(villager, voice);
    }
  }
}
