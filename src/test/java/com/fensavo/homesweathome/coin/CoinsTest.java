/*
 * Checks where gold coins come from and how they are spent. Coins come from monsters the player
 * kills, from loot tables, villager and wandering trader offers and urns broken by hand, and
 * unlisted monsters pay by their health. Coins.take spends from loose stacks before the CoinPouch.
 * pickUpCoins counts coin item entities and discards them, and payout sets a mob down, has the
 * player kill it and returns that count.
 */
package com.fensavo.homesweathome.coin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;

/** J21-J23, J27 and J28: where coins come from, what traders ask, and the purse that pays. */
class CoinsTest {
    /** Picks up every coin lying in the level: how many there were. */
    private static int pickUpCoins(ServerLevel level) {
        int coins = 0;
        for (Entity entity : level.getAllEntities()) {
            // Only coin item entities are counted; other drops are left lying.
            if (entity instanceof ItemEntity item && item.getItem().is(ModItems.GOLD_COIN)) {
                coins += item.getItem().getCount();
                // Each counted stack is discarded, so a later pickUpCoins in the same test counts
                // only new coins.
                item.discard();
            }
        }
        return coins;
    }

    /** Sets the mob down beside the player, who strikes it dead: the coins it left. */
    private static int payout(ServerPlayer player, Entity mob) {
        mob.setPos(8.5, 64, 8.5);
        player.level().addFreshEntity(mob);
        // The blow of 1000 is struck by the player, so the death counts as a player kill.
        Actions.attack(player, mob, 1000);
        return pickUpCoins(player.level());
    }

    /** Whether any offer of the merchant asks for or pays the item. */
    private static boolean dealsIn(AbstractVillager merchant, Item item) {
        // Both costs and the result are checked, so a coin on either side of any offer counts.
        return merchant.getOffers().stream().anyMatch(offer ->
                offer.getCostA().is(item) || offer.getCostB().is(item) || offer.getResult().is(item));
    }

