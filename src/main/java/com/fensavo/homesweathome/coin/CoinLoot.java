/*
 * Adds a gold coin pool to built-in loot tables as they load. purseFor sorts each table id into
 * one of four purses by namespace and path, or into none. register then appends a single pool to
 * the table. That pool rolls once, yields only with the purse's chance, and gives a uniform count
 * between the purse's min and max.
 */
package com.fensavo.homesweathome.coin;

import com.fensavo.homesweathome.reg.ModItems;

import java.util.Set;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import org.jetbrains.annotations.Nullable;

public final class CoinLoot {
    /**
     * chance is the probability that the pool yields anything; min and max bound the coin count.
     */
    private record Purse(float chance, int min, int max) {
    }

    private static final Purse VILLAGE = new Purse(0.50f, 3, 7);
    private static final Purse STRUCTURE = new Purse(0.55f, 4, 10);
    private static final Purse TREASURE = new Purse(0.85f, 12, 24);
    private static final Purse DIG = new Purse(0.35f, 1, 3);

    /**
     * These paths are checked before the generic chests/ prefix, so they win over STRUCTURE.
     */
    private static final Set<String> HOARDS = Set.of(
            "chests/buried_treasure", "chests/end_city_treasure",
            "chests/ancient_city", "chests/ancient_city_ice_box",
            "chests/woodland_mansion", "chests/stronghold_library",
            "chests/bastion_treasure", "chests/bastion_other",
            "chests/nether_bridge",
            "chests/desert_pyramid", "chests/jungle_temple"
    );

    private CoinLoot() {
    }

    public static void register() {
        LootTableEvents.MODIFY.register((key, table, source, registries) -> {
            // Only tables from the built-in source get coins; tables supplied by data packs are
            // left as they are.
            if (!source.isBuiltin()) return;
            Purse purse = purseFor(key.identifier());
            if (purse == null) return;

            table.withPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0f))
                    .when(LootItemRandomChanceCondition.randomChance(purse.chance()))
                    .add(LootItem.lootTableItem(ModItems.GOLD_COIN)
                            .apply(SetItemCountFunction.setCount(
                                    UniformGenerator.between(purse.min(), purse.max())))));
        });
    }

    /**
     * Order matters. For example, chests/buried_treasure gives TREASURE,
     * chests/village/village_weaponsmith gives VILLAGE and chests/simple_dungeon gives STRUCTURE.
     * Any archaeology/ path gives DIG, and entity or block tables give null, so nothing is added.
     */
    private static @Nullable Purse purseFor(Identifier table) {
        // Chests from other namespaces get the village purse.
        if (!table.getNamespace().equals("minecraft")) {
            // Non-chest tables from other namespaces get nothing.
            return table.getPath().startsWith("chests/") ? VILLAGE : null;
        }

        String path = table.getPath();
        if (HOARDS.contains(path)) return TREASURE;
        if (path.startsWith("chests/village/")) return VILLAGE;
        if (path.startsWith("chests/")) return STRUCTURE;
        if (path.startsWith("archaeology/")) return DIG;
        return null;
    }
}
