package com.fensavo.homesweathome.menu;

import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModMenus;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Picks the starter world for a home plot that has none yet, opened from an open placed backpack.
 * The selection, the house style, the player's coins and an error flag are synced as data slots;
 * choices arrive as menu buttons. Confirming pays the price, records the choice and takes the player
 * into the plot.
 */
public final class StarterWorldMenu extends AbstractContainerMenu {

    /**
     * Button ids below StarterWorld.ALL.size() are read as worlds first, so the world list must
     * stay at three entries or fewer, or this id would select a world.
     */
    public static final int CONFIRM = 3;
    public static final int DESIGN_ASSIGNED = 4;   // clears the house style; styles start at DESIGN_FIRST
    public static final int DESIGN_FIRST = 5;
    /** Extra cost for choosing a house style. */
    public static final int DESIGN_SURCHARGE = 250;

    /** Extra cost for the Grand Medieval Manor style. */
    public static final int GRAND_DESIGN_SURCHARGE = 2400;

    /**
     * Null on the client, where no placed backpack is known.
     */
    private final BackpackBlockEntity bag;
    private final Inventory inventory;
    /** The plot this menu was opened to claim — re-checked on every choice, never trusted from the
     * screen. */
    private final int plotId;
    private final DataSlot selected = DataSlot.standalone();
    private final DataSlot design = DataSlot.standalone();
    private final DataSlot coinsLow = DataSlot.standalone(); // the purse split in two: the slots are 16-bit
    private final DataSlot coinsHigh = DataSlot.standalone();
    private final DataSlot error = DataSlot.standalone();

    /** Client side, from the buffer the server opened with. */
    public StarterWorldMenu(int id, Inventory inventory) {
        this(id, inventory, null);
    }

    private StarterWorldMenu(int id, Inventory inventory, BackpackBlockEntity bag) {
        super(ModMenus.STARTER_WORLD, id);
        this.bag = bag;
        this.inventory = inventory;
        // -1 on the client, which never claims a plot.
        this.plotId = bag == null ? BackpackBlockEntity.UNASSIGNED : bag.homeId();
        // -1 means no world selected and no style chosen.
        this.selected.set(-1);
        this.design.set(-1);
        // Data slots sync by the order they are added, so both sides must add them in this same
        // order.
        addDataSlot(selected);
        addDataSlot(design);
        addDataSlot(coinsLow);
        addDataSlot(coinsHigh);
        addDataSlot(error);
        updatePurse();
    }

    public static void open(ServerPlayer player, BackpackBlockEntity bag) {
        player.openMenu(new SimpleMenuProvider(
                (id, inv, who) -> new StarterWorldMenu(id, inv, bag),
                Component.translatable("gui.homesweathome.starter")));
    }

    public int selected() {
        return selected.get();
    }

    public int design() {
        return design.get();
    }

    /** 0 when no style is chosen (negative index); otherwise the surcharge for {@link HomeStyle#ALL} at that index. */
    public static int designSurcharge(int index) {
        if (index < 0) return 0;
        return HomeStyle.ALL.get(index) == HomeStyle.GRAND_MEDIEVAL_MANOR ? GRAND_DESIGN_SURCHARGE : DESIGN_SURCHARGE;
    }

    /** What the commit button will charge for the current selection. Zero when nothing is selected. */
    public int totalCost() {
        if (selected() < 0 || selected() >= StarterWorld.ALL.size()) return 0;
        StarterWorld world = StarterWorld.ALL.get(selected());
        // The style surcharge applies only to HOME, for example the world's cost plus 250, or plus
        // 2400 for the Grand Medieval Manor.
        return world.cost() + (world == StarterWorld.HOME ? designSurcharge(design()) : 0);
    }

    public int coins() {
        // Masking the low half undoes sign extension of the 16-bit value; the high half keeps 15
        // bits, so the result stays non-negative. For example, 70000 syncs as 4464 and 1.
        return (coinsLow.get() & 0xFFFF) | ((coinsHigh.get() & 0x7FFF) << 16);
    }

