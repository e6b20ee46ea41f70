package com.fensavo.homesweathome.client.screen;

import com.fensavo.homesweathome.menu.HomeBuilderMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The home builder's tray, laid out like a large chest: six rows of plans above the player's
 * inventory and hotbar. Clicks on the plans go to the menu, which hands them to the builder.
 */
public final class HomeBuilderScreen extends AbstractContainerScreen<HomeBuilderMenu> {
	private static final int PANEL = 0xFFC6C6C6;
	private static final int SHADOW = 0xFF373737;
	private static final int HIGHLIGHT = 0xFFFFFFFF;
	private static final int WELL = 0xFF8B8B8B;
	/** One slot's pitch in pixels. */
	private static final int SLOT = 18;
	/** Height of the title strip above the plans. */
	private static final int HEADER = 17;
	/** The plans' top-left corner inside the panel; slots are 18 px apart from here. */
	private static final int GRID_X = 8;
	private static final int GRID_Y = 18;

	public HomeBuilderScreen(HomeBuilderMenu menu, Inventory inventory, Component title) {
		// The same height as a six-row chest: title strip, plans, inventory label, inventory and
		// hotbar.
		super(menu, inventory, title, 176, 114 + HomeBuilderMenu.ROWS * SLOT);
		// The inventory label sits just above the player's inventory rows.
		inventoryLabelY = imageHeight - 94;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(g, mouseX, mouseY, partialTick);
		int x = leftPos, y = topPos;
		g.fill(x, y, x + imageWidth, y + imageHeight, PANEL);
		// The plans: six rows of nine wells.
		for (int row = 0; row < HomeBuilderMenu.ROWS; row++)
			for (int col = 0; col < 9; col++)
				well(g, x + GRID_X + col * SLOT, y + GRID_Y + row * SLOT);
		// The player's inventory starts 13 px below the plans; the hotbar 4 px below that.
		int inventoryY = y + HEADER + HomeBuilderMenu.ROWS * SLOT + 14;
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				well(g, x + GRID_X + col * SLOT, inventoryY + row * SLOT);
		for (int col = 0; col < 9; col++)
			well(g, x + GRID_X + col * SLOT, inventoryY + 3 * SLOT + 4);
	}

	/**
	 * A sunken 16 px well with a one-pixel frame: dark top and left, light right and bottom, as in
	 * the chest texture.
	 */
	private static void well(GuiGraphicsExtractor g, int x, int y) {
		g.fill(x - 1, y - 1, x + 17, y + 17, SHADOW);
		g.fill(x, y, x + 17, y + 17, HIGHLIGHT);
		g.fill(x, y, x + 16, y + 16, WELL);
	}
}
