package com.fensavo.homesweathome.menu;

import com.fensavo.homesweathome.reg.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The backpack's own visible inventory — 9 slots, saved onto the stack the moment anything changes,
 * so every change persists however the menu is closed.
 */
public class PocketContents extends SimpleContainer {
    public static final int SLOTS = 9;

    private final ItemStack pack;

    public PocketContents(ItemStack pack) {
        super(SLOTS);
        this.pack = pack;

        // Starts all empty, so any slot the stored contents do not cover stays empty.
        NonNullList<ItemStack> stored = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        pack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(stored);
        for (int i = 0; i < SLOTS; i++) setItem(i, stored.get(i));
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        // No backpacks inside backpacks.
        return !stack.is(ModItems.BACKPACK);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // All nine slots, empty ones included, so each item keeps its slot position on the stack.
        List<ItemStack> items = new ArrayList<>(SLOTS);
        for (int i = 0; i < SLOTS; i++) items.add(getItem(i));
        // Written onto the stack given at construction, so every change lands on that item.
        pack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
    }
}
