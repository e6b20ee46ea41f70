// Stand-in for the host's AbstractContainerMenu: slots, data slots and the carried stack of an open menu, with the slot clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** Slot number of a click outside the menu. */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack lastCarried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        lastData.add(0);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    /** Client side: a data slot value arriving from the server. */
    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    /** Client side: a slot's stack arriving from the server. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        // The stateId argument is ignored here, while Minecraft also stores it as the menu's state
        // id.
        getSlot(slot).set(stack);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    /** Sends every slot, the carried stack and every data slot. */
    public void sendAllDataToRemote() {
        // Resetting to empty means slots that are empty now send nothing, unlike Minecraft, which
        // sends every slot, the carried stack and the data in one initial batch.
        for (int i = 0; i < slots.size(); i++) lastSlots.set(i, ItemStack.EMPTY);
        for (int i = 0; i < dataSlots.size(); i++) lastData.set(i, Integer.MIN_VALUE);
        lastCarried = null;
        broadcastChanges();
    }

    /** Passes what changed since the last call to the synchronizer (nothing when there is none). */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                lastSlots.set(i, now.copy());
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        if (lastCarried == null || !ItemStack.matches(lastCarried, carried)) {
            lastCarried = carried.copy();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int now = dataSlots.get(i).get();
            if (lastData.get(i) != now) {
                lastData.set(i, now);
                if (synchronizer != null) synchronizer.sendDataChange(this, i, now);
            }
        }
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int slot);

    public abstract boolean stillValid(Player player);

    /** When the menu closes: the carried stack goes back to the player. */
    public void removed(Player player) {
        // This runs for any player and always puts the stack back, while Minecraft does this only
        // for a server player and drops the stack when that player is dead or gone.
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** A click on a slot: pick up, put down, swap, shift-move, throw, hotbar swap or gather. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.PICKUP && slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) carried = ItemStack.EMPTY;
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        switch (input) {
            case PICKUP -> pickup(slot, button, player);
            case QUICK_MOVE -> {
                // This calls quickMoveStack once, while Minecraft repeats it as long as it returns
                // a stack and the slot still holds the same item.
                if (slot.mayPickup(player)) quickMoveStack(player, slotId);
            }
            case THROW -> {
                if (carried.isEmpty() && slot.hasItem() && slot.mayPickup(player)) {
                    ItemStack thrown = slot.remove(button == 0 ? 1 : slot.getItem().getCount());
                    slot.onTake(player, thrown);
                    player.drop(thrown, true);
                }
            }
            case SWAP -> {
                ItemStack inHotbar = player.getInventory().getItem(button);
                ItemStack inSlot = slot.getItem();
                if ((inHotbar.isEmpty() || slot.mayPlace(inHotbar)) && slot.mayPickup(player)) {
                    player.getInventory().setItem(button, inSlot);
                    slot.set(inHotbar);
                }
            }
            case PICKUP_ALL -> {
                // A double click on an emptied slot: matching stacks join the carried one.
                if (carried.isEmpty() || slot.hasItem()) return;
                // This makes one forward pass that also takes full stacks, while Minecraft takes
                // full stacks only in a second pass and walks backwards for button 1.
                for (Slot other : slots) {
                    int room = carried.getMaxStackSize() - carried.getCount();
                    if (room > 0 && other.hasItem() && ItemStack.isSameItemSameComponents(other.getItem(), carried)
                            && other.mayPickup(player) && canTakeItemForPickAll(carried, other)) {
                        ItemStack taken = other.remove(Math.min(room, other.getItem().getCount()));
                        other.onTake(player, taken);
                        carried.grow(taken.getCount());
                    }
                }
            }
            // CLONE and QUICK_CRAFT clicks do nothing here, while Minecraft copies a full stack in
            // creative and spreads dragged items.
            default -> {
            }
        }
    }

    /** Whether a double click may gather from the slot. */
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        return true;
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.set(carried.split(amount));
            }
        } else if (carried.isEmpty()) {
            if (slot.mayPickup(player)) {
                int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                carried = slot.remove(amount);
                slot.onTake(player, carried);
            }
        } else if (slot.mayPlace(carried)) {
            if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int room = slot.getMaxStackSize(carried) - inSlot.getCount();
                int amount = Math.min(room, button == 0 ? carried.getCount() : 1);
                if (amount > 0) {
                    inSlot.grow(amount);
                    carried.shrink(amount);
                    slot.setChanged();
                }
            } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                ItemStack put = carried;
                carried = inSlot;
                slot.set(put);
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    /**
     * Moves the stack into slots start..end-1 (backwards if asked): first onto matching stacks, then
     * into empty slots. True if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(backwards ? end - 1 - n : start + n);
                ItemStack held = slot.getItem();
                // Non-stackable items merge here too, while Minecraft skips this pass for them.
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                    int amount = Math.min(slot.getMaxStackSize(held) - held.getCount(), stack.getCount());
                    if (amount > 0) {
                        held.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && held.isEmpty() && slot.mayPlace(stack)) {
                    // This keeps filling further empty slots, while Minecraft stops after the
                    // first one.
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
