// Stand-in for the host's VillagerData: a villager's profession and level.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

/**
 * Holds no villager type, unlike the game's record, which also stores the biome type.
 */
public record VillagerData(ResourceKey<VillagerProfession> profession, int level) {
    public static final VillagerData DEFAULT = new VillagerData(VillagerProfession.NONE, 1);

    public VillagerData withProfession(RegistryAccess registries, ResourceKey<VillagerProfession> newProfession) {
        return new VillagerData(newProfession, level);
    }

    public VillagerData withProfession(ResourceKey<VillagerProfession> newProfession) {
        return new VillagerData(newProfession, level);
    }

    public VillagerData withLevel(int newLevel) {
        return new VillagerData(profession, newLevel);
    }
}
