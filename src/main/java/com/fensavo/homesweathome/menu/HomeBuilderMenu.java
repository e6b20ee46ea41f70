package com.fensavo.homesweathome.menu;

import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.reg.ModMenus;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The home builder as a chest: the building plans are items in slots, and clicking one hands the
 * choice to {@link HomeBuilding}. Rendered by the vanilla chest screen.
 */
public class HomeBuilderMenu extends ChestMenu {

    /** The grid: six rows of plans. */
    public static final int ROWS = 6;

    /**
     * Kept so that a click can hand this same container back to the builder to rewrite.
     */
    private final Container plans;

    /** Client side, from the buffer the server opened with. */
    public HomeBuilderMenu(int containerId, Inventory inventory) {
        // The client starts with empty slots; the plans arrive through the server's slot sync.
        this(containerId, inventory, new SimpleContainer(ROWS * 9));
    }

    public HomeBuilderMenu(int containerId, Inventory inventory, Container plans) {
        super(ModMenus.HOME_BUILDER, containerId, inventory, plans, ROWS);
        this.plans = plans;
    }

    /**
     * Open the builder for a player. The grid is laid out once, here, and handed to the menu that
     * shows it.
     */
    public static void open(ServerPlayer player) {
        Container plans = new SimpleContainer(ROWS * 9);
        // Filled before the menu opens, so the first sync already shows every plan.
        HomeBuilding.describe(plans, player);
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, who) -> new HomeBuilderMenu(id, inventory, plans),
                Component.translatable("gui.homesweathome.home_builder")));
    }

    /** A click on a plan slot goes to the builder; a click anywhere else behaves as in a chest. */
    @Override
    public void clicked(int slot, int button, ContainerInput input, Player player) {
        // Chest slots come first, so 0 to 53 are plans; higher indexes are the player's inventory
        // and negative ones are clicks outside the grid.
        if (slot < 0 || slot >= ROWS * 9) {
            super.clicked(slot, button, input, player);
            return;
        }
        // The client ignores plan clicks; only the server acts on them.
        if (player instanceof ServerPlayer server) {
            HomeBuilding.choose(server, slot, plans);
            // Sends whatever the choice changed in the plans to the client at once.
            broadcastChanges();
        }
    }

    /** The plans are not items a player keeps, so a double click gathers none of them. */
    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        return slot.container != plans && super.canTakeItemForPickAll(carried, slot);
    }

    /** The plans are not items a player keeps, so shift-click moves nothing. */
    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    /** The builder is not tied to any block, so it never goes out of reach. */
    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
