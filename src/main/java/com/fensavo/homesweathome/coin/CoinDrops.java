/*
 * Pays gold coins when a player kills a hostile mob on the server. After each living entity dies,
 * onDeath keeps only enemies whose killer is a player. purseFor then picks a random count, either
 * from a fixed range for listed vanilla mobs or from the mob's maximum health. The coins drop as a
 * single stack at the body.
 */
package com.fensavo.homesweathome.coin;

import com.fensavo.homesweathome.reg.ModItems;

import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class CoinDrops {
    /**
     * Base count for health-scaled mobs only; listed mobs use their own purse.
     */
    private static final int MIN_COINS = 1;
    private static final float HEALTH_PER_EXTRA_COIN = 25.0f;
    /**
     * Caps only the health-scaled path; listed purses such as the ender dragon's go far above it.
     */
    private static final int MAX_COINS = 24;

    /**
     * Inclusive range of coins, from least to most.
     */
    private record Purse(int least, int most) {
    }

    /**
     * Keys are entity-type paths looked up only within the minecraft namespace; any mob missing
     * from this map falls back to health scaling.
     */
    private static final Map<String, Purse> PURSES = Map.ofEntries(
            Map.entry("zombie", new Purse(1, 3)),
            Map.entry("zombie_villager", new Purse(1, 4)),
            Map.entry("husk", new Purse(1, 4)),
            Map.entry("drowned", new Purse(2, 5)),
            Map.entry("skeleton", new Purse(1, 3)),
            Map.entry("stray", new Purse(2, 5)),
            Map.entry("bogged", new Purse(2, 5)),
            Map.entry("spider", new Purse(1, 2)),
            Map.entry("cave_spider", new Purse(1, 3)),
            Map.entry("creeper", new Purse(1, 3)),
            Map.entry("silverfish", new Purse(1, 2)),
            Map.entry("endermite", new Purse(1, 2)),
            Map.entry("slime", new Purse(1, 2)),
            Map.entry("magma_cube", new Purse(1, 3)),
            Map.entry("phantom", new Purse(2, 5)),
            Map.entry("zombified_piglin", new Purse(3, 7)),
            Map.entry("enderman", new Purse(4, 9)),
            Map.entry("witch", new Purse(6, 14)),
            Map.entry("blaze", new Purse(5, 11)),
            Map.entry("breeze", new Purse(6, 13)),
            Map.entry("ghast", new Purse(6, 13)),
            Map.entry("guardian", new Purse(5, 10)),
            Map.entry("shulker", new Purse(8, 16)),
            Map.entry("piglin", new Purse(6, 14)),
            Map.entry("hoglin", new Purse(3, 8)),
            Map.entry("zoglin", new Purse(4, 9)),
            Map.entry("pillager", new Purse(4, 10)),
            Map.entry("vindicator", new Purse(6, 13)),
            Map.entry("illusioner", new Purse(9, 20)),
            Map.entry("creaking", new Purse(4, 10)),
            Map.entry("evoker", new Purse(20, 40)),
            Map.entry("ravager", new Purse(18, 34)),
            Map.entry("piglin_brute", new Purse(22, 44)),
            Map.entry("elder_guardian", new Purse(28, 52)),
            Map.entry("warden", new Purse(120, 220)),
            Map.entry("wither", new Purse(300, 500)),
            Map.entry("ender_dragon", new Purse(600, 900))
    );

    private CoinDrops() {
    }

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register(CoinDrops::onDeath);
    }

    private static void onDeath(LivingEntity entity, DamageSource source) {
        Level level = entity.level();
        // Dropping items needs a ServerLevel, so client-side deaths are ignored.
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Enemy)) return;
        // Only a kill credited to a player pays; deaths from other mobs or the environment drop
        // nothing.
        if (!(source.getEntity() instanceof Player)) return;

        int coins = purseFor(entity, serverLevel);
        if (coins > 0) {
            entity.spawnAtLocation(serverLevel, new ItemStack(ModItems.GOLD_COIN, coins));
        }
    }

    private static int purseFor(LivingEntity entity, ServerLevel level) {
        RandomSource random = level.getRandom();
        Purse named = named(entity);
        if (named != null) {
            return random.nextIntBetweenInclusive(named.least(), named.most());
        }
        // Unlisted mobs pay by how tough they are.
        int scaled = (int) (entity.getMaxHealth() / HEALTH_PER_EXTRA_COIN);
        int least = Math.min(MAX_COINS, MIN_COINS + scaled);
        // Capping least and most separately keeps least <= most, because least is never above the
        // cap.
        int most = Math.min(MAX_COINS, least + 1 + scaled);
        return random.nextIntBetweenInclusive(least, most);
    }

    private static @Nullable Purse named(LivingEntity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // Modded entity types never match the map, even when their path matches a vanilla name, so
        // they use health scaling.
        if (id == null || !id.getNamespace().equals("minecraft")) return null;
        return PURSES.get(id.getPath());
    }
}
