/*
 * Runs a client game test that builds one singleplayer world, lays a stone-floored room, and then
 * walks a fixed sequence of coin-economy checks, each throwing AssertionError to fail the whole
 * test. Server-side checks run in runOnServer or computeOnServer closures against the integrated
 * server. Client steps such as camera changes, key presses and screenshots go through the context,
 * with tick waits between them. The steps share the world, the first listed player and the area
 * around (12, 100, 12). Their order matters: earlier steps leave dropped items, equipment and
 * inventory contents that later steps sweep, clear or depend on, and the last steps switch to
 * survival and kill the player.
 */
package com.fensavo.homesweathome.client.gametest;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.coin.CoinValue;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModItems;

import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Walks the coin economy end to end: where coins come from, what they buy,
 * how they stack, and how the purse is carried - across a death.
 */
public class CoinEconomyGameTest implements FabricClientGameTest {

    /**
     * Sits in the cleared room, one block above the stone floor at y=99. Its drops fall inside the
     * 13-block counting box around (12, 100, 12), which spans x and z 6 to 19, so the monster step
     * has to sweep them first.
     */
    private static final BlockPos URN_POS = new BlockPos(8, 100, 10);

    @Override
    public void runTest(ClientGameTestContext context) {
        // Try-with-resources closes the world whether the checks finish or an AssertionError
        // escapes.
        try (TestSingleplayerContext singleplayer = context.worldBuilder().create()) {
            // The commands below are issued only after TerrainReady.await returns.
            TerrainReady.await(context, singleplayer);

            // Creative during setup; the game mode is switched to survival later, only where the
            // inventory screen and death need it.
            singleplayer.getServer().runCommand("gamemode creative @a");
            singleplayer.getServer().runCommand("time set noon");
            singleplayer.getServer().runCommand("weather clear");
            // With natural spawning off, only the mobs summoned below can drop coins into the
            // counting box.
            singleplayer.getServer().runCommand("gamerule doMobSpawning false");
            // Gives the commands a second of ticks to take effect before the room is built.
            context.waitTicks(20);

            // A clear room to pay out in, rather than whatever the grass block landed on.
            singleplayer.getServer().runCommand("fill 2 99 2 16 99 16 minecraft:stone");
            // Air from y=100 to 104 over x and z 2 to 16 leaves a five-high room over the stone
            // floor.
            singleplayer.getServer().runCommand("fill 2 100 2 16 104 16 minecraft:air");
            // Yaw 0 faces south (+z), toward the urn at z=10, with pitch 20 looking slightly down.
            singleplayer.getServer().runCommand("tp @a 8.5 100 6 0 20");
            context.waitTicks(40);

            // Coins must be reachable in the worlds players actually walk, and
            // in the chests they open.
            urnsReachEveryOverworldBiome(singleplayer);
            // The nether check uses the same key lookup as the overworld one, only for the
            // nether_urn feature.
            urnsReachTheNether(singleplayer);
            chestsAroundTheWorldHoldCoin(singleplayer);

            // Runs before the monster checks so its leftover coins are the ones those checks sweep
            // away.
            breakingAnUrnPaysOut(singleplayer);

            killingAMonsterPaysOut(singleplayer);
            monstersCarryDifferentAmounts(singleplayer);
            whatIsNotAMonsterPaysToo(singleplayer);
            tradersAskForCoins(singleplayer);
            nobodyPaysMoreThanTheyCharge(singleplayer);

            // Each of these three steps clears the inventory first, so earlier contents cannot
            // skew their counts.
            craftingAPackGivesTheManual(singleplayer);
            coinsStackPastVanillasLimit(singleplayer);
            thePouchIsPartOfThePurse(singleplayer);

            // The camera, screen and death steps come last because they change the view, the game
            // mode and the player's life.
            thePackIsWornOnTheBack(context, singleplayer);
            purseShowsInTheInventory(context, singleplayer);
            thePouchIsCarriedThroughDeath(context, singleplayer);
        }
    }

