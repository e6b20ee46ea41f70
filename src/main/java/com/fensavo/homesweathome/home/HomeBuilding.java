/*
 * Builds and runs a 54-slot shop tray where a player in their pocket home buys cellar rooms, room
 * upgrades, furnished storeys, skies, residents, upkeep, pack insurance, keys, a lost-home deed
 * and a remodel design. describe clears the tray and draws one icon per offer, using the plot
 * under the player, the plot ledger kept in the pocket level and the player's coin count. choose
 * maps a clicked slot to one purchase method and then calls describe again so the tray shows the
 * outcome. Each purchase method rechecks location and prerequisites, takes coins before changing
 * the world, and records the purchase in the ledger under the plot's id. Homes that did not start
 * from the standard starter world get only the non-building slots.
 */
package com.fensavo.homesweathome.home;

import com.fensavo.homesweathome.bag.PackInsurance;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.reg.ModSounds;
import com.fensavo.homesweathome.resident.Resident;
import com.fensavo.homesweathome.resident.ResidentVoices;
import com.fensavo.homesweathome.resident.Residents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

import org.jetbrains.annotations.Nullable;

/**
 * <p>The home assistant's commission board. Every room, every upgrade, every
 * furnished storey and every sky is a button here.</p>
 */
public final class HomeBuilding {

    /** One full tray — six rows of nine. */
    public static final int TRAY_SIZE = 54;

    /** The first upgrade slot, at the start of the third row. */
    public static final int UPGRADE_SLOT = 18;

    /** The first furnished-storey slot, after the upgrades. */
    public static final int ADDITION_SLOT = 22;

    /** The first sky slot, on the row below the additions. */
    public static final int SKY_SLOT = 27;

    /** The first resident slot, on the row below the skies. */
    public static final int RESIDENT_SLOT = 36;

    /** Paying the home's upkeep. */
    public static final int UPKEEP_SLOT = 41;

    /** Insuring the pack. */
    public static final int INSURANCE_SLOT = 42;

    /** A marker showing how far along the cellar is. */
    public static final int PROGRESS_SLOT = 44;

    /** Cutting a key to this home. */
    public static final int KEY_SLOT = 47;

    /** Buying back the last lost home. */
    public static final int DEED_SLOT = 49;

    /** The Grand Medieval Manor design. */
    public static final int DESIGN_SLOT = 52;

    /**
     * Coins charged by buyDeed for a new backpack tuned to the player's last lost home. It is
     * charged at full price, with no room discount.
     */
    public static final int DEED_COST = 250;

    /**
     * Coins charged by cutKey for one key stamped with the current plot's id. No discount applies.
     */
    public static final int KEY_COST = 40;

    /**
     * Flat price of the manor remodel in buyGrandManorDesign. priceFor is not applied, so rooms
     * already built do not lower it.
     */
    public static final int GRAND_MANOR_COST = 2400;

    /** Each room already built knocks this much percent off the next one. */
    private static final int SAVING_PER_ROOM = 2;

    /** The most percent any price can be cut by. */
    private static final int MOST_YOU_CAN_SAVE = 30;

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private HomeBuilding() {}

    /**
     * The price of the next room, for a player who has {@code roomsBuilt} already.
     */
    public static int priceFor(int baseCost, int roomsBuilt) {
        // The cut grows by SAVING_PER_ROOM points per built room and stops at MOST_YOU_CAN_SAVE.
        // Five rooms give min(10, 30) = 10 percent; twenty rooms give min(40, 30) = 30 percent.
        int off = Math.min(roomsBuilt * SAVING_PER_ROOM, MOST_YOU_CAN_SAVE);
        // Integer division rounds down, so a base of 125 with 10 percent off gives 125 * 90 / 100
        // = 112. The floor of 1 keeps cheap entries from becoming free: a base of 1 with 10
        // percent off computes 90 / 100 = 0 and is raised to 1.
        return Math.max(1, baseCost * (100 - off) / 100);
    }

