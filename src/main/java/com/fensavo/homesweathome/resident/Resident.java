/*
 * Describes each resident villager as an immutable record and holds the fixed set of five, with
 * lookup by id and derived translation keys. ALL is declared after the five constants, so it is
 * built only once they exist and never contains nulls.
 */
package com.fensavo.homesweathome.resident;

import com.fensavo.homesweathome.home.CellarLayout;
import com.fensavo.homesweathome.home.Outdoors;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.VillagerProfession;

/**
 * A resident villager: id, icon, required room, coin cost, profession, and where they stand.
 */
public record Resident(
    String id,
    String icon,
    String requires,
    int coinCost,
    ResourceKey<VillagerProfession> profession,
    int x,
    int y,
    int z,
    float yaw) {
  /**
   * For SMITH this gives resident.homesweathome.smith, and descriptionKey gives
   * resident.homesweathome.smith.desc.
   */
  public String translationKey() {
    return "resident.homesweathome." + id;
  }

  public String descriptionKey() {
    return translationKey() + ".desc";
  }

  public static final Resident SMITH =
      new Resident(
          "smith", "diamond_pickaxe", CellarLayout.ARMOURY.id(), 1400,
          VillagerProfession.TOOLSMITH, 13, -6, 4, 180);
  public static final Resident ENCHANTER =
      new Resident(
          "enchanter", "enchanted_book", CellarLayout.ENCHANTMENT_ROOM.id(), 1600,
          VillagerProfession.LIBRARIAN, 4, -6, 20, 0);
  public static final Resident ALCHEMIST =
      new Resident("alchemist", "splash_potion", CellarLayout.POTION_ROOM.id(), 900,
          VillagerProfession.CLERIC, 3, -6, 3, 0);
  /**
   * Unlike the others, its required room is the literal farm rather than a CellarLayout id, and
   * its x and z come from Outdoors.
   */
  public static final Resident FARMER =
      new Resident("farmer", "iron_hoe", "farm", 1100,
          VillagerProfession.FARMER, Outdoors.FARMER_X, 2, Outdoors.FARMER_Z, -90);
  public static final Resident MERCHANT =
      new Resident("merchant", "emerald", CellarLayout.STORAGE.id(), 1300,
          VillagerProfession.CARTOGRAPHER, 4, -6, 9, 0);

  public static final List<Resident> ALL =
      List.of(SMITH, ENCHANTER, ALCHEMIST, FARMER, MERCHANT);

  /**
   * Scans ALL in order. Any unknown id falls back to SMITH instead of returning null, and so does
   * null, because equals(null) is false.
   */
  public static Resident byId(String id) {
    for (Resident r : ALL) {
      if (r.id().equals(id)) {
        return r;
      }
    }
    return SMITH;
  }
}
