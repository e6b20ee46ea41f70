/*
 * Tests the coin pouch slot in the player's inventory menu and the coin counts drawn on the
 * inventory screen. dropOnPouch puts a stack at inventory index 9 and moves it onto the pouch with
 * two pickup clicks. It returns what the cursor still holds, so an empty result means the pouch
 * took everything. inventoryScreen opens the screen with a key press on a started client and
 * returns the texts it drew. Each test boots its own game, and the screen tests stop their client
 * when they finish.
 */
package com.fensavo.homesweathome.coin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.client.Client;

/** J24-J26: the pouch slot, and the purse and big counts on the inventory screen. */
class PouchTest {
    /**
     * Index of the pouch in the player's inventory menu, which clickSlot uses; it is not an index
     * into the inventory container that setItem writes to.
     */
    private static final int POUCH = 46;

    /** Picks the stack up from the inventory and drops it on the pouch: what is left in hand. */
    private static ItemStack dropOnPouch(ServerPlayer player, ItemStack stack) {
        player.getInventory().setItem(9, stack);
        // The first click lifts the whole stack onto the cursor and the second lays it on the
        // pouch; anything the pouch refuses stays on the cursor and is returned.
        Actions.clickSlot(player, 9, 0, ContainerInput.PICKUP);
        Actions.clickSlot(player, POUCH, 0, ContainerInput.PICKUP);
        return player.inventoryMenu.getCarried();
    }

    /** Opens the inventory with its key: the texts the screen draws. */
    private static List<String> inventoryScreen(Client client) {
        client.press(client.minecraft().options.keyInventory);
        // The tick lets the key press take effect before the open screen is checked and a frame is
        // drawn.
        client.tick();
        assertInstanceOf(InventoryScreen.class, client.minecraft().gui.screen());
        return client.frame().texts();
    }

    @Test
    void coinsDroppedOnThePouchStayThroughDeath() {
        ServerPlayer player = Game.bootWithPlayer().player();
        assertTrue(dropOnPouch(player, Coins.stack(250)).isEmpty());
        player.getInventory().setItem(10, Coins.stack(75));
        assertEquals(325, Coins.count(player));

        // Before the death, 250 pouched and 75 loose coins make 325. After respawn only the 250 in
        // the pouch remain, both in the pouch and in the total.
        Actions.kill(player);
        ServerPlayer respawned = Actions.respawn(player);
        assertEquals(250, CoinPouch.heldBy(respawned).getCount());
        assertEquals(250, Coins.count(respawned), "the loose coins were dropped");
    }

    @Test
    void theInventoryScreenCountsLooseCoinsAndThePouch() {
        ServerPlayer player = Game.bootWithPlayer().player();
        Client client = Client.start(player);
        dropOnPouch(player, Coins.stack(250));
        player.getInventory().setItem(12, Coins.stack(300));
        // The purse line adds both places: 250 in the pouch and 300 loose give 550, and each stack
        // also shows its own count.
        assertTrue(inventoryScreen(client).containsAll(List.of("250", "300", "550 coins")));
        client.stop();
    }

    @Test
    void bigStacksShowShortCounts() {
        ServerPlayer player = Game.bootWithPlayer().player();
        Client client = Client.start(player);
        int[] counts = {9_999, 10_000, 150_000, 12_300_000};
        // The stacks go to indices 10 to 13. 9999 still shows in full, 10000 becomes 10.0k, 150000
        // becomes 150k and 12300000 becomes 12.3M.
        for (int i = 0; i < counts.length; i++) player.getInventory().setItem(10 + i, Coins.stack(counts[i]));
        assertTrue(inventoryScreen(client).containsAll(List.of("9999", "10.0k", "150k", "12.3M")));
        client.stop();
    }

    // --- the rules these jobs rest on ---

    @Test
    void thePouchTakesCoinsOnlyUpToAThousand() {
        ServerPlayer player = Game.bootWithPlayer().player();
        // Dirt is refused and comes back to the cursor. The cursor is then emptied so the next
        // pickup starts from an empty hand.
        assertTrue(dropOnPouch(player, new ItemStack(Items.DIRT)).is(Items.DIRT));
        assertTrue(CoinPouch.heldBy(player).isEmpty());

        player.inventoryMenu.setCarried(ItemStack.EMPTY);
        // Of 1500 coins the pouch takes 1000 and 500 stay in hand. Clicking the full pouch again
        // with those 500 leaves both counts as they were.
        assertEquals(500, dropOnPouch(player, Coins.stack(1500)).getCount());
        Actions.clickSlot(player, POUCH, 0, ContainerInput.PICKUP);
        assertEquals(500, player.inventoryMenu.getCarried().getCount(), "the full pouch takes no more");
        assertEquals(1000, CoinPouch.heldBy(player).getCount());
        // In creative the pouch is hidden.
        player.setGameMode(GameType.CREATIVE);
        assertFalse(player.inventoryMenu.getSlot(POUCH).isActive());
    }
}