    /**
     * Fill the tray with everything on offer, tooltips and locks included.
     * Rooms that need another first stay on the board, greyed out and
     * explained.
     */
    public static void describe(Container tray, ServerPlayer player) {
        // Every slot is emptied first because the loops below write only the slots that have an
        // offer. Without this, a redraw after a purchase could leave stale icons from the previous
        // drawing.
        for (int i = 0; i < TRAY_SIZE; i++) tray.setItem(i, ItemStack.EMPTY);

        // plot is null whenever the player is outside the pocket dimension or not standing on a
        // cell, but cells can still be found from elsewhere. The icon methods treat the player as
        // at home only when both are present.
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        // The coin count is read once and shared by every icon, so all affordability colours on
        // one drawing agree.
        int coins = Coins.count(player);
        // Computed once and passed to the room and upgrade icons so both use the same discount. It
        // is reused below to decide whether the cellar is finished.
        int built = roomsBuilt(cells, plot);

        // Rooms fill slots from 0 in CellarLayout.ALL order, so a room's slot equals its list
        // index, which choose relies on to turn a click back into a room.
        for (int i = 0; i < CellarLayout.ALL.size(); i++) {
            CellarLayout.Room room = CellarLayout.ALL.get(i);
            tray.setItem(i, roomIcon(room, cells, plot, coins, built));
        }
        // Upgrades, storeys, skies and residents each start at their own base slot. Each entry's
        // slot is the base plus its list index, and choose subtracts the same base to recover the
        // entry.
        for (int i = 0; i < CellarLayout.UPGRADES.size(); i++) {
            CellarLayout.Upgrade upgrade = CellarLayout.UPGRADES.get(i);
            tray.setItem(UPGRADE_SLOT + i, upgradeIcon(upgrade, cells, plot, coins, built));
        }
        for (int i = 0; i < HomeFurnishings.ALL.size(); i++) {
            HomeFurnishings.Addition add = HomeFurnishings.ALL.get(i);
            tray.setItem(ADDITION_SLOT + i, additionIcon(add, cells, plot, coins));
        }

        // With no plot or ledger there is no current sky. The null then makes equals below return
        // false, so no sky icon is drawn as current.
        String currentSky =
            plot == null || cells == null ? null : cells.skyFor(plot.id());
        // The cellar counts as finished only when every room in CellarLayout.ALL is recorded for
        // this plot. This is what unlocks earned skies in skyIcon.
        boolean cellarDone = built == CellarLayout.ALL.size();
        for (int i = 0; i < Sky.ALL.size(); i++) {
            Sky sky = Sky.ALL.get(i);
            tray.setItem(SKY_SLOT + i,
                skyIcon(sky, sky.id().equals(currentSky), plot != null, coins, cellarDone));
        }
        for (int i = 0; i < Resident.ALL.size(); i++) {
            tray.setItem(RESIDENT_SLOT + i,
                residentIcon(Resident.ALL.get(i), cells, plot, coins));
        }
        tray.setItem(UPKEEP_SLOT, upkeepIcon(cells, plot, coins));
        tray.setItem(INSURANCE_SLOT, insuranceIcon(player, coins));
        tray.setItem(PROGRESS_SLOT, progressIcon(built));
        tray.setItem(KEY_SLOT, keyIcon(plot, coins));
        tray.setItem(DEED_SLOT, deedIcon(player, coins));
        tray.setItem(DESIGN_SLOT, grandManorIcon(cells, plot, coins));

        // A home that started from a pre-built world is offered none of the
        // building slots; they are cleared.
        if (plot != null && cells != null
                && cells.starterFor(plot.id()) != StarterWorld.HOME) {
            // The building icons were already drawn above, and this pass blanks them afterwards.
            // The check runs only when at home, so a player away from any plot still sees the
            // building offers, each with a go-home hint.
            for (int i = 0; i < TRAY_SIZE; i++) {
                if (onlyForStarterHome(i)) tray.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Whether a slot sells building work that only the standard starter home
     * can take.
     *
     * @return {@code true} if {@code slot} is one of those slots
     */
    private static boolean onlyForStarterHome(int slot) {
        // Slots below SKY_SLOT cover rooms, upgrades and storeys, and 36 to 40 are residents; the
        // progress marker and the manor design are also included. Skies, upkeep, insurance, the
        // key and the deed fall outside every test, so they stay available to every home. For
        // example, slot 38 returns true and slot 41 returns false.
        return slot < SKY_SLOT
            || (slot >= RESIDENT_SLOT && slot < UPKEEP_SLOT)
            || slot == PROGRESS_SLOT
            || slot == DESIGN_SLOT;
    }

    // =====================================================================
    // Choosing
    // =====================================================================

    /**
     * Act on the clicked slot, charging for it, then redraw the tray.
     */
    public static void choose(ServerPlayer player, int slot, Container tray) {
        // A home that started from a pre-built world refuses every building
        // slot before anything below is even considered.
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        // The guard uses the same slot test as describe, so a click on a slot that describe
        // blanked is refused with a message. That path returns before the redraw at the end of
        // this method.
        if (plot != null && cells != null
                && cells.starterFor(plot.id()) != StarterWorld.HOME
                && onlyForStarterHome(slot)) {
            say(player, "message.homesweathome.prebuilt_only",
                ChatFormatting.RED);
            return;
        }
        // Branches are tried top to bottom and the first match wins. The fixed slots are checked
        // first, then the sky block, and only then the room range starting at 0.
        if (slot == DEED_SLOT) buyDeed(player);
        else if (slot == KEY_SLOT) cutKey(player);
        else if (slot == DESIGN_SLOT) buyGrandManorDesign(player);
        else if (slot >= SKY_SLOT && slot < SKY_SLOT + Sky.ALL.size()) {
            // Subtracting the block's first slot turns the click back into a list index, matching
            // how describe placed the icons. For example, slot 29 is Sky.ALL index 2.
            buySky(player, Sky.ALL.get(slot - SKY_SLOT));
        }
        else if (slot >= 0 && slot < CellarLayout.ALL.size()) {
            // Rooms start at slot 0, so the slot itself is the index into CellarLayout.ALL.
            commission(player, CellarLayout.ALL.get(slot));
        }
        else if (slot >= UPGRADE_SLOT
            && slot < UPGRADE_SLOT + CellarLayout.UPGRADES.size()) {
            fitUpgrade(player, CellarLayout.UPGRADES.get(slot - UPGRADE_SLOT));
        }
        else if (slot >= ADDITION_SLOT
            && slot < ADDITION_SLOT + HomeFurnishings.ALL.size()) {
            buildAddition(player, HomeFurnishings.ALL.get(slot - ADDITION_SLOT));
        }
        else if (slot >= RESIDENT_SLOT
            && slot < RESIDENT_SLOT + Resident.ALL.size()) {
            // Same base-slot subtraction as the other blocks: slot 37 hires Resident.ALL index 1.
            hire(player, Resident.ALL.get(slot - RESIDENT_SLOT));
        }
        else if (slot == UPKEEP_SLOT) payUpkeep(player);
        else if (slot == INSURANCE_SLOT) insureThePack(player);
        // An empty part of the tray does nothing.
        else return;

        // Redraw the tray so it shows the result, whether or not the
        // purchase went through.
        describe(tray, player);
    }

    /**
     * How many cellar rooms already stand; the discount grows with it.
     */
    private static int roomsBuilt(@Nullable HomeCells cells, @Nullable HomeCell plot) {
        // Away from home nothing counts, so the discount is zero and the icons show full base
        // prices.
        if (cells == null || plot == null) return 0;
        int built = 0;
        // Only CellarLayout.ALL entries are counted, although the same ledger also holds upgrades,
        // storeys, residents and upkeep. If three of the listed rooms are recorded, the result is
        // 3 no matter what else was bought.
        for (CellarLayout.Room room : CellarLayout.ALL) {
            if (cells.hasRoom(plot.id(), room.id())) built++;
        }
        return built;
    }

    /**
     * Commission one cellar room, once whatever it requires is built.
     *
     * <p>The price falls a little for every room already standing, but never
     * by more than {@code MOST_YOU_CAN_SAVE} percent.</p>
     */
    private static void commission(ServerPlayer player, CellarLayout.Room room) {
        // The plot and ledger are looked up again rather than taken from the tray drawing, so the
        // checks use the player's position at the moment of the click.
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        if (plot == null || cells == null) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        // A repeat purchase gets a grey message, with no refusal sound and no charge.
        if (cells.hasRoom(plot.id(), room.id())) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.already_built",
                Component.translatable(room.translationKey()))
                .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // Only the room named directly in requires is checked. roomIcon uses the same helper, so
        // the icon and the click name the same missing room.
        CellarLayout.Room gate = needsFirst(room, cells, plot);
        if (gate != null) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.needs_room",
                Component.translatable(gate.translationKey()))
                .withStyle(ChatFormatting.RED), true);
            refuse(player);
            return;
        }
        // Counted before this room is added, so the price reflects only earlier rooms. A fourth
        // room is priced with 3 rooms built, which is 6 percent off.
        int built = roomsBuilt(cells, plot);
        // Coins are taken before anything is carved or recorded. If payment fails, take has
        // already sent the message and played the refusal sound, and the world and ledger stay
        // unchanged.
        if (!take(player, priceFor(room.coinCost(), built))) return;

