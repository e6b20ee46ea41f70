package com.fensavo.homesweathome.menu;

import com.fensavo.homesweathome.reg.ModMenus;
import com.fensavo.homesweathome.resident.Resident;
import com.fensavo.homesweathome.resident.Services;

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
 * A resident's menu as an actual menu: the kinds of help as items to pick, not words in chat. Same
 * chest shape as the builder, but paged; {@link Services} fills the tray and handles each choice.
 */
public class ServiceMenu extends ChestMenu {
    public static final int ROWS = 6;
    /**
     * 6 × 9 = 54 tray slots, indexes 0 to 53.
     */
    public static final int SIZE = ROWS * 9;

    private final Container tray;
    private final Resident resident;
    /**
     * Paging state kept on the server; starts at 0 and lasts as long as this menu.
     */
    private int page;

    /** Client side, from the buffer the server opened with. */
    public ServiceMenu(int containerId, Inventory inventory) {
        // The resident here is a placeholder: clicks are acted on only on the server, which holds
        // the real one.
        this(containerId, inventory, new SimpleContainer(SIZE), Resident.SMITH);
    }

    public ServiceMenu(int containerId, Inventory inventory, Container tray, Resident resident) {
        super(ModMenus.RESIDENT_SERVICE, containerId, inventory, tray, ROWS);
        this.tray = tray;
        this.resident = resident;
    }

    public static void open(ServerPlayer player, Resident resident) {
        Container tray = new SimpleContainer(SIZE);
        // Filled before opening, so the first sync already carries the entries.
        Services.describe(tray, player, resident);
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, who) -> new ServiceMenu(id, inventory, tray, resident),
                Component.translatable(resident.translationKey())));
    }

    /**
     * A click on the tray is handed to {@link Services}, which returns the page to show next; clicks
     * outside the tray behave as in a chest.
     */
    @Override
    public void clicked(int slot, int button, ContainerInput input, Player player) {
        // Indexes past the tray are the player's inventory; negative ones are outside the grid.
        if (slot < 0 || slot >= SIZE) {
            super.clicked(slot, button, input, player);
            return;
        }
        if (player instanceof ServerPlayer server) {
            // The returned page replaces the current one, so the next click is read against it.
            page = Services.choose(server, resident, slot, tray, page);
            // Sends the refilled tray to the client.
            broadcastChanges();
        }
    }

    /** The tray's entries are not items a player keeps, so a double click gathers none of them. */
    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        return slot.container != tray && super.canTakeItemForPickAll(carried, slot);
    }

    /** The tray's entries are not items a player keeps, so shift-click moves nothing. */
    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true; // a resident does not wander off
    }
}
