// Stand-in for the host's LootParams: the level and the random source of one loot roll (context values are accepted, not kept).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final RandomSource random;

    LootParams(ServerLevel level, RandomSource random) {
        this.level = level;
        this.random = random;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            return this;
        }

        /**
         * Here the set is not checked and the given values are dropped, while the game keeps them
         * and rejects missing required ones.
         */
        public LootParams create(LootContextParamSet set) {
            return new LootParams(level, level.getRandom());
        }
    }
}