    /**
     * For each of six biomes, the per-step feature lists are flattened and searched for a placed
     * feature whose registry key identifier equals HomeSweatHome.id("urn"). A feature without a
     * registry key (empty unwrapKey) counts as absent.
     */
    private static void urnsReachEveryOverworldBiome(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var biomes = server.registryAccess().lookupOrThrow(Registries.BIOME);
            var feature = HomeSweatHome.id("urn");
            for (var biome : java.util.List.of(Biomes.PLAINS, Biomes.DESERT, Biomes.FOREST, Biomes.TAIGA, Biomes.SWAMP, Biomes.JUNGLE)) {
                var gen = biomes.getOrThrow(biome).value().getGenerationSettings().features();
                // features() holds one holder set per generation step, so flatMap joins every step
                // before the match is tried.
                boolean spawns = gen.stream().flatMap(set -> set.stream())
                    .anyMatch(placed -> placed.unwrapKey().map(key -> key.identifier().equals(feature)).orElse(false));
                if (!spawns) {
                    throw new AssertionError("Urns never generate in " + biome.identifier() + ": the feature was not added to that biome");
                }
            }
        });
    }

    /**
     * Mirrors the overworld check for three nether biomes and the nether_urn feature; one missing
     * biome fails the test.
     */
    private static void urnsReachTheNether(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var biomes = server.registryAccess().lookupOrThrow(Registries.BIOME);
            var feature = HomeSweatHome.id("nether_urn");
            for (var biome : java.util.List.of(Biomes.NETHER_WASTES, Biomes.SOUL_SAND_VALLEY, Biomes.CRIMSON_FOREST)) {
                var gen = biomes.getOrThrow(biome).value().getGenerationSettings().features();
                boolean spawns = gen.stream().flatMap(set -> set.stream())
                    .anyMatch(placed -> placed.unwrapKey().map(key -> key.identifier().equals(feature)).orElse(false));
                if (!spawns) {
                    throw new AssertionError("Urns never generate in " + biome.identifier() + ": the feature was not added to that biome");
                }
            }
        });
    }

    /**
     * Seven vanilla chest tables are each rolled up to 40 times, and every one must turn up at
     * least one gold coin.
     */
    private static void chestsAroundTheWorldHoldCoin(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var level = server.overworld();
            java.util.List<String> names = java.util.List.of(
                "chests/village/village_weaponsmith",
                "chests/village/village_plains_house",
                "chests/village/village_cartographer",
                "chests/simple_dungeon",
                "chests/abandoned_mineshaft",
                "chests/stronghold_corridor",
                "chests/buried_treasure");
            for (var name : names) {
                assertYieldsCoin(server, level, name);
            }
        });
    }

    /**
     * Chest loot tables are looked up by name. If a chest is renamed, its
     * table is no longer found and coins quietly stop turning up there -
     * exactly the failure this test exists to catch.
     */
    private static void assertYieldsCoin(net.minecraft.server.MinecraftServer server,
                                         net.minecraft.server.level.ServerLevel level,
                                         String name) {
        // withDefaultNamespace places each name under the minecraft namespace, which is where
        // these vanilla tables live.
        var key = ResourceKey.create(
            Registries.LOOT_TABLE,
            net.minecraft.resources.Identifier.withDefaultNamespace(name));
        var table = server.reloadableRegistries().getLootTable(key);
        // An unknown key comes back as the shared LootTable.EMPTY, so the comparison is by
        // identity.
        if (table == LootTable.EMPTY) {
            throw new AssertionError("There is no loot table called " + name
                + "; the name has probably changed and coins are going nowhere");
        }

        // The CHEST parameter set needs an ORIGIN; Vec3.ZERO is enough because only the rolled
        // items are read.
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
            .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN,
                net.minecraft.world.phys.Vec3.ZERO)
            .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.CHEST);

        // Repeated rolls keep a rare coin from failing by chance. If each roll held a coin with
        // probability 0.1, all 40 would miss with probability 0.9^40, about 1.5%.
        for (int i = 0; i < 40; i++) {
            for (var stack : table.getRandomItems(params)) {
                if (stack.is(ModItems.GOLD_COIN)) {
                    return;
                }
            }
        }
        throw new AssertionError("Forty openings of " + name + " turned up no coin at all");
    }

    /**
     * Places an urn, breaks it with drops on, and counts gold coins in the 13-block cube centred
     * on it.
     */
    private static void breakingAnUrnPaysOut(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var level = server.overworld();
            level.setBlock(URN_POS, ModBlocks.URN.defaultBlockState(), Block.UPDATE_ALL);
            // Checks that the block really took before it is broken, so a failed placement is not
            // read as an urn paying nothing.
            if (!level.getBlockState(URN_POS).is(ModBlocks.URN)) {
                throw new AssertionError("Could not stand an urn up to break");
            }

            // With the drop flag true, the drops are spawned as item entities in this same server
            // call, so they can be counted without waiting ticks.
            level.destroyBlock(URN_POS, true);

            int coins = coinsLyingAround(level, URN_POS);
            if (coins <= 0) {
                throw new AssertionError("Breaking an urn dropped no coins");
            }
        });
    }

    private static void killingAMonsterPaysOut(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var level = server.overworld();
            var player = server.getPlayerList().getPlayers().getFirst();
            var spot = new BlockPos(12, 100, 12);
            // The urn broken just before lies inside this counting box, so its coins are swept up
            // first and are not read as the monster's payout.
            sweepUp(level, spot);

            // create can return null, which is turned into a failure instead of a
            // NullPointerException.
            var zombie = EntityTypes.ZOMBIE.create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
            if (zombie == null) {
                throw new AssertionError("Could not summon a monster to fight");
            }
            // Centred on the block, so the drops land well inside the counting box.
            zombie.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
            level.addFreshEntity(zombie);

            // Player damage, so credit goes to them rather than to the mob itself.
            zombie.hurtServer(level, level.damageSources().playerAttack(player), 1000);

            // Catches a kill that did not register; otherwise a missing payout could be blamed on
            // the drop logic.
            if (zombie.isAlive()) {
                throw new AssertionError("The monster survived a thousand points of damage");
            }

            int coins = coinsLyingAround(level, spot);
            if (coins <= 0) {
                throw new AssertionError("A monster killed by the player dropped no coins");
            }
        });
    }

    /**
     * What a monster is worth must not be fixed. If every zombie paid the same,
     * then once a player had counted two of them they would know what the next
     * would be.
     */
    private static void monstersCarryDifferentAmounts(TestSingleplayerContext singleplayer) {
        // Kills twenty zombies at one spot and requires each payout to be 1 to 3 and at least two
        // payouts to differ. If the three amounts were equally likely, all twenty matching would
        // happen with probability 3 × (1/3)^20, about 9 in ten billion.
        singleplayer.getServer().runOnServer(server -> {
            var level = server.overworld();
            var player = server.getPlayerList().getPlayers().getFirst();
            var spot = new BlockPos(12, 100, 12);

            boolean differed = false;
            // -1 means no payout is recorded yet; every real payout is at least 1 once the range
            // check passes.
            int first = -1;

            // Leftover coins from the earlier kills would be picked up and read
            // as payouts, which would make a monster that paid nothing look as
            // if it had paid out.
            sweepUp(level, spot);

            for (int i = 0; i < 20; i++) {
                int paid = huntOne(level, player, EntityTypes.ZOMBIE, spot);
                // The range is checked before the comparison, so a zero payout fails here instead
                // of counting as a different amount.
                if (paid < 1 || paid > 3) {
                    throw new AssertionError("A zombie paid out " + paid + " coins, which is not the one to three it is meant to carry");
                }
                if (first < 0) {
                    first = paid;
                } else if (paid != first) {
                    differed = true;
                }
            }

            if (!differed) {
                throw new AssertionError("Twenty zombies all turned out exactly " + first + " coins: the purse is not being rolled at all");
            }

            // And a bigger monster carries a bigger purse.
            int witch = huntOne(level, player, EntityTypes.WITCH, spot);
            // The witch must land in 6 to 14; one kill is enough, since only the band is checked.
            if (witch < 6 || witch > 14) {
                throw new AssertionError("A witch paid out " + witch + " coins, the same money as something with half her health");
            }
        });
    }

    /**
     * A phantom is an enemy without being a monster in vanilla's sense; it must
     * still pay out when the player kills it.
     */
    private static void whatIsNotAMonsterPaysToo(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var level = server.overworld();
            var player = server.getPlayerList().getPlayers().getFirst();
            // Spawned two blocks up, still inside the five-high room and the counting box.
            int paid = huntOne(level, player, EntityTypes.PHANTOM, new BlockPos(12, 102, 12));
            if (paid <= 0) {
                throw new AssertionError("A phantom killed by the player dropped no coins");
            }
        });
    }

    /**
     * Summons one mob of the given type at the block centre, deals 1000 player damage, counts the
     * coins in the 13-block cube, then sweeps that cube. It does not check that the mob died, so a
     * survivor shows up as 0 and the caller's range or positive check must catch it. The caller
     * must sweep beforehand so the count holds only this kill's coins.
     */
    private static int huntOne(net.minecraft.server.level.ServerLevel level,
                               net.minecraft.server.level.ServerPlayer player,
                               net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.Mob> type,
                               BlockPos near) {
        var mob = type.create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
        if (mob == null) {
            throw new AssertionError("Could not summon a " + net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(type) + " to fight");
        }
        mob.setPos(near.getX() + 0.5, near.getY(), near.getZ() + 0.5);
        level.addFreshEntity(mob);

        mob.hurtServer(level, level.damageSources().playerAttack(player), 1000);
        int paid = coinsLyingAround(level, near);

        // Clearing after counting lets the next hunt at the same spot start from an empty box.
        sweepUp(level, near);
        return paid;
    }

    /**
     * Discards every item entity in the 13-block cube, not only coins, so other drops do not pile
     * up between kills.
     */
    private static void sweepUp(net.minecraft.server.level.ServerLevel level, BlockPos near) {
        for (var item : level.getEntitiesOfClass(
            net.minecraft.world.entity.item.ItemEntity.class,
            new net.minecraft.world.phys.AABB(near).inflate(6))) {
            item.discard();
        }
    }

    /**
     * Adds up counts over all coin entities, since one payout can lie as several stacks; other
     * items are ignored.
     */
    private static int coinsLyingAround(net.minecraft.server.level.ServerLevel level, BlockPos spot) {
        var area = new net.minecraft.world.phys.AABB(spot).inflate(6);
        int total = 0;
        for (var item : level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, area)) {
            if (item.getItem().is(ModItems.GOLD_COIN)) {
                total += item.getItem().getCount();
            }
        }
        return total;
    }

    /**
     * Traders deal in coins, not emeralds: no offer may touch an emerald, and
     * at least one must be priced in coins.
     */
    private static void tradersAskForCoins(TestSingleplayerContext singleplayer) {
        // Summons a wandering trader and checks its offers: none may involve an emerald in either
        // cost or the result, and at least one must involve a gold coin.
        singleplayer.getServer().runOnServer(server -> {
            var level = server.overworld();
            var trader = net.minecraft.world.entity.EntityTypes.WANDERING_TRADER.create(
                level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
            if (trader == null) {
                throw new AssertionError("Could not summon a trader");
            }
            trader.setPos(6.5, 100, 12.5);
            level.addFreshEntity(trader);

            // Snapshots the offer list before it is looped over.
            var offers = java.util.List.copyOf(trader.getOffers());
            if (offers.isEmpty()) {
                throw new AssertionError("The trader turned up with nothing to sell");
            }

            // Any single coin offer is enough; the emerald check has already failed on the first
            // emerald offer.
            int coinTrades = 0;
            for (var offer : offers) {
                boolean touchesEmerald = offer.getCostA().is(Items.EMERALD)
                    || offer.getCostB().is(Items.EMERALD)
                    || offer.getResult().is(Items.EMERALD);
                if (touchesEmerald) {
                    throw new AssertionError("A trader is still dealing in emeralds: "
                        + offer.getCostA() + " + " + offer.getCostB() + " -> " + offer.getResult());
                }

                boolean touchesCoin = offer.getCostA().is(ModItems.GOLD_COIN)
                    || offer.getCostB().is(ModItems.GOLD_COIN)
                    || offer.getResult().is(ModItems.GOLD_COIN);
                if (touchesCoin) {
                    coinTrades++;
                }
            }

            if (coinTrades == 0) {
                throw new AssertionError("No trade was priced in coins, so nothing was actually converted");
            }
        });
    }

    /**
     * The safety net. If an ordinary good bought back at more than a third of
     * its asking price, buying and reselling it would turn into a money press.
     */
    private static void nobodyPaysMoreThanTheyCharge(TestSingleplayerContext singleplayer) {
        // Every registered item that CoinValue counts as an ordinary good must buy back for at
        // most a third of its asking price. For example, asking 30 with a buyback of 10 passes (30
        // is not above 30), while a buyback of 11 fails (33 > 30).
        singleplayer.getServer().runOnServer(server -> {
            for (var item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
                if (!CoinValue.isOrdinaryGood(item)) {
                    continue;
                }
                // A count-one stack, so worth is read for a single item.
                var stack = new ItemStack(item);
                int paid = CoinValue.worth(stack);
                int charged = CoinValue.askingPrice(item);
                if (paid * 3 > charged) {
                    throw new AssertionError(item + " sells for " + charged + " and buys back at " + paid + ", which is a money press");
                }
            }

            // Coins and the mod's own items must not sell to anybody at all.
            for (var stack : java.util.List.of(
                Coins.stack(64),
                new ItemStack(ModItems.BACKPACK),
                new ItemStack(ModItems.HOME_KEY))) {
                // Any nonzero worth for coins, the backpack or the home key fails.
                if (CoinValue.worth(stack) != 0) {
                    throw new AssertionError("Somebody will buy a " + stack.getItem() + " off a traveller");
                }
            }
        });
    }

    /**
     * Holds 100 in the pouch and 50 loose, checks that the purse reads 150, then pays 120. Loose
     * first means all 50 loose and then 70 from the pouch, leaving 30 in the pouch. Paying
     * pouch-first would also total 30, but with 0 in the pouch, so only the pouch count tells the
     * order apart.
     */
    private static void thePouchIsPartOfThePurse(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            // Clears items from earlier steps that would otherwise add to the 150.
            player.getInventory().clearContent();

            // The pouch is filled through this new object but read back later through
            // CoinPouch.heldBy(player).
            var pouch = new com.fensavo.homesweathome.coin.CoinPouch(player);
            pouch.setItem(0, Coins.stack(100));
            player.getInventory().add(Coins.stack(50));

            if (Coins.count(player) != 150) {
                throw new AssertionError("A purse of 50 loose and 100 in the pouch counted " + Coins.count(player));
            }

            // Paying 120 out of 150 must leave 30, with the loose change spent
            // before the pouch is touched.
            if (!Coins.take(player, 120)) {
                throw new AssertionError("A traveller with 150 coins could not pay 120 of them");
            }
            if (com.fensavo.homesweathome.coin.CoinPouch.heldBy(player).getCount() != 30) {
                throw new AssertionError("Paying 120 left " + com.fensavo.homesweathome.coin.CoinPouch.heldBy(player).getCount()
                    + " in the pouch rather than 30: the loose change was not spent first");
            }
            if (Coins.count(player) != 30) {
                throw new AssertionError("The purse came to " + Coins.count(player) + " after paying 120 out of 150");
            }
        });
    }

    /**
     * Calls onCraftedBy directly instead of crafting through a grid, then scans every container
     * slot for the Home Builder.
     */
    private static void craftingAPackGivesTheManual(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            // Clearing first means a Home Builder left over from before cannot pass the check.
            player.getInventory().clearContent();

            var pack = new ItemStack(ModItems.BACKPACK);
            ModItems.BACKPACK.onCraftedBy(pack, player);

            boolean gotBuilder = false;
            var inv = player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                if (inv.getItem(i).is(ModItems.HOME_BUILDER)) {
                    gotBuilder = true;
                }
            }
            if (!gotBuilder) {
                throw new AssertionError("Crafting a backpack did not hand over the Home Builder");
            }
        });
    }

    private static void coinsStackPastVanillasLimit(TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().clearContent();

            // A pile far beyond vanilla's 64 must fit in a single stack.
            int wanted = 50_000;
            // 50,000 coins in one stack: the item's maximum stack size, the slot, the purse count
            // and the save encoding must all accept it.
            var stack = Coins.stack(wanted);

            if (stack.getMaxStackSize() < wanted) {
                throw new AssertionError("A gold coin only stacks to " + stack.getMaxStackSize());
            }

            // And one stack must survive being put in a slot rather than cut down
            // by it.
            player.getInventory().setItem(0, stack);
            // Reads back the slot, since a container can clamp a stack to its own limit when it is
            // set.
            if (player.getInventory().getItem(0).getCount() != wanted) {
                throw new AssertionError("The slot cut the pile down to " + player.getInventory().getItem(0).getCount());
            }

            if (Coins.count(player) != wanted) {
                throw new AssertionError("The purse counted " + Coins.count(player) + " coins out of " + wanted);
            }

            // The save is what has to agree, or the pile evaporates on reload.
            net.minecraft.world.item.ItemStack.CODEC
                .encodeStart(server.registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE), stack)
                .getOrThrow(error -> new AssertionError("A stack of " + wanted + " coins cannot be saved: " + error));
        });
    }

    /**
     * Puts the backpack in the chest slot on the server, waits, reads the slot back, and then
     * photographs the player from behind and in front.
     */
    private static void thePackIsWornOnTheBack(ClientGameTestContext context, TestSingleplayerContext singleplayer) {
        singleplayer.getServer().runOnServer(server -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            // The pack is worn in the chest slot.
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.BACKPACK));
        });
        // Gives the equipment change a second to settle before it is read and drawn.
        context.waitTicks(20);

        boolean worn = singleplayer.getServer().computeOnServer(server -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            return player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.BACKPACK);
        });
        if (!worn) {
            throw new AssertionError("The pack would not go on the traveller's back");
        }

        // Photographed from behind and from the front, then back to first person.
        context.runOnClient(client -> client.options.setCameraType(net.minecraft.client.CameraType.THIRD_PERSON_BACK));
        // Each camera switch gets ticks to render before its screenshot.
        context.waitTicks(15);
        context.takeScreenshot("backpack-worn-from-behind");

        context.runOnClient(client -> client.options.setCameraType(net.minecraft.client.CameraType.THIRD_PERSON_FRONT));
        context.waitTicks(15);
        context.takeScreenshot("backpack-worn-from-the-front");

        // Ends in first person, so the inventory step below starts from the normal view.
        context.runOnClient(client -> client.options.setCameraType(net.minecraft.client.CameraType.FIRST_PERSON));
        context.waitTicks(5);
    }

    /**
     * Looking at the inventory is how a player finds out what they are worth,
     * so the survival inventory screen is opened and photographed with coins
     * in hand.
     */
    private static void purseShowsInTheInventory(ClientGameTestContext context, TestSingleplayerContext singleplayer) {
        // Two stacks of loose coins for the purse to show.
        singleplayer.getServer().runOnServer(server -> {
            // 64 and 43 give two stacks, 107 coins in all, for the screenshot.
            var player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().add(Coins.stack(64));
            player.getInventory().add(Coins.stack(43));
        });

        // In creative the inventory key opens the creative screen, which would fail the
        // InventoryScreen check below.
        singleplayer.getServer().runCommand("gamemode survival @a");
        context.waitTicks(20);

        // Holding the key for three ticks and then releasing it counts as one press.
        context.getInput().holdKey(options -> options.keyInventory);
        context.waitTicks(3);
        context.getInput().releaseKey(options -> options.keyInventory);
        context.waitTicks(20);

        // Confirms the screen actually opened before it is photographed.
        boolean open = context.computeOnClient(client -> client.gui.screen() instanceof net.minecraft.client.gui.screens.inventory.InventoryScreen);
        if (!open) {
            throw new AssertionError("Could not open the survival inventory to check the purse");
        }
        context.takeScreenshot("purse-on-the-inventory-screen");
    }

    private static void thePouchIsCarriedThroughDeath(ClientGameTestContext context, TestSingleplayerContext singleplayer) {
        // Take the pack off and hold coins both in the pouch and loose, so the
        // death shows which of the two is kept.
        context.runOnClient(client -> client.player.closeContainer());
        context.waitTicks(5);
        // Clears the inventory, takes the pack off, then puts 250 coins in the pouch and 75 loose,
        // so the death shows what is kept.
        singleplayer.getServer().runOnServer(server -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            player.getInventory().clearContent();
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            new com.fensavo.homesweathome.coin.CoinPouch(player).setItem(0, Coins.stack(250));
            player.getInventory().add(Coins.stack(75));
        });

        singleplayer.getServer().runCommand("gamemode survival @a");
        // kill @a also kills the player in this singleplayer world; the wait lets the death screen
        // appear.
        singleplayer.getServer().runCommand("kill @a");
        context.waitTicks(30);
        context.runOnClient(client -> {
            // Respawns only if the client still has a player object.
            if (client.player != null) {
                client.player.respawn();
            }
        });
        // Gives the respawn time to finish before the server-side player is read.
        context.waitTicks(60);

        singleplayer.getServer().runOnServer(server -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            // Read from the player now in the list, after the respawn.
            int kept = com.fensavo.homesweathome.coin.CoinPouch.heldBy(player).getCount();
            if (kept != 250) {
                throw new AssertionError("The pouch came through a death holding " + kept + " coins instead of 250");
            }

            // The loose coins must have been dropped, not kept as well.
            int loose = 0;
            // Adds up every slot holding gold coin; any nonzero total means loose coins survived
            // the death.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                if (player.getInventory().getItem(i).is(ModItems.GOLD_COIN)) {
                    loose += player.getInventory().getItem(i).getCount();
                }
            }
            if (loose != 0) {
                throw new AssertionError("Dying kept " + loose + " loose coins that should have been dropped");
            }
        });
    }
}
