// Stand-in for the host's Inventory: 36 main slots (0-8 the hotbar), then feet, legs, chest, head (36-39) and the off hand (40).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    /** The equipment slots behind container slots 36 to 40, in that order. */
    private static final EquipmentSlot[] WORN = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final Player player;
    private final List<ItemStack> items = new ArrayList<>();
    private final ItemStack[] worn = new ItemStack[WORN.length];
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < INVENTORY_SIZE; i++) items.add(ItemStack.EMPTY);
        java.util.Arrays.fill(worn, ItemStack.EMPTY);
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (isHotbarSlot(slot)) selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public ItemStack setSelectedItem(ItemStack stack) {
        return items.set(selected, stack);
    }

    /** The worn stack in an equipment slot (not the main hand). */
    ItemStack getWorn(EquipmentSlot slot) {
        for (int i = 0; i < WORN.length; i++) {
            if (WORN[i] == slot) return worn[i];
        }
        return ItemStack.EMPTY;
    }

    void setWorn(EquipmentSlot slot, ItemStack stack) {
        for (int i = 0; i < WORN.length; i++) {
            if (WORN[i] == slot) worn[i] = stack;
        }
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + WORN.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) return items.get(slot);
        if (slot >= INVENTORY_SIZE && slot < getContainerSize()) return worn[slot - INVENTORY_SIZE];
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) items.set(slot, stack);
        else if (slot >= INVENTORY_SIZE && slot < getContainerSize()) worn[slot - INVENTORY_SIZE] = stack;
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /** Takes this exact stack object out of whichever slot holds it. */
    public void removeItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i) == stack) {
                setItem(i, ItemStack.EMPTY);
                return;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) return false;
        }
        return true;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }

    @Override
    public boolean stillValid(Player who) {
        return player.isAlive();
    }

    @Override
    public void setChanged() {
    }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack held = getItem(i);
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) return true;
        }
        return false;
    }

    /**
     * Puts the stack into the main slots: first onto matching stacks (hand, hotbar, then the rest),
     * then into empty slots. The stack passed in shrinks by what went in. True when all of it went in
     * (a player with infinite materials is always satisfied).
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        List<Integer> order = new ArrayList<>();
        order.add(selected);
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (i != selected) order.add(i);
        }
        for (int i : order) {
            ItemStack held = items.get(i);
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int room = getMaxStackSize(held) - held.getCount();
                int moved = Math.min(room, stack.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    stack.shrink(moved);
                }
                if (stack.isEmpty()) return true;
            }
        }
        for (int i : order) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(getMaxStackSize(stack), stack.getCount());
                items.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
                if (stack.isEmpty()) return true;
            }
        }
        if (player.hasInfiniteMaterials()) {
            stack.setCount(0);
            return true;
        }
        return false;
    }

    /** Gives the stack, dropping at the player's feet what does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    /** Throws every stack out around the player (on death). */
    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (!stack.isEmpty()) {
                player.drop(stack, true);
                setItem(i, ItemStack.EMPTY);
            }
        }
    }

    /** Takes over another inventory's contents and selection (as on respawn). */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        this.selected = other.selected;
    }
}
