/*
 * Client game test for resident villager voices. It first checks the mod's display name and, on
 * the client, that each resident voice event resolves to the expected number of mono Ogg files
 * with enough finite samples. A sound listener then copies every resident.* and entity.villager.*
 * sound into a shared list. In a new singleplayer world it spawns one villager per Resident and
 * checks ambient lines, how bursts of happy and angry replies are queued and throttled, silenced
 * and ordinary villagers, and the smith's refusal and purchase replies in the pocket dimension.
 * The listener is removed in finally, whatever the outcome.
 */
package com.fensavo.homesweathome.client.gametest;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.menu.ServiceMenu;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.resident.Resident;
import com.fensavo.homesweathome.resident.ResidentVoices;
import com.fensavo.homesweathome.resident.Residents;
import com.fensavo.homesweathome.resident.Services;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.SoundEventListener;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;

public final class ResidentVoiceGameTest implements FabricClientGameTest {
    public void runTest(ClientGameTestContext context) {
        if (!FabricLoader.getInstance().getModContainer("homesweathome")
                .orElseThrow().getMetadata().getName()
                .equals("HomeSweetHome")) {
            throw new AssertionError("Mod name was not corrected");
        }
        verifyRecordings(context);
        // Filled from client sound callbacks while the test thread clears and streams it, so a
        // copy-on-write list keeps those streams from hitting concurrent modification.
        List<Heard> heard = new CopyOnWriteArrayList<>();
        // Matches on the identifier path alone, so both the mod's resident.* sounds and vanilla
        // entity.villager.* sounds are kept, whatever their namespace.
        SoundEventListener listener = (sound, event, range) -> {
            if (sound.getIdentifier().getPath().startsWith("resident.")
                    || sound.getIdentifier().getPath().startsWith("entity.villager.")) {
                heard.add(new Heard(sound.getIdentifier(), sound.getX(), sound.getY(),
                        sound.getZ(), sound.getSource(), sound.isRelative()));
            }
        };
        context.runOnClient(mc -> mc.getSoundManager().addListener(listener));
        try (TestSingleplayerContext game = context.worldBuilder().create()) {
            TerrainReady.await(context, game);
            game.getServer().runCommand("gamemode creative @a");
            // Lays a stone floor at y 99 from x 4 to 18 and z 4 to 12, clears five blocks of air
            // above it and puts the player at 8.5, 100, 6.5, two blocks south of the villager row.
            game.getServer().runCommand("fill 4 99 4 18 99 12 minecraft:stone");
            game.getServer().runCommand("fill 4 100 4 18 104 12 minecraft:air");
            game.getServer().runCommand("tp @a 8.5 100 6.5 0 0");
            List<Villager> residents = new ArrayList<>();
            game.getServer().runOnServer(server -> {
                // Villager i stands at x 8.5 + 2i and z 8.5; for example, the third resident is at
                // x 12.5.
                for (int i = 0; i < Resident.ALL.size(); i++) {
                    Villager villager = EntityTypes.VILLAGER.create(
                            server.overworld(), EntitySpawnReason.EVENT);
                    if (villager == null) {
                        throw new AssertionError("Could not create resident");
                    }
                    villager.snapTo(8.5 + i * 2, 100, 8.5, 0, 0);
                    villager.setNoAi(true);
                    villager.setInvulnerable(true);
                    villager.setAttached(Residents.RESIDENT, Resident.ALL.get(i).id());
                    // Setting ambientSoundTime far below zero holds back natural ambient chatter,
                    // so only the explicit playAmbientSound calls below are counted.
                    villager.ambientSoundTime = -10000;
                    server.overworld().addFreshEntity(villager);
                    residents.add(villager);
                    if (ResidentVoices.replacement(villager,
                            SoundEvents.VILLAGER_WORK_FARMER) != null) {
                        throw new AssertionError("Replaced a profession work sound");
                    }
                }
            });
            // The 15-tick wait lets the spawns reach the client; clearing afterwards drops
            // anything heard while they appeared.
            context.waitTicks(15);
            heard.clear();
            game.getServer().runOnServer(server -> residents.forEach(Mob::playAmbientSound));
            // Each resident must produce exactly one resident.ambient within 80 ticks.
            context.waitFor(mc -> count(heard, "resident.ambient") == Resident.ALL.size(), 80);
            for (Heard sound : heard) {
                // Each ambient voice must be world-positioned rather than relative, use the
                // NEUTRAL source, and be heard within 0.1 of z 8.5, where every resident stands.
                if (sound.id.getPath().equals("resident.ambient")
                        && (sound.relative || sound.source != SoundSource.NEUTRAL
                        || Math.abs(sound.z - 8.5) > 0.1)) {
                    throw new AssertionError("Resident voice is not positional neutral-mob audio");
                }
            }
            heard.clear();
            game.getServer().runOnServer(server -> {
                // Twelve YES sounds are sent in one server tick; after 50 ticks exactly one
                // resident.happy must have played, so the burst collapses into a single reply.
                for (int i = 0; i < 12; i++) {
                    residents.getFirst().playSound(SoundEvents.VILLAGER_YES, 1, 1);
                }
            });
            context.waitTicks(50);
            if (count(heard, "resident.happy") != 1) {
                throw new AssertionError("Queued happy reply was lost or repeated");
            }
            heard.clear();
            game.getServer().runOnServer(server -> {
                for (int i = 0; i < 12; i++) {
                    residents.getFirst().playSound(SoundEvents.VILLAGER_NO, 1, 1);
                }
            });
            // The angry check waits longer, 85 ticks, and still requires exactly one
            // resident.angry from twelve NO sounds.
            context.waitTicks(85);
            if (count(heard, "resident.angry") != 1) {
                throw new AssertionError("Angry reply was lost or click-spammed");
            }
            heard.clear();
            // Residents stay silenced for the rest of the test; an unattached villager at x 6.5
            // must keep the vanilla ambient sound and get no replacement.
            game.getServer().runOnServer(server -> {
                residents.forEach(villager -> {
                    villager.setSilent(true);
                    villager.playSound(SoundEvents.VILLAGER_YES, 1, 1);
                });
                Villager ordinary = EntityTypes.VILLAGER.create(
                        server.overworld(), EntitySpawnReason.EVENT);
                if (ordinary == null) {
                    throw new AssertionError("Could not create ordinary villager");
                }
                ordinary.snapTo(6.5, 100, 8.5, 0, 0);
                ordinary.setNoAi(true);
                server.overworld().addFreshEntity(ordinary);
                if (ResidentVoices.replacement(
                        ordinary, SoundEvents.VILLAGER_AMBIENT) != null) {
                    throw new AssertionError("Ordinary villagers received home voices");
                }
                ordinary.playAmbientSound();
            });
            context.waitTicks(10);
            // Passes only with exactly one vanilla ambient sound and no resident.* sound at all,
            // which covers the silenced residents too.
            if (count(heard, "entity.villager.ambient") != 1
                    || heard.stream().anyMatch(s -> s.id.getPath().startsWith("resident."))) {
                throw new AssertionError("Ordinary or silent villager behavior changed");
            }
            verifyShopReplies(context, game, heard);
        } finally {
            context.runOnClient(mc -> mc.getSoundManager().removeListener(listener));
        }
    }

