/*
 * Shows the starter-world purchase menu, with three option rows, a home design picker and a buy
 * button, all drawn by hand over a dark panel. Each click goes to the server as a numbered
 * inventory button: the option index, a design index offset by DESIGN_FIRST, or CONFIRM.
 * updatePurchase reads the menu's synced selection, design, coins and cost each tick to set the
 * button states and text. extractBackground paints the rows, previews and labels with a time-based
 * hover fade and a tick-based entrance slide.
 */
package com.fensavo.homesweathome.client.screen;

import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.menu.StarterWorldMenu;
import com.fensavo.homesweathome.pocket.StarterWorld;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class StarterWorldScreen extends AbstractContainerScreen<StarterWorldMenu> {
	private static final int GOLD = 0xFFE7BD70;
	private static final int INK = 0xFF14131C;
	private static final int MUTED = 0xFFB9B4C3;
	private final Button[] choices = new Button[3];
	/**
	 * Per-row hover level from 0 to 1, eased toward the focus state each frame.
	 */
	private final float[] hover = new float[3];
	private Button purchase;
	private Button previousDesign;
	private Button nextDesign;
	/**
	 * The nanosecond time of the previous frame, so the hover fade runs at the same speed whatever
	 * the frame rate.
	 */
	private long lastFrame = System.nanoTime();
	/**
	 * Ticks since the screen opened; drives the staggered row entrance.
	 */
	private int age;

	public StarterWorldScreen(StarterWorldMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, 340, 238);
	}

	@Override
	protected void init() {
		super.init();
		for (int i = 0; i < choices.length; i++) {
			int index = i;
			// StarterWorld.ALL needs at least three entries, one per row.
			StarterWorld option = StarterWorld.ALL.get(i);
			Component narration = Component.translatable(option.titleKey()).append(". ")
					.append(Component.translatable("gui.homesweathome.starter_price",
							option.cost())).append(". ")
					.append(Component.translatable(option.descriptionKey()));
			// These buttons handle clicks, focus and narration but are added without rendering;
			// extractBackground paints each row at the same bounds.
			choices[i] = addWidget(Button.builder(narration, b -> send(index))
					.bounds(leftPos + 10, topPos + 40 + i * 36, 320, 34).build());
		}
		addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
				.bounds(leftPos + 10, topPos + 208, 82, 20).build());
		previousDesign = addRenderableWidget(Button.builder(Component.literal("<"),
				b -> cycleDesign(-1)).bounds(leftPos + 12, topPos + 153, 22, 20).build());
		nextDesign = addRenderableWidget(Button.builder(Component.literal(">"),
				b -> cycleDesign(1)).bounds(leftPos + 306, topPos + 153, 22, 20).build());
		purchase = addRenderableWidget(Button.builder(
						Component.translatable("gui.homesweathome.starter_select"),
						b -> send(StarterWorldMenu.CONFIRM))
				.bounds(leftPos + 98, topPos + 208, 232, 20).build());
		// Must come after the design and purchase buttons exist, because it writes to them.
		updatePurchase();
	}

	private void send(int button) {
		// The screen never changes the selection itself; it only shows what the server syncs back
		// to the menu.
		if (minecraft.gameMode != null)
			minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button);
	}

	private void cycleDesign(int direction) {
		// Treats -1 (the assigned design) and each HomeStyle index as one ring. With four styles,
		// design -1 and direction -1 gives floorMod(-1, 5) - 1 = 3, and design 3 with direction 1
		// wraps to -1, which sends DESIGN_FIRST - 1.
		int index = Math.floorMod(menu.design() + 1 + direction, HomeStyle.ALL.size() + 1) - 1;
		send(StarterWorldMenu.DESIGN_FIRST + index);
	}

	@Override
	protected void containerTick() {
		age++;
		// Refreshing every tick picks up selection, design and coin changes synced from the
		// server.
		updatePurchase();
	}

	private void updatePurchase() {
		int selected = menu.selected();
		boolean homeSelected = selected == StarterWorld.HOME.ordinal();
		previousDesign.active = nextDesign.active = homeSelected;
		Component designName = menu.design() < 0 ? Component.translatable("gui.homesweathome.design_assigned")
				: Component.translatable(HomeStyle.ALL.get(menu.design()).translationKey());
		previousDesign.setMessage(Component.literal("<"));
		previousDesign.setTooltip(Tooltip.create(
				Component.translatable("gui.homesweathome.design_previous").append(": ").append(designName)));
		nextDesign.setTooltip(Tooltip.create(
				Component.translatable("gui.homesweathome.design_next").append(": ").append(designName)));
		// With 40 coins against a total of 55, the button is disabled and the shortfall text shows
		// 15. With 60 coins, the buy text shows 55.
		purchase.active = selected >= 0 && selected < StarterWorld.ALL.size()
				&& menu.coins() >= menu.totalCost();
		purchase.setMessage(selected < 0 ? Component.translatable("gui.homesweathome.starter_select")
				: Component.translatable(purchase.active ? "gui.homesweathome.starter_buy"
						: "gui.homesweathome.starter_short",
						purchase.active ? menu.totalCost() : menu.totalCost() - menu.coins()));
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Labels are drawn in extractBackground.
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(g, mouseX, mouseY, partialTick);
		int x = leftPos, y = topPos;
		g.fill(x, y, x + imageWidth, y + imageHeight, INK);
		g.fill(x, y, x + imageWidth, y + 2, GOLD);
		g.text(font, title, x + 12, y + 11, 0xFFF7F1E6, false);
		Component balance = Component.translatable("gui.homesweathome.starter_balance", menu.coins());
		g.text(font, balance, x + 328 - font.width(balance), y + 11, GOLD, false);
		g.text(font, Component.translatable("gui.homesweathome.starter_subtitle"), x + 12, y + 27, MUTED, false);
		long now = System.nanoTime();
		// The share of the remaining hover gap closed this frame, at 12 per second of elapsed time
		// and capped at 1. At 60 frames per second it is 0.2, so a change is about 96% done after
		// a quarter second.
		float step = Math.min(1, (now - lastFrame) / 1e9F * 12);
		lastFrame = now;
		for (int i = 0; i < choices.length; i++) {
			boolean focused = choices[i].isFocused() || choices[i].isMouseOver(mouseX, mouseY);
			hover[i] += ((focused ? 1 : 0) - hover[i]) * step;
			boolean selected = menu.selected() == i;
			// Each row starts one tick after the one above and sits (1 - entrance) * 5 pixels
			// below its button's bounds until it has eased in.
			float entrance = BackpackBlockEntity.ease((age + partialTick - i) / 6);
			int rowY = y + 40 + i * 36 + Math.round((1 - entrance) * 5);
			g.fill(x + 10, rowY, x + 330, rowY + 34, selected ? 0xFF393022 : 0xFF24222E);
			if (selected || hover[i] > 0.01F) {
				// The outline reuses GOLD's colour with full alpha when selected, or up to 160
				// from hover alone.
				int alpha = selected ? 255 : Math.round(hover[i] * 160);
				g.outline(x + 10, rowY, 320, 34, alpha << 24 | 0xE7BD70);
			}
			preview(g, i, x + 18, rowY + 5 - Math.round(hover[i] * 2));
			StarterWorld option = StarterWorld.ALL.get(i);
			g.text(font, Component.translatable(option.titleKey()), x + 65, rowY + 5, 0xFFF7F1E6, false);
			Component price = Component.translatable("gui.homesweathome.starter_price", option.cost());
			g.text(font, price, x + 322 - font.width(price), rowY + 5, GOLD, false);
			g.textWithWordWrap(font, Component.translatable(option.descriptionKey()), x + 65, rowY + 16, 255, MUTED,
					false);
		}
		boolean home = menu.selected() == StarterWorld.HOME.ordinal();
		Component designLabel = !home ? Component.translatable("gui.homesweathome.design_choose_home")
				: menu.design() < 0 ? Component.translatable("gui.homesweathome.design_assigned")
				: Component.translatable(HomeStyle.ALL.get(menu.design()).translationKey());
		g.text(font, designLabel, x + (imageWidth - font.width(designLabel)) / 2, y + 155,
				home ? 0xFFF7F1E6 : MUTED, false);
		// The surcharge shown is 0 unless the home option is selected.
		Component surcharge = Component.translatable("gui.homesweathome.design_extra",
				home ? StarterWorldMenu.designSurcharge(menu.design()) : 0);
		g.text(font, surcharge, x + (imageWidth - font.width(surcharge)) / 2, y + 175, GOLD, false);
		Component detail = Component.translatable(menu.insufficientCoins()
				? "gui.homesweathome.starter_no_coins" : "gui.homesweathome.starter_note");
		g.textWithWordWrap(font, detail, x + 12, y + 186, 316,
				menu.insufficientCoins() ? 0xFFF0A58A : MUTED, false);
	}

	/**
	 * Paints a small picture from filled rectangles: one for option 0, one for option 1, and a
	 * third for any other index.
	 */
	private static void preview(GuiGraphicsExtractor g, int option, int x, int y) {
		if (option == 0) {
			g.fill(x + 2, y + 19, x + 38, y + 25, 0xFF74502E);
			g.fill(x + 6, y + 25, x + 30, y + 28, 0xFF503B2C);
			g.fill(x + 2, y + 17, x + 38, y + 20, 0xFF75A55D);
			g.fill(x + 23, y + 7, x + 27, y + 18, 0xFF9A734B);
			g.fill(x + 15, y + 3, x + 35, y + 10, 0xFF53834A);
			g.fill(x + 19, y, x + 31, y + 5, 0xFF79A661);
		} else if (option == 1) {
			g.fill(x, y + 14, x + 40, y + 24, 0xFF636976);
			g.fill(x, y + 10, x + 40, y + 18, 0xFFA1A6AF);
			for (int row = 0; row < 2; row++)
				for (int col = 0; col < 4; col++)
					g.fill(x + col * 10 + 1, y + 11 + row * 4, x + col * 10 + 9, y + 12 + row * 4, 0xFFB7BBC2);
		} else {
			g.fill(x + 3, y + 23, x + 39, y + 28, 0xFF6B7854);
			g.fill(x + 8, y + 10, x + 34, y + 25, 0xFFD9C9A5);
			for (int row = 0; row < 6; row++) {
				g.fill(x + 5 + row * 2, y + 11 - row * 2, x + 37 - row * 2, y + 13 - row * 2, 0xFF725041);
			}
			g.fill(x + 19, y + 17, x + 24, y + 25, 0xFF765135);
			g.fill(x + 11, y + 15, x + 16, y + 20, 0xFF9FC4CC);
			g.fill(x + 27, y + 15, x + 31, y + 20, 0xFF9FC4CC);
		}
	}
}
