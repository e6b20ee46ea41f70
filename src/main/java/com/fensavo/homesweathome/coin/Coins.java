package com.fensavo.homesweathome.coin;

import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The purse: loose gold coins anywhere in the inventory plus the coins in the pouch. Every price is
 * paid from here, all at once or not at all.
 */
public final class Coins {
    private Coins() {
    }

    /** A stack of {@code count} gold coins. */
    public static ItemStack stack(int count) {
        return new ItemStack(ModItems.GOLD_COIN, count);
    }

    /** Loose coins plus the pouch. */
    public static int count(Player player) {
        // Summed as a long, so that no number of stacks overflows an int; the total is capped at
        // Integer.MAX_VALUE.
        long total = 0;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(ModItems.GOLD_COIN)) {
                total += stack.getCount();
            }
        }
        ItemStack pouch = CoinPouch.heldBy(player);
        if (pouch.is(ModItems.GOLD_COIN)) {
            total += pouch.getCount();
        }
        return (int) Math.min(total, Integer.MAX_VALUE);
    }

    /**
     * Takes {@code amount} coins, loose change first and the pouch after, or nothing at all when
     * the purse holds fewer. A price of zero or less costs nothing and always succeeds.
     */
    public static boolean take(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return true;
        }
        if (count(player) < amount) {
            return false;
        }

        int left = amount;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize() && left > 0; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(ModItems.GOLD_COIN)) {
                left -= inventory.removeItem(slot, Math.min(left, stack.getCount())).getCount();
            }
        }
        // Whatever the loose coins did not cover comes out of the pouch; the count above made sure
        // it holds enough.
        if (left > 0) {
            new CoinPouch(player).removeItem(0, left);
        }
        return true;
    }
}