        // The room is carved first and recorded second. The ledger entry is what turns the icon to
        // built and blocks a second purchase.
        CellarBuilder.carveRoom(player.level(), plot.origin(), room);
        cells.addRoom(plot.id(), room.id());
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 1.0f, 0.8f);
        player.sendSystemMessage(Component.translatable(
            "message.homesweathome.room_built",
            Component.translatable(room.translationKey()))
            .withStyle(ChatFormatting.GREEN), true);

        // The last room carved completes the cellar.
        if (built + 1 == CellarLayout.ALL.size()) {
            // built was counted before this room, so built + 1 is the new total. With a cellar of
            // 8 rooms and 7 already built, the eighth triggers the finish; it can only happen once
            // because a built room cannot be bought again.
            cellarFinished(player, plot, cells);
        }
    }

    /**
     * The room that must stand before {@code room}, or {@code null} if
     * nothing is missing.
     */
    @Nullable
    private static CellarLayout.Room needsFirst(
        CellarLayout.Room room, HomeCells cells, HomeCell plot) {
        // A room with no requirement is never gated.
        if (room.requires() == null) return null;
        if (cells.hasRoom(plot.id(), room.requires())) return null;
        // Returns the required room's definition so callers can name it. Callers test the result
        // against null, so a null from byId lets the purchase proceed.
        return CellarLayout.byId(room.requires());
    }

    /**
     * The cellar is whole: hang the Sanctum sky, mark it as seen by the
     * player, and tell their client.
     */
    private static void cellarFinished(
        ServerPlayer player, HomeCell plot, HomeCells cells) {
        // The Sanctum is hung without taking coins. The steps match buySky: store it on the plot,
        // record it as seen by the player, then send it to their client.
        cells.setSky(plot.id(), Sky.SANCTUM.id());
        PlayerHomes.seeSky(player, Sky.SANCTUM.id());
        SkyChangedPayload.send(player, Sky.SANCTUM.id());
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 1.2f);
        // Unlike the per-purchase messages, this one is sent without the overlay flag, so it
        // appears in chat rather than on the action bar.
        player.sendSystemMessage(
            Component.translatable("message.homesweathome.cellar_finished")
                .withStyle(ChatFormatting.GOLD));
    }

    /**
     * Fit one upgrade, on the room it belongs to. Same rules as a room: at
     * the home, after what it rests on, and paid for.
     */
    private static void fitUpgrade(ServerPlayer player, CellarLayout.Upgrade upgrade) {
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        if (plot == null || cells == null) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        // Upgrades share the plot's ledger with rooms, keyed by the upgrade's own id, so hasRoom
        // answers for them too.
        if (cells.hasRoom(plot.id(), upgrade.id())) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.already_built",
                Component.translatable(upgrade.translationKey()))
                .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // An upgrade is fitted into a room, so the room comes first.
        if (!cells.hasRoom(plot.id(), upgrade.room())) {
            // If byId does not know the id, the message falls back to using the raw room id as the
            // translation key.
            CellarLayout.Room under = CellarLayout.byId(upgrade.room());
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.needs_room",
                Component.translatable(
                    under == null ? upgrade.room() : under.translationKey()))
                .withStyle(ChatFormatting.RED), true);
            refuse(player);
            return;
        }
        // Upgrades get the same cellar-room discount as rooms. Fitting one does not raise
        // roomsBuilt, because that method counts only CellarLayout.ALL.
        if (!take(player, priceFor(upgrade.coinCost(),
                roomsBuilt(cells, plot)))) return;

        // The blocks change first and the ledger second. No cellar-finished check follows, since
        // upgrades are not counted as rooms.
        CellarBuilder.fitUpgrade(player.level(), plot.origin(), upgrade);
        cells.addRoom(plot.id(), upgrade.id());
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.6f, 1.2f);
        player.sendSystemMessage(Component.translatable(
            "message.homesweathome.upgrade_fitted",
            Component.translatable(upgrade.translationKey()))
            .withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * Furnish one storey.
     */
    private static void buildAddition(
        ServerPlayer player, HomeFurnishings.Addition addition) {
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        if (plot == null || cells == null) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        if (cells.hasRoom(plot.id(), addition.id())) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.already_built",
                Component.translatable(addition.translationKey()))
                .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // Storeys have no prerequisite and no discount; they cost their listed coinCost.
        if (!take(player, addition.coinCost())) return;

        // Storeys are built by HomeBuilder rather than CellarBuilder, but their ids go into the
        // same plot ledger as rooms.
        HomeBuilder.furnish(player.level(), plot.origin(), addition);
        cells.addRoom(plot.id(), addition.id());
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.9f, 1.0f);
        player.sendSystemMessage(Component.translatable(
            "message.homesweathome.storey_furnished",
            Component.translatable(addition.translationKey()))
            .withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * Move a resident in, once the room it needs is built.
     */
    private static void hire(ServerPlayer player, Resident resident) {
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        if (plot == null || cells == null) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        // Residents are recorded in the ledger under their own id, so hiring one twice is caught
        // like a duplicate room.
        if (cells.hasRoom(plot.id(), resident.id())) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.already_hired",
                Component.translatable(resident.translationKey()))
                .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // The required id may name either a cellar room or a furnished storey, which is why the
        // message uses nameOf rather than CellarLayout.byId.
        if (!cells.hasRoom(plot.id(), resident.requires())) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.needs_room",
                nameOf(resident.requires()))
                .withStyle(ChatFormatting.RED), true);
            refuse(player);
            return;
        }
        if (!take(player, resident.coinCost())) return;

        // The resident is placed in the world before being recorded, and the greeting plays only
        // after both steps.
        Residents.moveIn(player.level(), plot.origin(), resident);
        cells.addRoom(plot.id(), resident.id());
        // They arrive happy.
        ResidentVoices.reply(player, resident, ModSounds.RESIDENT_HAPPY);
        player.sendSystemMessage(Component.translatable(
            "message.homesweathome.moved_in",
            Component.translatable(resident.translationKey()))
            .withStyle(ChatFormatting.GREEN), true);
    }

    /** The name of a room, whether it is a room or a furnished storey. */
    private static Component nameOf(String roomId) {
        // Cellar rooms are looked up first. Any id CellarLayout does not know is treated as a
        // storey id.
        CellarLayout.Room room = CellarLayout.byId(roomId);
        if (room != null) return Component.translatable(room.translationKey());
        return Component.translatable(HomeFurnishings.byId(roomId).translationKey());
    }

    /**
     * Pay the home's upkeep. It is a one-time payment, recorded on the plot.
     */
    private static void payUpkeep(ServerPlayer player) {
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        if (plot == null || cells == null) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        // Upkeep is stored under Upkeep.ID in the same ledger, so once paid it is never charged
        // again for this plot.
        if (cells.hasRoom(plot.id(), Upkeep.ID)) {
            say(player, "message.homesweathome.already_kept", ChatFormatting.GRAY);
            return;
        }
        if (!take(player, Upkeep.COST)) return;

        // Upkeep.keep acts on the plot's origin before the payment is recorded, in the same order
        // as the other purchases.
        Upkeep.keep(player.level(), plot.origin());
        cells.addRoom(plot.id(), Upkeep.ID);
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.6f, 1.4f);
        say(player, "message.homesweathome.upkeep_paid", ChatFormatting.GREEN);
    }

    /**
     * Insure the pack the player carries.
     */
    private static void insureThePack(ServerPlayer player) {
        // Coverage belongs to the player rather than a plot, so this needs no home check and works
        // anywhere.
        if (PackInsurance.isCovered(player)) {
            say(player, "message.homesweathome.already_insured", ChatFormatting.GRAY);
            return;
        }
        if (!take(player, PackInsurance.COST)) return;
        PackInsurance.cover(player);
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.7f, 1.6f);
        say(player, "message.homesweathome.insured", ChatFormatting.AQUA);
    }

    /** Take {@code price} coins all at once, or take nothing at all. */
    private static boolean take(ServerPlayer player, int price) {
        // Coins.take both checks and deducts. On refusal, the message shows the price alongside
        // the coins actually held, for example 90 against 60.
        if (Coins.take(player, price)) return true;
        player.sendSystemMessage(Component.translatable(
            "message.homesweathome.cannot_afford", price, Coins.count(player))
            .withStyle(ChatFormatting.RED), true);
        refuse(player);
        return false;
    }

    /**
     * Hang a new sky over this home.
     */
    private static void buySky(ServerPlayer player, Sky sky) {
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        if (plot == null || cells == null) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        // Picking the sky that is already hung does nothing: no charge, no message, no sound.
        if (cells.skyFor(plot.id()).equals(sky.id())) return;

        // Earned skies are only offered once the cellar is finished.
        if (sky.earned() && roomsBuilt(cells, plot) < CellarLayout.ALL.size()) {
            say(player, "message.homesweathome.sky_not_earned",
                ChatFormatting.RED);
            refuse(player);
            return;
        }
        // An earned sky that passes the cellar check is still charged its coinCost here.
        if (!take(player, sky.coinCost())) return;

        // The sky is stored on the plot, recorded as seen by the player, and sent to the player's
        // client. This is the same sequence cellarFinished uses for the Sanctum.
        cells.setSky(plot.id(), sky.id());
        PlayerHomes.seeSky(player, sky.id());
        SkyChangedPayload.send(player, sky.id());
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8f, 1.0f);
        player.sendSystemMessage(Component.translatable(
            "message.homesweathome.sky_changed",
            Component.translatable(sky.translationKey()))
            .withStyle(ChatFormatting.AQUA), true);
    }

    /**
     * Remodel this home in the Grand Medieval Manor design.
     */
    private static void buyGrandManorDesign(ServerPlayer player) {
        HomeCell plot = plotUnder(player);
        HomeCells cells = cellsFor(player);
        // The pattern variable level is needed because HomeBuilder.remodel takes a ServerLevel.
        // Any failure here gets the same go-home refusal.
        if (plot == null || cells == null || !(player.level() instanceof ServerLevel level)) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        HomeStyle style = HomeStyle.GRAND_MEDIEVAL_MANOR;
        // Styles are compared by id, so a home already in this design gets a grey message and is
        // not charged.
        if (cells.styleFor(plot.id()).id().equals(style.id())) {
            say(player, "message.homesweathome.design_already_fitted", ChatFormatting.GRAY);
            return;
        }
        // The flat price is paid before the remodel happens and before the style is recorded.
        if (!take(player, GRAND_MANOR_COST)) return;
        HomeBuilder.remodel(level, plot.origin(), style);
        cells.setStyle(plot.id(), style);
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 0.7f, 1.15f);
        player.sendSystemMessage(Component.translatable(
            "message.homesweathome.design_fitted",
            Component.translatable(style.translationKey()))
            .withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * Cut a key to the home the player is standing in.
     */
    private static void cutKey(ServerPlayer player) {
        // A key needs only the plot underfoot, not the ledger, because all it carries is the plot
        // id.
        HomeCell plot = plotUnder(player);
        if (plot == null) {
            say(player, "message.homesweathome.only_at_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        // This is the same refusal take produces, written out here with KEY_COST.
        if (!Coins.take(player, KEY_COST)) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.cannot_afford", KEY_COST, Coins.count(player))
                .withStyle(ChatFormatting.RED), true);
            refuse(player);
            return;
        }

        ItemStack key = new ItemStack(ModItems.HOME_KEY);
        // The HOME_ID component holds the plot's id, and that value is what ties the key to this
        // home.
        key.set(ModComponents.HOME_ID, plot.id());
        // If the inventory cannot hold the key, it is dropped at the player so the paid item still
        // reaches the world.
        if (!player.getInventory().add(key)) player.drop(key, false);
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 0.7f, 1.6f);
        say(player, "message.homesweathome.key_cut", ChatFormatting.GREEN);
    }

    /**
     * Buy back the last home you lost, as a new backpack tuned to it.
     */
    private static void buyDeed(ServerPlayer player) {
        // null means no lost home is recorded. The deed needs no plot, so it can be bought from
        // anywhere.
        Integer plotId = PlayerHomes.lastHome(player);
        if (plotId == null) {
            say(player, "message.homesweathome.no_lost_home", ChatFormatting.RED);
            refuse(player);
            return;
        }
        // Nothing to sell if a pack for that home is already carried.
        if (carriesPackFor(player, plotId)) {
            say(player, "message.homesweathome.already_have_home", ChatFormatting.GRAY);
            return;
        }
        // The price is taken only after both checks pass, so a player already holding a matching
        // pack is never charged.
        if (!Coins.take(player, DEED_COST)) {
            player.sendSystemMessage(Component.translatable(
                "message.homesweathome.cannot_afford", DEED_COST, Coins.count(player))
                .withStyle(ChatFormatting.RED), true);
            refuse(player);
            return;
        }

        ItemStack pack = new ItemStack(ModItems.BACKPACK);
        // The new backpack is stamped with the lost plot's id. carriesPackFor reads this same
        // component, so a second purchase is declined while the pack is carried.
        pack.set(ModComponents.HOME_ID, plotId);
        if (!player.getInventory().add(pack)) player.drop(pack, false);
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.6f, 1.4f);
        say(player, "message.homesweathome.home_recovered", ChatFormatting.GREEN);
    }

    /**
     * Is one of this player's packs tuned to the home they have asked
     * for?
     */
    private static boolean carriesPackFor(ServerPlayer player, int plotId) {
        // Every slot of the player's inventory container is scanned; packs stored in other
        // containers are not seen.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Integer.valueOf(plotId).equals(...) is false when a stack has no HOME_ID, so untuned
            // packs never match.
            if (stack.is(ModItems.BACKPACK)
                && Integer.valueOf(plotId).equals(stack.get(ModComponents.HOME_ID))) {
                return true;
            }
        }
        return false;
    }

    // =====================================================================
    // Icons
    // =====================================================================

    private static ItemStack roomIcon(
        CellarLayout.Room room, @Nullable HomeCells cells,
        @Nullable HomeCell plot, int coins, int built) {

        // For icons, being at home means having both a plot underfoot and a ledger. Anything else
        // gets the go-home hint.
        boolean atHome = plot != null && cells != null;
        boolean done = atHome && cells.hasRoom(plot.id(), room.id());
        // The gate is looked up only when it can matter. Away from home it stays null, so the name
        // colour then depends only on affordability.
        CellarLayout.Room gate = atHome && !done ? needsFirst(room, cells, plot) : null;
        // The discounted price is shown. priceLines adds a saving line when it falls below the
        // base.
        int price = priceFor(room.coinCost(), built);
        boolean afford = coins >= price;

        ItemStack stack = new ItemStack(iconItem(room.icon()));
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable(room.translationKey())
                .withStyle(nameColour(done, gate == null, afford)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable(room.descriptionKey()).withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());

        // A built room shows no price at all, only the built line.
        if (done) {
            lore.add(Component.translatable("gui.homesweathome.built").withStyle(ChatFormatting.GREEN));
        } else {
            priceLines(lore, room.coinCost(), price, afford);
            if (gate != null) {
                // A locked room says what opens it.
                lore.add(Component.translatable("gui.homesweathome.needs",
                    Component.translatable(gate.translationKey()))
                    .withStyle(ChatFormatting.RED));
            } else {
                lore.add(Component.translatable(atHome
                    ? "gui.homesweathome.click_to_build"
                    : "gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
            }
        }

        stack.set(DataComponents.LORE, new ItemLore(lore));
        // The glint marks finished entries so they stand out from offers still for sale.
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    private static ItemStack upgradeIcon(
        CellarLayout.Upgrade upgrade, @Nullable HomeCells cells,
        @Nullable HomeCell plot, int coins, int built) {

        boolean atHome = plot != null && cells != null;
        boolean done = atHome && cells.hasRoom(plot.id(), upgrade.id());
        // roomUp sets both the name colour and whether the needs line appears.
        boolean roomUp = atHome && cells.hasRoom(plot.id(), upgrade.room());
        // Looked up even away from home; a null here only suppresses the needs line.
        CellarLayout.Room under = CellarLayout.byId(upgrade.room());
        int price = priceFor(upgrade.coinCost(), built);
        boolean afford = coins >= price;

        ItemStack stack = new ItemStack(iconItem(upgrade.icon()));
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable(upgrade.translationKey())
                .withStyle(nameColour(done, roomUp, afford)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable(upgrade.descriptionKey()).withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());

        if (done) {
            lore.add(Component.translatable("gui.homesweathome.fitted").withStyle(ChatFormatting.GREEN));
        } else {
            priceLines(lore, upgrade.coinCost(), price, afford);
            // Away from home this falls through to the go-home hint, even though the room's state
            // is unknown.
            if (atHome && !roomUp && under != null) {
                // An upgrade with no room to stand in says which room it needs.
                lore.add(Component.translatable("gui.homesweathome.needs",
                    Component.translatable(under.translationKey()))
                    .withStyle(ChatFormatting.RED));
            } else {
                lore.add(Component.translatable(atHome
                    ? "gui.homesweathome.click_to_fit"
                    : "gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
            }
        }

        stack.set(DataComponents.LORE, new ItemLore(lore));
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    private static ItemStack additionIcon(
        HomeFurnishings.Addition addition, @Nullable HomeCells cells,
        @Nullable HomeCell plot, int coins) {

        boolean atHome = plot != null && cells != null;
        boolean done = atHome && cells.hasRoom(plot.id(), addition.id());
        // Storeys have no prerequisite, so nameColour always receives true for unlocked.
        boolean afford = coins >= addition.coinCost();

        ItemStack stack = new ItemStack(iconItem(addition.icon()));
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable(addition.translationKey())
                .withStyle(nameColour(done, true, afford)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable(addition.descriptionKey()).withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());

        if (done) {
            lore.add(Component.translatable("gui.homesweathome.furnished").withStyle(ChatFormatting.GREEN));
        } else {
            // Storeys show their plain coinCost with no saving line, matching buildAddition, which
            // applies no discount.
            lore.add(Component.translatable("gui.homesweathome.price", addition.coinCost())
                .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
            lore.add(Component.translatable(atHome
                ? "gui.homesweathome.click_to_furnish"
                : "gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
        }

        stack.set(DataComponents.LORE, new ItemLore(lore));
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    private static ItemStack residentIcon(
        Resident resident, @Nullable HomeCells cells, @Nullable HomeCell plot, int coins) {

        boolean atHome = plot != null && cells != null;
        boolean done = atHome && cells.hasRoom(plot.id(), resident.id());
        // requires may name a storey, which is why the needs line below uses nameOf.
        boolean roomUp = atHome && cells.hasRoom(plot.id(), resident.requires());
        boolean afford = coins >= resident.coinCost();

        ItemStack stack = new ItemStack(iconItem(resident.icon()));
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable(resident.translationKey())
                .withStyle(nameColour(done, roomUp, afford)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable(resident.descriptionKey()).withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());

        if (done) {
            lore.add(Component.translatable("gui.homesweathome.moved_in").withStyle(ChatFormatting.GREEN));
        } else {
            lore.add(Component.translatable("gui.homesweathome.price", resident.coinCost())
                .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
            if (atHome && !roomUp) {
                lore.add(Component.translatable("gui.homesweathome.needs", nameOf(resident.requires()))
                    .withStyle(ChatFormatting.RED));
            } else {
                lore.add(Component.translatable(atHome
                    ? "gui.homesweathome.click_to_hire"
                    : "gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
            }
        }

        stack.set(DataComponents.LORE, new ItemLore(lore));
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    private static ItemStack upkeepIcon(
        @Nullable HomeCells cells, @Nullable HomeCell plot, int coins) {

        boolean atHome = plot != null && cells != null;
        boolean done = atHome && cells.hasRoom(plot.id(), Upkeep.ID);
        // Affordability is judged against the fixed Upkeep.COST, with no discount.
        boolean afford = coins >= Upkeep.COST;

        ItemStack stack = new ItemStack(Items.CLOCK);
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable("gui.homesweathome.upkeep")
                .withStyle(nameColour(done, true, afford)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable("gui.homesweathome.upkeep.desc")
            .withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());

        if (done) {
            lore.add(Component.translatable("gui.homesweathome.upkeep_paid")
                .withStyle(ChatFormatting.GREEN));
        } else {
            lore.add(Component.translatable("gui.homesweathome.price", Upkeep.COST)
                .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
            lore.add(Component.translatable(atHome
                ? "gui.homesweathome.click_to_keep"
                : "gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
        }

        stack.set(DataComponents.LORE, new ItemLore(lore));
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    private static ItemStack insuranceIcon(ServerPlayer player, int coins) {

        // Coverage is per player, so this icon never shows a go-home hint and has no at-home
        // state.
        boolean done = PackInsurance.isCovered(player);
        boolean afford = coins >= PackInsurance.COST;

        ItemStack stack = new ItemStack(Items.TOTEM_OF_UNDYING);
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable("gui.homesweathome.insurance")
                .withStyle(nameColour(done, true, afford)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable("gui.homesweathome.insurance.desc")
            .withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());

        if (done) {
            lore.add(Component.translatable("gui.homesweathome.insured")
                .withStyle(ChatFormatting.AQUA));
        } else {
            lore.add(Component.translatable("gui.homesweathome.price", PackInsurance.COST)
                .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
            lore.add(Component.translatable("gui.homesweathome.click_to_insure")
                .withStyle(ChatFormatting.DARK_GRAY));
        }

        stack.set(DataComponents.LORE, new ItemLore(lore));
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    private static ItemStack progressIcon(int built) {
        // total is the size of CellarLayout.ALL, and built comes from describe. Away from home
        // this reads 0 of total.
        int total = CellarLayout.ALL.size();
        boolean done = built == total;
        // A nether star marks a finished cellar; a map shows work still to do.
        ItemStack stack = new ItemStack(done ? Items.NETHER_STAR : Items.MAP);
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable("gui.homesweathome.progress", built, total)
                .withStyle(done ? ChatFormatting.GOLD : ChatFormatting.WHITE));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable(done
            ? "gui.homesweathome.progress.done"
            : "gui.homesweathome.progress.desc").withStyle(ChatFormatting.GRAY));
        stack.set(DataComponents.LORE, new ItemLore(lore));
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    /**
     * A room's name is a status as well as a label — built, locked, or for
     * sale — and a player should be able to read all three off a tray
     * without opening anything.
     */
    private static ChatFormatting nameColour(boolean done, boolean unlocked, boolean afford) {
        // The checks run in order, so done beats locked and locked beats price. For example, an
        // unlocked entry priced 90 with 50 coins held is red.
        if (done) return ChatFormatting.GREEN;
        if (!unlocked) return ChatFormatting.DARK_GRAY;
        return afford ? ChatFormatting.WHITE : ChatFormatting.RED;
    }

    private static void priceLines(
        List<Component> lore, int basePrice, int price, boolean afford) {
        // The price line is gold when affordable and red otherwise, matching the name colour.
        lore.add(Component.translatable("gui.homesweathome.price", price)
            .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
        // Shown only when a discount applied. A base of 200 sold at 180 adds a saving of 20; with
        // no rooms built the line is skipped.
        if (price < basePrice) {
            lore.add(Component.translatable("gui.homesweathome.saving",
                basePrice - price).withStyle(ChatFormatting.DARK_GREEN));
        }
    }

    /**
     * The item an icon shows, looked up by its vanilla registry path.
     */
    private static Item iconItem(String path) {
        // Paths resolve in the default minecraft namespace, so icon names refer to vanilla items.
        return BuiltInRegistries.ITEM.getValue(
            Identifier.withDefaultNamespace(path));
    }

    private static ItemStack skyIcon(
        Sky sky, boolean current, boolean atHome, int coins, boolean cellarDone) {

        // An earned sky stays locked until the cellar is finished; the Sanctum
        // then arrives with it (see cellarFinished).
        boolean locked = sky.earned() && !cellarDone;

        // An ender eye marks the sky currently hung; every other sky shows an ender pearl.
        ItemStack stack = new ItemStack(current ? Items.ENDER_EYE : Items.ENDER_PEARL);
        boolean afford = coins >= sky.coinCost();
        // The current sky is always aqua. Other skies pass done as false to nameColour, because a
        // sky is never built, only hung.
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable(sky.translationKey())
                .withStyle(current ? ChatFormatting.AQUA
                    : nameColour(false, !locked, afford)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable(sky.descriptionKey()).withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());
        // Lore branches are checked in order: current, then locked, then earned, then free, then
        // priced. An unlocked earned sky is labelled earned rather than showing its coinCost.
        if (current) {
            lore.add(Component.translatable("gui.homesweathome.sky_current").withStyle(ChatFormatting.AQUA));
        } else if (locked) {
            lore.add(Component.translatable("gui.homesweathome.sky_locked")
                .withStyle(ChatFormatting.DARK_GRAY));
        } else if (sky.earned()) {
            lore.add(Component.translatable("gui.homesweathome.sky_earned")
                .withStyle(ChatFormatting.GOLD));
        } else if (sky.coinCost() == 0) {
            // A free sky that is not earned is labelled as included instead of showing a price of
            // 0.
            lore.add(Component.translatable("gui.homesweathome.sky_included").withStyle(ChatFormatting.GOLD));
        } else {
            lore.add(Component.translatable("gui.homesweathome.price", sky.coinCost())
                .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
        }
        // The click hint is left off the current sky and locked skies, because clicking them does
        // nothing or is refused.
        if (!current && !locked) {
            lore.add(Component.translatable(atHome
                ? "gui.homesweathome.click_to_hang"
                : "gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
        }
        stack.set(DataComponents.LORE, new ItemLore(lore));
        // Only the current sky glints.
        if (current) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    private static ItemStack keyIcon(@Nullable HomeCell plot, int coins) {
        ItemStack key = new ItemStack(ModItems.HOME_KEY);
        boolean afford = coins >= KEY_COST;
        // Away from home the displayed key carries no HOME_ID.
        if (plot != null) key.set(ModComponents.HOME_ID, plot.id());
        key.set(DataComponents.CUSTOM_NAME,
            Component.translatable("gui.homesweathome.cut_key")
                .withStyle(plot != null && afford ? ChatFormatting.GREEN : ChatFormatting.RED));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable("gui.homesweathome.cut_key.desc").withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());
        lore.add(Component.translatable("gui.homesweathome.price", KEY_COST)
            .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
        if (plot == null) {
            lore.add(Component.translatable("gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
        }
        key.set(DataComponents.LORE, new ItemLore(lore));
        return key;
    }

    private static ItemStack deedIcon(ServerPlayer player, int coins) {
        ItemStack deed = new ItemStack(Items.PAPER);
        // possible checks only that a lost home is recorded. Whether a matching pack is already
        // carried is checked on click by buyDeed.
        Integer lastHome = PlayerHomes.lastHome(player);
        boolean possible = lastHome != null;
        boolean afford = coins >= DEED_COST;
        deed.set(DataComponents.CUSTOM_NAME,
            Component.translatable("gui.homesweathome.deed")
                .withStyle(possible && afford ? ChatFormatting.AQUA : ChatFormatting.RED));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable("gui.homesweathome.deed.desc").withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());
        if (possible) {
            lore.add(Component.translatable("gui.homesweathome.price", DEED_COST)
                .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
        } else {
            lore.add(Component.translatable("gui.homesweathome.no_lost_home")
                .withStyle(ChatFormatting.DARK_GRAY));
        }
        deed.set(DataComponents.LORE, new ItemLore(lore));
        return deed;
    }

    /**
     * Sells remodelling the home as the Grand Medieval Manor, bought from
     * inside the home.
     */
    private static ItemStack grandManorIcon(
        @Nullable HomeCells cells, @Nullable HomeCell plot, int coins) {

        HomeStyle style = HomeStyle.GRAND_MEDIEVAL_MANOR;
        boolean atHome = cells != null && plot != null;
        // Compared by id just as buyGrandManorDesign does, so the icon and the click agree on
        // whether the design is fitted.
        boolean current =
            atHome && cells.styleFor(plot.id()).id().equals(style.id());
        boolean afford = coins >= GRAND_MANOR_COST;

        ItemStack stack = new ItemStack(Items.DARK_OAK_DOOR);
        stack.set(DataComponents.CUSTOM_NAME,
            Component.translatable(style.translationKey())
                .withStyle(current ? ChatFormatting.GREEN
                    : atHome && afford ? ChatFormatting.WHITE : ChatFormatting.RED));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable("home.homesweathome.grand_medieval_manor.desc")
            .withStyle(ChatFormatting.GRAY));
        lore.add(Component.empty());
        if (current) {
            lore.add(Component.translatable("gui.homesweathome.design_current")
                .withStyle(ChatFormatting.GREEN));
            // The glint is set only for the fitted design, inside this branch.
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        } else {
            lore.add(Component.translatable("gui.homesweathome.price", GRAND_MANOR_COST)
                .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED));
            lore.add(Component.translatable(atHome
                ? "gui.homesweathome.click_to_remodel"
                : "gui.homesweathome.go_home_first").withStyle(ChatFormatting.DARK_GRAY));
        }
        stack.set(DataComponents.LORE, new ItemLore(lore));
        return stack;
    }

    // =====================================================================
    // Where we are
    // =====================================================================

    /** Which home is underfoot, if any. */
    @Nullable
    public static HomeCell plotUnder(ServerPlayer player) {
        // Outside the pocket dimension there is no plot, so every purchase that needs one is
        // refused there.
        if (player.level().dimension() != PocketDimension.LEVEL) return null;
        // The pattern variable supplies the ServerLevel that HomeCells.get needs.
        if (!(player.level() instanceof ServerLevel level)) return null;
        // Returns whatever cellAt reports for the block the player stands on; the method is marked
        // nullable, and callers check for that.
        return HomeCells.get(level).cellAt(player.blockPosition());
    }

    /** The plot ledger, wherever the player currently is. */
    @Nullable
    public static HomeCells cellsFor(ServerPlayer player) {
        // Unlike plotUnder, this does not require the pocket dimension. PocketTravel.pocketLevel
        // reaches the pocket level from the player's current level, so a ledger can come back even
        // where plotUnder gives null.
        ServerLevel level = player.level() instanceof ServerLevel serverLevel ? serverLevel : null;
        ServerLevel pocket = level == null ? null : PocketTravel.pocketLevel(level);
        return pocket == null ? null : HomeCells.get(pocket);
    }

    /** Show a message on the player's action bar. */
    private static void say(ServerPlayer player, String key, ChatFormatting colour) {
        player.sendSystemMessage(
            Component.translatable(key).withStyle(colour), true);
    }

    /** A refusal sound — something you did was not allowed. */
    private static void refuse(ServerPlayer player) {
        // The null player argument makes the server send the sound to every nearby player, the
        // clicking player included.
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.7f, 1.0f);
    }
}