    private static void verifyShopReplies(ClientGameTestContext context,
            TestSingleplayerContext game, List<Heard> heard) {
        // Teleports into the pocket dimension and waits up to 150 ticks for the client to switch;
        // the stone fill and second teleport then leave the player standing on a floor at y -7.
        game.getServer().runCommand("execute in homesweathome:pocket run tp @a 10.5 -6 4.5 -90 0");
        context.waitFor(mc -> mc.player.level().dimension() == PocketDimension.LEVEL, 150);
        TerrainReady.await(context, game);
        game.getServer().runCommand("execute in homesweathome:pocket run fill 8 -7 0 18 -7 8 minecraft:stone");
        game.getServer().runCommand("execute in homesweathome:pocket run tp @a 10.5 -6 4.5 -90 0");
        game.getServer().runOnServer(server -> {
            ServerLevel level = server.getLevel(PocketDimension.LEVEL);
            // A home cell is allocated before the smith moves in at BlockPos.ZERO.
            HomeCells.get(level).allocate();
            if (!Residents.moveIn(level, BlockPos.ZERO, Resident.SMITH)) {
                throw new AssertionError("Smith did not move in");
            }
            // The emptied inventory means the first service choice has no coins to pay with, which
            // is expected to trigger the angry refusal.
            server.getPlayerList().getPlayers().getFirst().getInventory().clearContent();
        });
        context.waitTicks(10);
        heard.clear();
        game.getServer().runOnServer(server -> Services.choose(
                server.getPlayerList().getPlayers().getFirst(), Resident.SMITH,
                0, new SimpleContainer(ServiceMenu.SIZE)));
        // Waits up to 80 ticks for exactly one resident.angry.
        context.waitFor(mc -> count(heard, "resident.angry") == 1, 80);
        Heard refusal = heard.stream().filter(s ->
                s.id.getPath().equals("resident.angry")).findFirst().orElseThrow();
        // Continues only when the refusal was heard within 0.1 of x 13.5 and within 0.1 of y -6;
        // otherwise the else branch fails the test.
        if (!(Math.abs(refusal.x - 13.5) > 0.1) && !(Math.abs(refusal.y + 6) > 0.1)) {
            heard.clear();
            game.getServer().runOnServer(server -> {
                var player = server.getPlayerList().getPlayers().getFirst();
                // Puts 10,000 coins in slot 5; after choosing service 0 the count must drop below
                // 10,000, and a single resident.happy must follow within 100 ticks.
                player.getInventory().setItem(5, Coins.stack(10_000));
                Services.choose(player, Resident.SMITH, 0, new SimpleContainer(ServiceMenu.SIZE));
                if (Coins.count(player) >= 10_000) {
                    throw new AssertionError("Purchase stopped charging coins");
                }
            });
            context.waitFor(mc -> count(heard, "resident.happy") == 1, 100);
        } else {
            throw new AssertionError("Shop voice came from the player rather than the smith");
        }
    }

