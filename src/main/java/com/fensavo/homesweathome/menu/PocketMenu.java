package com.fensavo.homesweathome.menu;

import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.reg.ModMenus;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The backpack's front pocket: one chest row of nine slots, backed by {@link PocketContents}.
 */
public class PocketMenu extends ChestMenu {
    public static final int ROWS = 1;

    /** Client side, from the buffer the server opened with. */
    public PocketMenu(int containerId, Inventory inventory) {
        // The client's slots start empty and are filled by the server's sync.
        this(containerId, inventory, new SimpleContainer(ROWS * 9));
    }

    public PocketMenu(int containerId, Inventory inventory, Container pocket) {
        super(ModMenus.BACKPACK_POCKET, containerId, inventory, pocket, ROWS);
        // A chest's slots take anything, so the pocket's slots ask the pocket first: no pack goes in.
        for (int i = 0; i < ROWS * 9; i++) {
            int index = i;
            Slot chest = slots.get(index);
            Slot asking = new Slot(pocket, index, chest.x, chest.y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return pocket.canPlaceItem(index, stack);
                }
            };
            asking.index = index;
            slots.set(index, asking);
        }
    }

    /** Open the given backpack's pocket for a player. */
    public static void open(ServerPlayer player, ItemStack pack) {
        // Backed by the given stack, so edits made in the menu are written onto it.
        PocketContents pocket = new PocketContents(pack);
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, who) -> new PocketMenu(id, inventory, pocket),
                Component.translatable("gui.homesweathome.front_pocket")));
    }

    /**
     * The backpack a player has on them — worn first, then in the main hand, then the first one in
     * the inventory; null if there is none.
     */
    public static @Nullable ItemStack carriedPack(Player player) {
        ItemStack worn = player.getItemBySlot(EquipmentSlot.CHEST);
        // A worn pack wins over one in hand or in the inventory.
        if (worn.is(ModItems.BACKPACK)) return worn;
        // Checked before the scan, so a held pack beats one that sits earlier in the inventory.
        if (player.getMainHandItem().is(ModItems.BACKPACK)) return player.getMainHandItem();

        Inventory inventory = player.getInventory();
        // The first match in slot order wins.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(ModItems.BACKPACK)) return stack;
        }
        return null;
    }

}
