// Stand-in for the host's LootItemCondition: a test a pool or entry must pass to give loot.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemCondition {
    boolean test(LootParams params);

    interface Builder {
        LootItemCondition build();
    }
}
