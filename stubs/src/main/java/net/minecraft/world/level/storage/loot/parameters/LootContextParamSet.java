// Stand-in for the host's LootContextParamSet: which context values a kind of loot roll gets.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSet {
    private final String name;

    LootContextParamSet(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
