// Stand-in for the host's ReloadableServerRegistries: the loot tables by key. Built-in tables are made from empty builders (the vanilla contents are not rebuilt), passed through LootTableEvents.MODIFY; the data's own tables (data/<ns>/loot_table/**.json) are read with LootTable.DIRECT_CODEC.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    /** The vanilla loot tables this stand-in knows by name (their own pools are not rebuilt). */
    public static final List<String> BUILT_IN_TABLES = List.of(
            "chests/village/village_weaponsmith", "chests/village/village_toolsmith",
            "chests/village/village_armorer", "chests/village/village_cartographer",
            "chests/village/village_plains_house", "chests/village/village_desert_house",
            "chests/simple_dungeon", "chests/abandoned_mineshaft", "chests/stronghold_corridor",
            "chests/stronghold_crossing", "chests/stronghold_library", "chests/buried_treasure",
            "chests/shipwreck_treasure", "chests/desert_pyramid", "chests/jungle_temple",
            "chests/woodland_mansion", "chests/end_city_treasure", "chests/nether_bridge",
            "chests/bastion_treasure", "chests/bastion_other", "chests/ancient_city",
            "chests/ancient_city_ice_box", "chests/pillager_outpost", "chests/igloo_chest",
            "archaeology/desert_pyramid", "archaeology/trail_ruins_common",
            "archaeology/ocean_ruin_warm", "archaeology/desert_well",
            "entities/zombie", "blocks/stone");

    private ReloadableServerRegistries() {
    }

    public static final class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();

        /** Builds every known table once, letting MODIFY listeners add to each. */
        public Holder(HolderLookup.Provider registries) {
            for (String name : BUILT_IN_TABLES) {
                ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE,
                        Identifier.withDefaultNamespace(name));
                LootTable.Builder builder = LootTable.lootTable();
                LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, LootTableSource.VANILLA, registries);
                tables.put(key, builder.build());
            }
            // Tables from the data on the class path (the mod's own), read as they are written.
            for (Identifier id : standin.DataFiles.ids("loot_table", true)) {
                ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, id);
                if (tables.containsKey(key)) continue;
                JsonElement json = standin.DataFiles.read("loot_table", id);
                if (json == null) continue;
                LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).result().ifPresent(table -> tables.put(key, table));
            }
        }

        /** The table, or LootTable.EMPTY for a key nobody knows. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return tables.getOrDefault(key, LootTable.EMPTY);
        }

        public Map<ResourceKey<LootTable>, LootTable> tables() {
            return Map.copyOf(tables);
        }
    }
}
