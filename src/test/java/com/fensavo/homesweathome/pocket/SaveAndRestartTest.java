/*
 * Checks that a home built through the home builder's tray, and the packs set down, survive a
 * server restart. Before the restart the test buys a potion room, the alchemist, the aurora sky
 * and upkeep through tray clicks. It records the item frames and the coin count, and leaves a
 * second pack in the hall caught one step into opening. After the restart it checks the join,
 * coins, position, plot cells, forced chunks, the resident villager, frames, the player's attached
 * home data and the client's sky. It then ticks the hall pack until its lid finishes opening.
 * frames turns each frame into a string, so the lists from before and after compare directly.
 */
package com.fensavo.homesweathome.pocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.coin.CoinPouch;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.CellarLayout;
import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.home.Sky;
import com.fensavo.homesweathome.home.Upkeep;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.resident.Resident;
import com.fensavo.homesweathome.resident.Residents;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.client.Client;

/** J47: a home built through the tray, and the packs set down, come back whole after a restart. */
class SaveAndRestartTest {
    /** A second pack, set down in the home's hall in front of the arrival point (plot 0). */
    private static final BlockPos HALL_PACK = new BlockPos(9, 2, 5);

    @Test
    void aBuiltHomeAndAPackCaughtOpeningComeBackWholeAndThePackFinishesOpening() {
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        Client client = Client.start(player);
        // Opens the builder tray with 2000 coins in the inventory to pay for the purchases below.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOME_BUILDER));
        player.getInventory().add(Coins.stack(2000));
        Actions.useItem(player, InteractionHand.MAIN_HAND);
        // Each slot is the item's index in its list, added to its section's first slot, so the
        // clicks follow list order. The upkeep has a single slot.
        for (int slot : new int[] {CellarLayout.ALL.indexOf(CellarLayout.POTION_ROOM),
                HomeBuilding.RESIDENT_SLOT + Resident.ALL.indexOf(Resident.ALCHEMIST),
                HomeBuilding.SKY_SLOT + Sky.ALL.indexOf(Sky.AURORA), HomeBuilding.UPKEEP_SLOT}) {
            Actions.clickSlot(player, slot, 0, ContainerInput.PICKUP);
        }
        Actions.closeMenu(player);
        // Recorded now and compared after the restart.
        List<String> frames = frames(player.level());
        assertEquals(CellarLayout.POTION_ROOM.frames().size(), frames.size(), "the potion room's frames hang");

        ItemStack pack = new ItemStack(ModItems.BACKPACK);
        pack.set(ModComponents.HOME_ID, 0);
        pack.set(DataComponents.CUSTOM_NAME, Component.literal("Hall pack"));
        pack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.TORCH, 3))));
        // A copy goes into the hand, so pack stays unchanged as the expected stack for the
        // comparison after the restart.
        player.setItemInHand(InteractionHand.MAIN_HAND, pack.copy());
        // Sets the pack down on the block below HALL_PACK, so it stands at HALL_PACK.
        Play.useOnTop(player, HALL_PACK.below());
        game.tick(10);
        Play.useOnTop(player, HALL_PACK);
        // Openness 1, against 3 when fully open, means the lid is part way when the game is saved.
        assertEquals(1, player.level().getBlockState(HALL_PACK).getValue(BackpackBlock.OPENNESS), "caught opening");
        // The pouch's 250 coins and a full stack in inventory slot 35 both count toward the purse
        // checked after the restart.
        new CoinPouch(player).setItem(0, Coins.stack(250));
        player.getInventory().setItem(35, Coins.stack(ModItems.GOLD_COIN.getDefaultMaxStackSize()));
        int purse = Coins.count(player);
        client.stop();

        // restart returns a new Game, so the player is fetched again from it.
        game = game.restart();
        player = game.player();
        List<Screen> loading = new ArrayList<>();
        // Registered before the client starts, so the loading screen shown during the join is
        // counted.
        ScreenEvents.AFTER_INIT.register((minecraft, screen, width, height) -> {
            if (screen instanceof LevelLoadingScreen) loading.add(screen);
        });
        client = Client.start(player);
        // Exactly one loading screen means the join waited once for the pocket's terrain.
        assertEquals(1, loading.size(), "the join waits for the pocket's terrain");
        assertEquals(purse, Coins.count(player), "the pouch and a full stack of coins");
        ServerLevel pocket = game.server().getLevel(PocketDimension.LEVEL);
        HomeCells cells = HomeCells.get(pocket);

        // The player rejoins in the pocket at the arrival point, not in the overworld.
        assertEquals(pocket, player.level());
        assertEquals(new Vec3(9.5, 2, 2.5), player.position());
        assertTrue(cells.isBuilt(0) && cells.starterFor(0) == StarterWorld.HOME);
        assertTrue(cells.hasRoom(0, CellarLayout.POTION_ROOM.id()) && cells.hasRoom(0, Resident.ALCHEMIST.id())
                && cells.hasRoom(0, Upkeep.ID));
        assertEquals(Sky.AURORA.id(), cells.skyFor(0));
        // The forced chunks equal the upkeep's chunk count, so no extra chunks stay forced.
        assertEquals(Upkeep.chunkCount(), pocket.getForceLoadedChunks().size(), "the upkeep's chunks are forced again");
        // The alchemist is found by its attached resident id, not by its position.
        Villager alchemist = (Villager) pocket.getAllEntities().stream()
                .filter(entity -> Resident.ALCHEMIST.id().equals(entity.getAttached(Residents.RESIDENT)))
                .findFirst().orElseThrow();
        assertEquals(new Vec3(3.5, -6, 3.5), alchemist.position());
        assertEquals(Resident.ALCHEMIST.profession(), alchemist.getVillagerData().profession());
        assertEquals(frames, frames(pocket), "each frame keeps its item and its facing");

        assertEquals(0, PlayerHomes.lastHome(player));
        assertEquals(Sky.AURORA, PlayerHomes.sky(player));
        // The saved return stack still leads to the overworld.
        assertEquals(Level.OVERWORLD, ReturnAttachments.get(player).peek().orElseThrow().level());
        assertEquals(Sky.AURORA, GalaxySky.currentSky(), "the client is sent the sky at join");

        ServerLevel overworld = game.server().overworld();
        assertEquals(3, overworld.getBlockState(Play.PACK).getValue(BackpackBlock.OPENNESS));
        // The pack bought in the overworld keeps home id 0 and its full openness of 3.
        assertEquals(0, BackpackBlock.packWithHome(overworld, Play.PACK).get(ModComponents.HOME_ID), "the bought pack's home");
        // Same item and components as the stack that was set down: home id, custom name and three
        // torches.
        assertTrue(ItemStack.isSameItemSameComponents(pack, BackpackBlock.packWithHome(pocket, HALL_PACK)));
        assertEquals(1, pocket.getBlockState(HALL_PACK).getValue(BackpackBlock.OPENNESS));
        // OPEN_TICKS ticks after the restart take the lid from 1 to 3.
        game.tick(BackpackBlockEntity.OPEN_TICKS);
        assertEquals(3, pocket.getBlockState(HALL_PACK).getValue(BackpackBlock.OPENNESS), "the lid finishes opening");
        client.stop();
    }

    /** Each item frame in the level: where it hangs, its facing, its item and the potion in it. */
    private static List<String> frames(Level level) {
        // toList keeps the level's entity order, so the before and after lists match only if the
        // frames come back in the same order.
        return level.getAllEntities().stream().filter(entity -> entity instanceof ItemFrame).map(entity -> {
            ItemFrame frame = (ItemFrame) entity;
            return frame.blockPosition() + " " + frame.getDirection() + " " + frame.getItem() + " "
                    + frame.getItem().get(DataComponents.POTION_CONTENTS);
        }).toList();
    }
}
