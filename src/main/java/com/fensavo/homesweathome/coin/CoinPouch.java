/*
 * Exposes a per-player coin store as a one-slot Container backed by a persistent data attachment
 * on the player. The attachment is copied over when the player dies. slotFor wraps a new CoinPouch
 * in a PouchSlot that accepts only gold coins, up to MOST_IT_HOLDS of them. Every read and write
 * goes straight to the attachment, so all pouches for one player share the same stack. The
 * attachment is dropped once that stack is empty.
 */
package com.fensavo.homesweathome.coin;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.reg.ModItems;
import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class CoinPouch implements Container {
    /**
     * One cap shared by the container and its slot, above the usual stack size of 99.
     */
    public static final int MOST_IT_HOLDS = 1000;
    /**
     * Screen position of the pouch slot, in GUI pixels.
     */
    public static final int SLOT_X = 77;
    public static final int SLOT_Y = 44;

    /**
     * Saved as its count alone, since the game's item codec refuses counts over 99; the count is
     * read from the same field that a saved item stack has.
     */
    private static final AttachmentType<ItemStack> COINS = AttachmentRegistry.create(
            HomeSweatHome.id("coin_pouch"),
            builder -> builder.persistent(Codec.INT.fieldOf("count").xmap(Coins::stack, ItemStack::getCount).codec())
                    .copyOnDeath());

    private final Player owner;

    public CoinPouch(Player owner) {
        this.owner = owner;
    }

    public static ItemStack heldBy(Player player) {
        ItemStack held = player.getAttached(COINS);
        // A player who has never stored coins has no attachment, which reads as an empty stack.
        return held == null ? ItemStack.EMPTY : held;
    }

    public static Slot slotFor(Player owner) {
        return new PouchSlot(new CoinPouch(owner), owner);
    }

    @Override
    public ItemStack getItem(int slot) {
        // Any slot other than 0 reads as empty.
        return slot == 0 ? heldBy(owner) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Writes to other slots are ignored. Storing EMPTY leaves the attachment set until
        // setChanged or clearContent removes it.
        if (slot == 0) owner.setAttached(COINS, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        // split shrinks the stack held in the attachment and returns the part taken. For example,
        // 30 coins split by 10 leaves 20 stored. setChanged then drops the attachment if the split
        // reached zero.
        ItemStack taken = getItem(slot).split(count);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Does not call setChanged, so the empty stack written here stays attached until something
        // else clears it.
        ItemStack held = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return held;
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return heldBy(owner).isEmpty();
    }

    @Override
    public int getMaxStackSize() {
        return MOST_IT_HOLDS;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return stack.is(ModItems.GOLD_COIN);
    }

    @Override
    public void setChanged() {
        // Removing the attachment once it is empty means an empty stack is neither kept nor saved
        // with the player.
        if (heldBy(owner).isEmpty()) owner.removeAttached(COINS);
    }

    @Override
    public boolean stillValid(Player player) {
        // Only the owning player may use this pouch.
        return player == owner;
    }

    @Override
    public void clearContent() {
        owner.removeAttached(COINS);
    }

    private static final class PouchSlot extends Slot {
        private final Player owner;

        private PouchSlot(CoinPouch pouch, Player owner) {
            super(pouch, 0, SLOT_X, SLOT_Y);
            this.owner = owner;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.is(ModItems.GOLD_COIN);
        }

        @Override
        public int getMaxStackSize() {
            return MOST_IT_HOLDS;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return MOST_IT_HOLDS;
        }

        @Override
        public boolean isActive() {
            // Hides the slot from players with infinite materials, such as those in creative mode.
            return !owner.hasInfiniteMaterials();
        }
    }
}
