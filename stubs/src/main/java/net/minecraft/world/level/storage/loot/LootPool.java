// Stand-in for the host's LootPool: rolls a number of times, each roll picking one weighted entry, if its conditions pass.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions,
             NumberProvider rolls, NumberProvider bonusRolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.functions = List.copyOf(functions);
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(Consumer<ItemStack> output, LootParams params) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(params)) return;
        }
        // Bonus rolls are added in full here, while the game multiplies them by the roll's luck
        // and floors the result, so with no luck they add nothing.
        int times = rolls.getInt(params.getRandom()) + bonusRolls.getInt(params.getRandom());
        for (int i = 0; i < times; i++) addOne(output, params);
    }

    private void addOne(Consumer<ItemStack> output, LootParams params) {
        int total = 0;
        // Weights are summed as given here, while the game adds each entry's quality times luck
        // and leaves out entries whose conditions fail.
        for (LootPoolEntryContainer entry : entries) total += entry.getWeight();
        if (total <= 0) return;
        int pick = params.getRandom().nextInt(total);
        for (LootPoolEntryContainer entry : entries) {
            pick -= entry.getWeight();
            if (pick < 0) {
                entry.createItemStack(stack -> {
                    for (LootItemFunction function : functions) stack = function.apply(stack, params);
                    output.accept(stack);
                }, params);
                return;
            }
        }
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder setBonusRolls(NumberProvider bonusRolls) {
            this.bonusRolls = bonusRolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(entries, conditions, functions, rolls, bonusRolls);
        }
    }
}
