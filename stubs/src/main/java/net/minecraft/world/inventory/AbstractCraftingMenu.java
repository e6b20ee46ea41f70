// Stand-in for the host's AbstractCraftingMenu: a menu with a crafting grid and a result slot; taking the result uses one of each ingredient.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;

public abstract class AbstractCraftingMenu extends AbstractContainerMenu {
    private final int width;
    private final int height;
    protected final Container craftSlots;
    protected final Container resultSlots = new SimpleContainer(1);

    public AbstractCraftingMenu(MenuType<?> type, int containerId, int width, int height) {
        super(type, containerId);
        this.width = width;
        this.height = height;
        this.craftSlots = new SimpleContainer(width * height) {
            @Override
            public void setChanged() {
                slotsChanged(this);
            }
        };
    }

    /** The grid changed (the subclass fills the result slot). */
    public void slotsChanged(Container container) {
    }

    protected Slot addResultSlot(int x, int y) {
        return addSlot(new Slot(resultSlots, 0, x, y) {
            @Override
            public boolean mayPlace(net.minecraft.world.item.ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack stack) {
                stack.onCraftedBy(player, stack.getCount());
                // This takes one of each grid item and leaves no remainders such as empty buckets,
                // unlike Minecraft's result slot, which leaves the recipe's remainders in the
                // grid.
                for (int i = 0; i < craftSlots.getContainerSize(); i++) craftSlots.removeItem(i, 1);
                super.onTake(player, stack);
            }
        });
    }

    protected void addCraftingGridSlots(int left, int top) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                addSlot(new Slot(craftSlots, col + row * width, left + col * 18, top + row * 18));
            }
        }
    }
}
