// Stand-in for the host's InventoryMenu: the player's own screen (slot 0 result, 1-4 grid, 5-8 armour, 9-35 main, 36-44 hotbar, 45 off hand).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.core.component.DataComponents;

public class InventoryMenu extends AbstractCraftingMenu {
    public static final int RESULT_SLOT = 0;
    public static final int INV_SLOT_START = 9;
    public static final int USE_ROW_SLOT_START = 36;
    public static final int USE_ROW_SLOT_END = 45;
    public static final int SHIELD_SLOT = 45;
    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public final boolean active;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0, 2, 2);
        this.active = active;
        this.owner = owner;
        addResultSlot(154, 28);
        addCraftingGridSlots(98, 18);
        for (int i = 0; i < 4; i++) {
            EquipmentSlot worn = ARMOR[i];
            // Unlike Minecraft's armour slots, these let an item with the binding curse be taken
            // out, even outside creative.
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
                    return equippable != null && equippable.slot() == worn;
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    public Player owner() {
        return owner;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /** The grid changed: on the server, the result slot shows what the recipes make of it. */
    @Override
    public void slotsChanged(net.minecraft.world.Container container) {
        if (!owner.level().isClientSide()) resultSlots.setItem(0, standin.Recipes.craft(craftSlots));
    }

    /** Shift-click: the main rows and the hotbar trade places; grid and worn slots go to the main rows. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        boolean moved;
        // Minecraft first sends wearable items from the main rows and hotbar to their empty armour
        // or off-hand slot, and this stub never does.
        if (index >= INV_SLOT_START && index < USE_ROW_SLOT_START) {
            moved = moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false);
        } else if (index >= USE_ROW_SLOT_START && index < USE_ROW_SLOT_END) {
            moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_START, false);
        } else {
            moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
        }
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    /** Closing hands back what was left in the crafting grid. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack left = craftSlots.removeItemNoUpdate(i);
            if (!left.isEmpty()) player.getInventory().placeItemBackInInventory(left);
        }
    }
}