    @Test
    void aMonsterKilledByThePlayerPaysCoins() {
        ServerPlayer player = Game.bootWithPlayer().player();
        ServerLevel level = player.level();
        int paid = payout(player, EntityTypes.ZOMBIE.create(level, EntitySpawnReason.NATURAL));
        // A zombie killed by the player must pay 1 to 3 coins.
        assertTrue(paid >= 1 && paid <= 3, paid + " coins for a zombie");

        Monster fell = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.NATURAL);
        level.addFreshEntity(fell);
        // This zombie is killed without the player, so no coins may drop.
        Actions.kill(fell);
        assertFalse(fell.isAlive());
        assertEquals(0, pickUpCoins(level), "not killed by the player");
        // A villager killed by the player is not a monster, so it pays nothing.
        assertEquals(0, payout(player, EntityTypes.VILLAGER.create(level, EntitySpawnReason.NATURAL)), "not a monster");
    }

    @Test
    void chestAndDigLootHoldCoinsOtherTablesNone() {
        Game game = Game.bootWithPlayer();
        // One set of chest-context params holding only ORIGIN is used for every table, the entity
        // and block tables included.
        LootParams chest = new LootParams.Builder(game.player().level())
                .withParameter(LootContextParams.ORIGIN, Vec3.ZERO).create(LootContextParamSets.CHEST);
        // Table, least and most coins a roll gives: the treasure, village and dig purses, then none.
        Object[][] tables = {{"chests/buried_treasure", 12, 24}, {"chests/village/village_weaponsmith", 3, 7},
                {"archaeology/desert_well", 1, 3}, {"entities/zombie", 0, 0}, {"blocks/stone", 0, 0}};
        for (Object[] table : tables) {
            // least starts at MAX_VALUE and most at 0. If a table never gives a coin, least stays
            // at MAX_VALUE, and Math.min(least, most) below turns it into 0, the value expected
            // for the no-coin tables.
            int least = Integer.MAX_VALUE, most = 0;
            // Over 200 rolls both the least and the most count must turn up, or the assertions
            // fail.
            for (int roll = 0; roll < 200; roll++) {
                for (ItemStack stack : game.server().reloadableRegistries().getLootTable(ResourceKey.create(
                        Registries.LOOT_TABLE, Identifier.withDefaultNamespace((String) table[0]))).getRandomItems(chest)) {
                    // Any stack other than a coin fails the test, so each listed table must give
                    // coins and nothing else.
                    assertTrue(stack.is(ModItems.GOLD_COIN));
                    least = Math.min(least, stack.getCount());
                    most = Math.max(most, stack.getCount());
                }
            }
            assertEquals(table[1], Math.min(least, most), table[0] + " least");
            assertEquals(table[2], most, table[0] + " most");
        }
    }

    @Test
    void villagersAndWanderingTradersTradeInCoins() {
        ServerLevel level = Game.bootWithPlayer().player().level();
        Villager farmer = EntityTypes.VILLAGER.create(level, EntitySpawnReason.NATURAL);
        // The villager is made a farmer, whose first offer is checked at the end.
        farmer.setVillagerData(farmer.getVillagerData().withProfession(VillagerProfession.FARMER));
        AbstractVillager trader = EntityTypes.WANDERING_TRADER.create(level, EntitySpawnReason.NATURAL);
        for (AbstractVillager merchant : new AbstractVillager[] {farmer, trader}) {
            // Offers are read after the merchant is added to the level.
            level.addFreshEntity(merchant);
            assertTrue(dealsIn(merchant, ModItems.GOLD_COIN), merchant + " deals in coins");
            assertFalse(dealsIn(merchant, Items.EMERALD), merchant + " deals in emeralds");
        }
        // One coin for each emerald: the farmer pays a coin for 20 seeds.
        MerchantOffer seeds = farmer.getOffers().getFirst();
        // The first offer must take wheat seeds and pay a single coin.
        assertTrue(seeds.getCostA().is(Items.WHEAT_SEEDS) && seeds.getResult().getCount() == 1);
    }

    @Test
    void anUrnBrokenByHandSpillsCoinsButNotInCreative() {
        ServerPlayer player = Game.bootWithPlayer().player();
        ServerLevel level = player.level();
        BlockPos urn = new BlockPos(6, 64, 6);
        level.setBlock(urn, ModBlocks.URN.defaultBlockState(), 3);
        assertTrue(Actions.breakBlock(player, urn));
        int spilled = pickUpCoins(level);
        // The urn must be gone and must have spilled 2 to 6 coins.
        assertTrue(level.getBlockState(urn).isAir() && spilled >= 2 && spilled <= 6, spilled + " coins");

        level.setBlock(urn, ModBlocks.URN.defaultBlockState(), 3);
        // The same urn broken in creative mode is still removed but spills nothing.
        player.setGameMode(GameType.CREATIVE);
        assertTrue(Actions.breakBlock(player, urn));
        assertEquals(0, pickUpCoins(level));
    }

    // --- the rules these jobs rest on ---

    @Test
    void unlistedMonstersPayByTheirHealth() {
        ServerPlayer player = Game.bootWithPlayer().player();
        // Health, then the least and most a kill pays: 20 and 100 health, and past the cap.
        int[][] purses = {{20, 1, 2}, {100, 5, 10}, {1000, 24, 24}};
        for (int[] purse : purses) {
            int least = Integer.MAX_VALUE, most = 0;
            // Each health row takes 100 kills, enough for both ends of its range to turn up.
            for (int kill = 0; kill < 100; kill++) {
                // A mob of a type no registry knows, as a mod's monster would be to the purse list.
                int paid = payout(player, new Monster(new EntityType<>((type, level) -> null, 1, 1), player.level()) {
                    @Override
                    public float getMaxHealth() {
                        return purse[0];
                    }
                });
                least = Math.min(least, paid);
                most = Math.max(most, paid);
            }
            assertEquals(purse[1], least, purse[0] + " health, least");
            assertEquals(purse[2], most, purse[0] + " health, most");
        }
        int witch = payout(player, EntityTypes.WITCH.create(player.level(), EntitySpawnReason.NATURAL));
        // A witch pays its own range of 6 to 14, well above what the health rows give for a mob of
        // its size.
        assertTrue(witch >= 6 && witch <= 14, "a listed monster pays its own purse: " + witch);
    }

    @Test
    void takeIsAllOrNothingLooseCoinsFirst() {
        ServerPlayer player = Game.bootWithPlayer().player();
        player.getInventory().setItem(3, Coins.stack(30));
        player.getInventory().setItem(20, Coins.stack(20));
        new CoinPouch(player).setItem(0, Coins.stack(100));
        // 30 and 20 loose plus 100 in the pouch come to 150.
        assertEquals(150, Coins.count(player));

        // Asking for 151, one more than is held, must fail and take nothing.
        assertFalse(Coins.take(player, 151));
        assertEquals(150, Coins.count(player), "too few: nothing taken");
        // Taking zero succeeds.
        assertTrue(Coins.take(player, 0));
        // 120 takes the 30 and 20 loose coins first and then 70 from the pouch, leaving 30 there.
        assertTrue(Coins.take(player, 120));
        assertEquals(30, CoinPouch.heldBy(player).getCount(), "both loose stacks went first");
        assertTrue(player.getInventory().getItem(3).isEmpty() && player.getInventory().getItem(20).isEmpty());
        // The last 30 empty the pouch.
        assertTrue(Coins.take(player, 30));
        assertTrue(CoinPouch.heldBy(player).isEmpty());
    }
}
