// Stand-in for the host's LootTable: pools rolled together into a list of stacks; read from the JSON loot format.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    /**
     * Reads {"pools": [{"rolls", "bonus_rolls", "conditions": [random_chance], "entries": [{"type": "item",
     * "name", "weight", "functions": [set_count]}]}]}; other entry, function and condition types are left out.
     * Writing is not supported.
     */
    public static final Codec<LootTable> DIRECT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootTable input) {
            return DataResult.error(() -> "Loot tables are only read in the stand-in");
        }

        @Override
        public <T> DataResult<LootTable> parse(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(read(ops, input));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad loot table: " + e.getMessage());
            }
        }
    };

    private final List<LootPool> pools;

    LootTable(List<LootPool> pools) {
        this.pools = List.copyOf(pools);
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) {
        // Oversized stacks pass through whole here, while the game splits them into max-size
        // stacks before output.
        for (LootPool pool : pools) pool.addRandomItems(stack -> {
            if (!stack.isEmpty()) output.accept(stack);
        }, params);
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        getRandomItems(params, out::add);
        return out;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(pools);
        }
    }

    // ---- reading

    private static <T> LootTable read(DynamicOps<T> ops, T input) {
        Builder table = lootTable();
        for (T poolJson : list(ops, map(ops, input).get("pools"))) {
            Map<String, T> pool = map(ops, poolJson);
            // A missing rolls field gives one roll here, while the game requires the field.
            LootPool.Builder builder = LootPool.lootPool()
                    .setRolls(number(ops, pool.get("rolls"), 1))
                    .setBonusRolls(number(ops, pool.get("bonus_rolls"), 0));
            for (T conditionJson : list(ops, pool.get("conditions"))) {
                Map<String, T> condition = map(ops, conditionJson);
                // Other condition types are skipped, so the pool gives loot as if they passed,
                // while the game tests them.
                if (type(ops, condition.get("condition")).equals("random_chance")) {
                    builder.when(LootItemRandomChanceCondition.randomChance(number(ops, condition.get("chance"), 1).getFloat(null)));
                }
            }
            for (T entryJson : list(ops, pool.get("entries"))) {
                Map<String, T> entry = map(ops, entryJson);
                if (!type(ops, entry.get("type")).equals("item")) continue;
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(ops.getStringValue(entry.get("name")).getOrThrow()));
                // Unknown or air items are skipped here, while the game's codec fails the whole
                // table on an unknown item.
                if (item == null || item == Items.AIR) continue;
                LootItem.Builder itemEntry = LootItem.lootTableItem(item)
                        .setWeight(number(ops, entry.get("weight"), 1).getInt(null));
                for (T functionJson : list(ops, entry.get("functions"))) {
                    Map<String, T> function = map(ops, functionJson);
                    if (type(ops, function.get("function")).equals("set_count")) {
                        itemEntry.apply(SetItemCountFunction.setCount(number(ops, function.get("count"), 1)));
                    }
                }
                builder.add(itemEntry);
            }
            table.withPool(builder);
        }
        return table.build();
    }

    private static <T> Map<String, T> map(DynamicOps<T> ops, T input) {
        return ops.getMap(input).getOrThrow();
    }

    private static <T> List<T> list(DynamicOps<T> ops, T input) {
        return input == null ? List.of() : ops.getList(input).getOrThrow();
    }

    /** A type name without its "minecraft:" prefix. */
    private static <T> String type(DynamicOps<T> ops, T input) {
        String name = input == null ? "" : ops.getStringValue(input).getOrThrow();
        return name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
    }

    /** A plain number, or {"min", "max"} (uniform), or {"type": "constant", "value"}; absent gives the fallback. */
    private static <T> NumberProvider number(DynamicOps<T> ops, T input, float fallback) {
        if (input == null) return ConstantValue.exactly(fallback);
        DataResult<Number> plain = ops.getNumberValue(input);
        if (plain.isSuccess()) return ConstantValue.exactly(plain.getOrThrow().floatValue());
        Map<String, T> map = map(ops, input);
        if (map.containsKey("value")) return ConstantValue.exactly(ops.getNumberValue(map.get("value")).getOrThrow().floatValue());
        return UniformGenerator.between(ops.getNumberValue(map.get("min")).getOrThrow().floatValue(),
                ops.getNumberValue(map.get("max")).getOrThrow().floatValue());
    }
}
