// Stand-in for the host's LootContextParamSets: the kinds of loot roll.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    /**
     * These are names only, while the game's sets list required and allowed parameters.
     */
    public static final LootContextParamSet EMPTY = new LootContextParamSet("empty");
    public static final LootContextParamSet CHEST = new LootContextParamSet("chest");
    public static final LootContextParamSet BLOCK = new LootContextParamSet("block");
    public static final LootContextParamSet ENTITY = new LootContextParamSet("entity");
    public static final LootContextParamSet ARCHAEOLOGY = new LootContextParamSet("archaeology");

    private LootContextParamSets() {
    }
}