    /** Set when the last commit's price was higher than the purse. */
    public boolean insufficientCoins() {
        return error.get() == 1;
    }

    private void updatePurse() {
        if (bag == null) return; // no purse to read on the client
        int count = Coins.count(inventory.player);
        coinsLow.set(count & 0xFFFF);
        coinsHigh.set(count >>> 16);
    }

    @Override
    public void broadcastChanges() {
        // Re-read before every sync, so coins gained or spent elsewhere show on the screen.
        updatePurse();
        super.broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    @Override
    public void clicked(int slot, int button, ContainerInput input, Player player) {
        // Choices arrive as button presses through clickMenuButton; slot clicks are ignored.
    }

    @Override
    public boolean stillValid(Player player) {
        if (bag == null) return player.level().isClientSide(); // a throwaway menu usable only in the client
        // Valid only while the same block entity still stands at its position for the same plot,
        // the player is within 8 blocks (64 is 8 squared) and OPENNESS is 3.
        return player.isAlive()
                && !bag.isRemoved()
                && player.level() == bag.getLevel()
                && player.level().getBlockEntity(bag.getBlockPos()) == bag
                && bag.homeId() == plotId
                && player.distanceToSqr(Vec3.atCenterOf(bag.getBlockPos())) <= 64.0
                && bag.getBlockState().getValue(BackpackBlock.OPENNESS) == 3;
    }

    /**
     * Button ids: below {@code StarterWorld.ALL.size()} select a world; {@link #DESIGN_ASSIGNED}
     * clears the house style and {@link #DESIGN_FIRST} onward select one (only when HOME is selected);
     * {@link #CONFIRM} pays and claims. Anything else is ignored.
     */
    @Override
    public boolean clickMenuButton(Player player, int button) {
        // Acts only on the server, and only for the menu the player has open now.
        if (!(player instanceof ServerPlayer server) || server.containerMenu != this || !stillValid(player)) return false;
        ServerLevel level = PocketTravel.pocketLevel(server.level());
        // On the server a null bag already failed stillValid, so bag is set here.
        if (level == null || !bag.hasHome()) return false;

        HomeCells cells = HomeCells.get(level);
        // Checked on every button, so a plot that got its starter while the menu was open closes
        // the menu.
        if (!cells.needsStarter(plotId)) {
            // The plot already has its starter world.
            server.closeContainer();
            return false;
        }

        // A new world clears any earlier shortfall flag.
        if (button >= 0 && button < StarterWorld.ALL.size()) {
            selected.set(button);
            error.set(0);
            broadcastChanges();
            return true;
        }

        // A house style only applies when the HOME world is selected.
        if (button >= DESIGN_ASSIGNED && button < DESIGN_FIRST + HomeStyle.ALL.size()) {
            if (selected() != StarterWorld.HOME.ordinal()) return false; // the style is house's dressing, not everyone's
            design.set(button - DESIGN_FIRST);
            error.set(0);
            broadcastChanges();
            return true;
        }

        // Confirm needs a valid world selected.
        if (button != CONFIRM || selected() < 0 || selected() >= StarterWorld.ALL.size()) return false;
        StarterWorld choice = StarterWorld.ALL.get(selected());

        // Payment comes before anything is recorded; on a shortfall the plot stays unclaimed and
        // the menu stays open.
        if (!Coins.take(server, totalCost())) {
            error.set(1); // flag the shortfall for the screen
            broadcastChanges();
            return false;
        }
        cells.selectStarter(plotId, choice);
        // A style picked before switching away from HOME stays in its slot, but it is charged and
        // applied only for HOME.
        if (choice == StarterWorld.HOME && design() >= 0) {
            cells.setStyle(plotId, HomeStyle.ALL.get(design()));
        }
        // The menu is closed before the player is moved into the plot.
        server.closeContainer();
        // The result of entering the plot becomes the button's result.
        return PocketTravel.enterPlot(server, server.level(), plotId);
    }
}