    /**
     * Counts exact path matches, ignoring the namespace.
     */
    private static long count(List<Heard> heard, String path) {
        return heard.stream().filter(sound -> sound.id.getPath().equals(path)).count();
    }

    private static void verifyRecordings(ClientGameTestContext context) {
        context.runOnClient(mc -> {
            // Ambient expects five variants, happy and angry three each; the event weight must
            // equal that same count.
            for (String mood : new String[]{"ambient", "happy", "angry"}) {
                WeighedSoundEvents event = mc.getSoundManager().getSoundEvent(
                        HomeSweatHome.id("resident." + mood));
                if (event == null
                        || event.getWeight() != (mood.equals("ambient") ? 5 : 3)) {
                    throw new AssertionError("Missing voice set: " + mood);
                }
                HashSet<Identifier> choices = new HashSet<>();
                // A fixed seed makes the 100 draws the same on every run; every expected variant
                // file must be among the paths drawn.
                RandomSource random = RandomSource.create(20260909);
                for (int sample = 0; sample < 100; sample++) {
                    choices.add(event.getSound(random).getPath());
                }
                if (choices.size() != (mood.equals("ambient") ? 5 : 3)) {
                    throw new AssertionError("Voice variants did not resolve: " + mood);
                }
                for (int i = 1; i <= (mood.equals("ambient") ? 5 : 3); i++) {
                    // Builds names such as sounds/resident/angry_03.ogg, numbered from 01 up to
                    // the variant count.
                    Identifier file = HomeSweatHome.id(
                            "sounds/resident/" + mood + "_0" + i + ".ogg");
                    if (!choices.contains(file)) {
                        throw new AssertionError("Wrong voice asset: " + file);
                    }
                    try (var input = mc.getResourceManager()
                            .getResource(file).orElseThrow().open();
                         var decoder = new JOrbisAudioStream(input)) {
                        // Only mono sources are placed in 3D space by OpenAL, so a stereo file
                        // would not sound positional.
                        if (decoder.getFormat().getChannels() != 1) {
                            throw new AssertionError("Non-positional stereo voice: " + file);
                        }
                        int[] samples = {0};
                        // readChunk hands each decoded sample to the callback and returns false
                        // once the stream ends; the empty loop body drains the whole file while
                        // counting samples and rejecting NaN or infinite values.
                        while (decoder.readChunk(value -> {
                            if (!Float.isFinite(value)) {
                                throw new AssertionError("Invalid audio sample");
                            }
                            samples[0]++;
                        })) {
                        }
                        // Fewer than 10,000 decoded samples counts as an empty or cut-off
                        // recording.
                        if (samples[0] < 10_000) {
                            throw new AssertionError("Empty or truncated voice: " + file);
                        }
                    } catch (IOException e) {
                        // Read or decode failures are rethrown as AssertionError, so they fail the
                        // test with the file named.
                        throw new AssertionError("Cannot decode " + file, e);
                    }
                }
            }
        });
    }

    /**
     * Holds the sound's identifier, position, source and relative flag as they were when the
     * listener saw it.
     */
    private record Heard(Identifier id, double x, double y, double z,
                         SoundSource source, boolean relative) {
    }
}
