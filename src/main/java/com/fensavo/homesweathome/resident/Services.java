package com.fensavo.homesweathome.resident;

import com.fensavo.homesweathome.coin.CoinValue;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.reg.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.equipment.Equippable;

/**
 * What the residents do for the player: the smith's market and his buying of tools and armour,
 * the alchemist's brews, the enchanter's work on what is held, the merchant's buying from the
 * player's bag, and the farmer's report on the fields.
 */
public final class Services {
    private record Sale(Item item, int coinCost) {}

    /** One kind of brewable: a drinkable or thrown bottle stocked with a potion. */
    private record Brew(Holder<Potion> potion, Item bottle, int coinCost) {}

    /** How many wares one page of the shop holds. */
    private static final int WARES_PER_PAGE = 45;
    /** The shop's page-back and page-forward arrows, and the plain page marker between them. */
    private static final int PREVIOUS_PAGE = 45;
    /**
     * The marker and the forward arrow sit in the bottom row, slots 45..53, below the 45 ware
     * slots.
     */
    private static final int PAGE_NUMBER = 49;
    private static final int NEXT_PAGE = 53;
    /** The slot in the smith's shop that offers whatever is held. */
    private static final int SELL_SLOT = 47;
    /** Fifths of market value the smith pays for goods of his trade. */
    private static final int SMITH_PAYS = 5;
    /** The merchant buys lower, at fewer fifths. */
    private static final int MERCHANT_PAYS = 3;
    /**
     * This is the divisor that the fifth counts above are measured against.
     */
    private static final int FIFTHS = 5;
    /** The merchant's tray spreads the whole player inventory over its top four rows. */
    private static final int POCKETS = Inventory.INVENTORY_SIZE;
    /** The player's main inventory starts at slot 9, past the hotbar. */
    private static final int BELT = Inventory.SELECTION_SIZE;
    /** Tray slot where the hotbar row begins. */
    private static final int BELT_ROW = 27;
    /** Where the merchant's note sits in his tray. */
    private static final int MERCHANT_NOTE = 49;
    /** Coins charged per enchantment level. */
    private static final int PER_LEVEL = 110;

    private Services() {}

    /** The farmer reports on the fields; every other resident opens his service. */
    static void approach(ServerPlayer player, Resident resident) {
        // The farmer opens no tray; approaching him only sends a message.
        if (resident == Resident.FARMER) {
            reportOnTheFields(player);
            return;
        }
        Residents.openService(player, resident);
    }

    /** How the home's crops stand. */
    private static void reportOnTheFields(ServerPlayer player) {
        HomeCell home = HomeBuilding.plotUnder(player);
        // Standing off a plot, or running on a level other than the server's, ends the report
        // without a word.
        if (home == null || !(player.level() instanceof ServerLevel level)) return;
        int ripe = Residents.ripeBeds(level, home.origin());
        player.sendSystemMessage(Component.translatable(ripe == 0
                        ? "message.homesweathome.fields_tended"
                        : "message.homesweathome.fields_ripening", ripe)
                .withStyle(ChatFormatting.GREEN), true);
    }

    /** Fill the tray from the first page. */
    public static void describe(Container tray, ServerPlayer player, Resident resident) {
        describe(tray, player, resident, 0);
    }

    /** Fill the tray in the resident's own way: the smith's market, the brews, the enchantments or the merchant's offers. */
    public static void describe(Container tray, ServerPlayer player, Resident resident, int page) {
        // The tray is cleared in full because each service fills only some slots. Without this,
        // icons from another page or another held item would stay behind.
        for (int slot = 0; slot < tray.getContainerSize(); slot++) tray.setItem(slot, ItemStack.EMPTY);
        if (resident == Resident.SMITH) describeMarket(tray, player, page);
        else if (resident == Resident.ALCHEMIST) describeBrews(tray, player, page);
        else if (resident == Resident.ENCHANTER) describeEnchantments(tray, player);
        else if (resident == Resident.MERCHANT) describeStores(tray, player);
    }

    /** A tray click, given no knowledge of which page was showing. */
    public static void choose(ServerPlayer player, Resident resident, int slot, Container tray) {
        // With no page known, the click is treated as coming from the first page.
        choose(player, resident, slot, tray, 0);
    }

    /** A tray click is a selection in the resident's service; returns the page now showing. */
    public static int choose(ServerPlayer player, Resident resident, int slot, Container tray, int page) {
        if (resident == Resident.SMITH || resident == Resident.ALCHEMIST) {
            int pages = resident == Resident.SMITH
                    ? pageCount(smithMarket().size()) : pageCount(brewsFor(player).size());
            // The arrows turn the book; they sell nothing and brew nothing.
            if (slot == PREVIOUS_PAGE) page = Math.max(0, page - 1);
            else if (slot == NEXT_PAGE) page = Math.min(pages - 1, page + 1);
            else {
                // The sell slot is checked first because 47 lies outside the ware slots 0..44. Any
                // other slot from 45 up, including the page marker, reaches the buy methods, and
                // they ignore it.
                if (resident == Resident.SMITH && slot == SELL_SLOT) sellToTheSmith(player);
                else if (resident == Resident.SMITH) buyFromTheSmith(player, page, slot);
                else buyABrew(player, page, slot);
            }
        } else if (resident == Resident.ENCHANTER) {
            enchantWhatIsHeld(player, slot);
        } else if (resident == Resident.MERCHANT) {
            sellToTheMerchant(player, slot);
        }
        // The tray is redrawn after every click, so prices tinted by the purse and the merchant's
        // tray reflect the trade just made.
        describe(tray, player, resident, page);
        return page;
    }

    /** Every ordinary good of the smith's trade, ordered by registry name, at its asking price. */
    private static List<Sale> smithMarket() {
        return BuiltInRegistries.ITEM.stream()
                .filter(CoinValue::isOrdinaryGood)
                .filter(Services::isSmithsWork)
                .sorted(Comparator.comparing(BuiltInRegistries.ITEM::getKey))
                .map(item -> new Sale(item, CoinValue.askingPrice(item)))
                .toList();
    }

    /** Tools, weapons, armour, and anything else that wears down. */
    private static boolean isSmithsWork(Item item) {
        // A fresh default stack is tested, so the answer depends on the item type alone, not on
        // any particular stack.
        ItemStack probe = new ItemStack(item);
        if (probe.has(DataComponents.TOOL) || probe.has(DataComponents.WEAPON)) return true;
        Equippable worn = probe.get(DataComponents.EQUIPPABLE);
        if (worn != null && worn.slot().isArmor()) return true;
        // This catches anything that has durability, even if it is neither a tool nor armour.
        return probe.isDamageableItem();
    }

    /** One page of the market, its prices tinted by the player's purse, and what else he can do. */
    private static void describeMarket(Container tray, ServerPlayer player, int page) {
        List<Sale> market = smithMarket();
        int held = Coins.count(player);
        int first = page * WARES_PER_PAGE;
        // The last page may be partly filled; the slots after the final ware stay empty from the
        // clearing.
        for (int slot = 0; slot < WARES_PER_PAGE && first + slot < market.size(); slot++) {
            Sale sale = market.get(first + slot);
            ItemStack icon = new ItemStack(sale.item());
            // The tint only signals affordability; charge still decides whether a purchase goes
            // through.
            boolean afford = held >= sale.coinCost();
            icon.set(DataComponents.LORE, new ItemLore(List.of(
                    Component.translatable("gui.homesweathome.price", sale.coinCost())
                            .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED),
                    Component.translatable("gui.homesweathome.click_to_buy").withStyle(ChatFormatting.DARK_GRAY))));
            tray.setItem(slot, icon);
        }
        describePages(tray, page, pageCount(market.size()));
        tray.setItem(SELL_SLOT, sellIcon(player));
    }

    /** What the sale slot shows: what he will give for what the player holds. */
    private static ItemStack sellIcon(ServerPlayer player) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) return note("gui.homesweathome.hold_to_sell");
        // This is the same test that sellToTheSmith applies, so the icon never promises a sale the
        // smith would refuse.
        if (!CoinValue.sellable(held) || !isSmithsWork(held.getItem()))
            return note("gui.homesweathome.not_his_trade");
        int paid = offerFor(held, SMITH_PAYS);
        if (paid <= 0) return note("gui.homesweathome.worth_nothing");
        // The copy carries the lore, so the held stack itself is left unchanged.
        ItemStack icon = held.copy();
        icon.set(DataComponents.LORE, new ItemLore(List.of(
                Component.translatable("gui.homesweathome.he_will_pay", paid).withStyle(ChatFormatting.GOLD),
                Component.translatable("gui.homesweathome.click_to_sell").withStyle(ChatFormatting.DARK_GRAY))));
        return icon;
    }

    /** Sell what is held to the smith, if it is of his trade and worth anything. */
    private static void sellToTheSmith(ServerPlayer player) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty() || !CoinValue.sellable(held) || !isSmithsWork(held.getItem())) {
            refuse(player, Resident.SMITH, "message.homesweathome.not_his_trade");
            return;
        }
        int paid = offerFor(held, SMITH_PAYS);
        if (paid <= 0) {
            refuse(player, Resident.SMITH, "message.homesweathome.worth_nothing");
            return;
        }
        // The copy keeps the sold stack's name for the message after the hand is emptied.
        ItemStack sold = held.copy();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        paid(player, Resident.SMITH, sold, paid);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.4F, 1.6F);
    }

    /** Buy the ware on the clicked slot of the given page. */
    private static void buyFromTheSmith(ServerPlayer player, int page, int slot) {
        List<Sale> market = smithMarket();
        int ware = page * WARES_PER_PAGE + slot;
        // The check runs before the list is read, so a negative slot, a bottom-row slot or a slot
        // past the last ware on a short page does nothing.
        if (slot < 0 || slot >= WARES_PER_PAGE || ware >= market.size()) return;
        Sale sale = market.get(ware);
        // Payment comes first; if the player cannot pay, nothing is handed over.
        if (!charge(player, Resident.SMITH, sale.coinCost())) return;
        give(player, new ItemStack(sale.item()));
        ResidentVoices.reply(player, Resident.SMITH, ModSounds.RESIDENT_HAPPY);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 0.5F, 1.4F);
    }

    /** The merchant's page: the player's own bag, each thing priced at what he will give for it. */
    private static void describeStores(Container tray, ServerPlayer player) {
        Inventory bag = player.getInventory();
        for (int slot = 0; slot < POCKETS; slot++) {
            int pocket = pocketFor(slot);
            // The bounds check guards against a bag smaller than the 36 pockets the tray assumes.
            if (pocket < 0 || pocket >= bag.getContainerSize()) continue;
            ItemStack carried = bag.getItem(pocket);
            if (carried.isEmpty()) continue;
            // Every carried stack is shown, priced or not; a stack with no offer is marked as
            // having no market rather than hidden.
            int paid = offerFor(carried, MERCHANT_PAYS);
            ItemStack icon = carried.copy();
            icon.set(DataComponents.LORE, new ItemLore(paid > 0
                    ? List.of(
                            Component.translatable("gui.homesweathome.he_will_pay", paid).withStyle(ChatFormatting.GOLD),
                            Component.translatable("gui.homesweathome.click_to_sell").withStyle(ChatFormatting.DARK_GRAY))
                    : List.of(Component.translatable("gui.homesweathome.no_market")
                            .withStyle(ChatFormatting.DARK_GRAY))));
            tray.setItem(slot, icon);
        }
        tray.setItem(MERCHANT_NOTE, note("gui.homesweathome.merchant_note"));
    }

    /** Sell what the clicked tray slot shows. */
    private static void sellToTheMerchant(ServerPlayer player, int slot) {
        int pocket = pocketFor(slot);
        Inventory bag = player.getInventory();
        if (pocket < 0 || pocket >= bag.getContainerSize()) return;
        ItemStack carried = bag.getItem(pocket);
        int paid = offerFor(carried, MERCHANT_PAYS);
        // The one test covers both empty pockets and unpriced stacks; the message only tells them
        // apart.
        if (paid <= 0) {
            refuse(player, Resident.MERCHANT, carried.isEmpty()
                    ? "message.homesweathome.nothing_there"
                    : "message.homesweathome.no_market");
            return;
        }
        ItemStack sold = carried.copy();
        bag.setItem(pocket, ItemStack.EMPTY);
        paid(player, Resident.MERCHANT, sold, paid);
        player.level().playSound(null, player.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6F, 1.2F);
    }

    /**
     * The stock still in the player's pockets, where it sits in the tray: the top three rows
     * mirror the inventory (slot 9 is the inventory's top-left), the bottom row is the hotbar.
     */
    private static int pocketFor(int traySlot) {
        if (traySlot < 0 || traySlot >= POCKETS) return -1;
        // Tray 0..26 maps to pockets 9..35 and tray 27..35 to hotbar pockets 0..8. For example,
        // tray 0 is pocket 9, tray 26 is pocket 35, tray 27 is pocket 0 and tray 35 is pocket 8.
        // Any slot outside 0..35 gives -1.
        return traySlot >= BELT_ROW ? traySlot - BELT_ROW : traySlot + BELT;
    }

    /** What a trader will pay for a stack, in fifths of its worth. */
    private static int offerFor(ItemStack stack, int fifths) {
        // Multiplying before dividing keeps the fraction, and the division then rounds down. A
        // stack worth 7 fetches 7 * 3 / 5 = 4 from the merchant and 7 * 5 / 5 = 7 from the smith,
        // whose fifths equal FIFTHS so he pays full worth. A stack worth 1 fetches 0 from the
        // merchant, which counts as no offer.
        return CoinValue.worth(stack) * fifths / FIFTHS;
    }

    /** What a sale leaves behind: coin in hand, the trader's good word, and the counted figure. */
    private static void paid(ServerPlayer player, Resident resident, ItemStack sold, int paid) {
        give(player, Coins.stack(paid));
        ResidentVoices.reply(player, resident, ModSounds.RESIDENT_HAPPY);
        player.sendSystemMessage(
                Component.translatable("message.homesweathome.sold", sold.getHoverName(), paid).withStyle(ChatFormatting.GOLD),
                true);
    }

    /** A trade that ends before the coin moves, and the trader's feelings about the applicant. */
    private static void refuse(ServerPlayer player, Resident resident, String reason) {
        player.sendSystemMessage(Component.translatable(reason).withStyle(ChatFormatting.RED), true);
        ResidentVoices.reply(player, resident, ModSounds.RESIDENT_ANGRY);
    }

    /** Every potion, in three forms: drinkable, splash and lingering. */
    private static List<Brew> brewsFor(ServerPlayer player) {
        List<Holder.Reference<Potion>> all = player.level().registryAccess()
                .lookupOrThrow(Registries.POTION)
                .listElements()
                .sorted(Comparator.comparing(potion -> potion.key().identifier()))
                .toList();
        // Room is reserved for three forms of every potion.
        List<Brew> brews = new ArrayList<>(all.size() * 3);
        for (Holder.Reference<Potion> potion : all) {
            // Worked price: strong_healing costs 65 + 55 + 35 = 155 to drink, 180 as a splash and
            // 210 lingering. Water costs 20, 45 and 75.
            int base = potionPrice(potion.key().identifier());
            brews.add(new Brew(potion, Items.POTION, base));
            brews.add(new Brew(potion, Items.SPLASH_POTION, base + 25));
            brews.add(new Brew(potion, Items.LINGERING_POTION, base + 55));
        }
        return List.copyOf(brews);
    }

    /** One page of the brews, their prices tinted by the player's purse. */
    private static void describeBrews(Container tray, ServerPlayer player, int page) {
        List<Brew> brews = brewsFor(player);
        int held = Coins.count(player);
        int first = page * WARES_PER_PAGE;
        for (int slot = 0; slot < WARES_PER_PAGE && first + slot < brews.size(); slot++) {
            Brew brew = brews.get(first + slot);
            ItemStack icon = brewed(brew);
            boolean afford = held >= brew.coinCost();
            icon.set(DataComponents.LORE, new ItemLore(List.of(
                    Component.translatable("gui.homesweathome.price", brew.coinCost())
                            .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED),
                    Component.translatable("gui.homesweathome.click_to_brew").withStyle(ChatFormatting.DARK_GRAY))));
            tray.setItem(slot, icon);
        }
        describePages(tray, page, pageCount(brews.size()));
    }

    /** Buy the brew on the clicked slot of the given page. */
    private static void buyABrew(ServerPlayer player, int page, int slot) {
        List<Brew> brews = brewsFor(player);
        int chosen = page * WARES_PER_PAGE + slot;
        if (slot < 0 || slot >= WARES_PER_PAGE || chosen >= brews.size()) return;
        Brew brew = brews.get(chosen);
        if (!charge(player, Resident.ALCHEMIST, brew.coinCost())) return;
        give(player, brewed(brew));
        ResidentVoices.reply(player, Resident.ALCHEMIST, ModSounds.RESIDENT_HAPPY);
        player.level().playSound(null, player.blockPosition(), SoundEvents.BREWING_STAND_BREW, SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    /** The bottle filled with the brew's potion. */
    private static ItemStack brewed(Brew brew) {
        ItemStack bottle = new ItemStack(brew.bottle());
        bottle.set(DataComponents.POTION_CONTENTS, new PotionContents(brew.potion()));
        return bottle;
    }

    /** Base brews are cheap; stronger, longer and the more prized effects cost extra. */
    private static int potionPrice(Identifier potion) {
        // Only these four names take the cheap base price; every other potion starts at 65.
        int price = potion.getPath().equals("water") || potion.getPath().equals("mundane")
                || potion.getPath().equals("thick") || potion.getPath().equals("awkward") ? 20 : 65;
        if (potion.getPath().startsWith("strong_")) price += 55;
        if (potion.getPath().startsWith("long_")) price += 35;
        // The name is matched on substrings, so long_ and strong_ forms pick up these extras too.
        // For example, long_invisibility costs 65 + 35 + 70 = 170.
        if (potion.getPath().contains("invisibility") || potion.getPath().contains("turtle_master")) price += 70;
        if (potion.getPath().contains("healing") || potion.getPath().contains("regeneration")
                || potion.getPath().contains("strength")) price += 35;
        return price;
    }

    /** Every enchantment that fits what is held, offered at its top level and priced per level. */
    private static void describeEnchantments(Container tray, ServerPlayer player) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) {
            // A single note goes in slot 4 when there is nothing to offer.
            tray.setItem(4, note("gui.homesweathome.hold_something"));
            return;
        }
        List<Holder.Reference<Enchantment>> available = offeredFor(player, held);
        if (available.isEmpty()) {
            tray.setItem(4, note("gui.homesweathome.nothing_fits"));
            return;
        }
        int purse = Coins.count(player);
        // Only as many enchantments as the tray has slots are shown.
        for (int slot = 0; slot < available.size() && slot < tray.getContainerSize(); slot++) {
            Holder<Enchantment> enchantment = available.get(slot);
            int level = enchantment.value().getMaxLevel();
            int price = PER_LEVEL * level;
            boolean afford = purse >= price;
            ItemStack icon = new ItemStack(Items.ENCHANTED_BOOK);
            icon.set(DataComponents.CUSTOM_NAME, Component.empty().append(enchantment.value().description())
                    .append(" ").append(Component.translatable("enchantment.level." + level))
                    .withStyle(afford ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.RED));
            icon.set(DataComponents.LORE, new ItemLore(List.of(
                    Component.translatable("gui.homesweathome.price", price)
                            .withStyle(afford ? ChatFormatting.GOLD : ChatFormatting.RED),
                    Component.translatable("gui.homesweathome.click_to_enchant").withStyle(ChatFormatting.DARK_GRAY))));
            tray.setItem(slot, icon);
        }
    }

    /** Set the clicked enchantment, at its top level, on what is held. */
    private static void enchantWhatIsHeld(ServerPlayer player, int slot) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) {
            ResidentVoices.reply(player, Resident.ENCHANTER, ModSounds.RESIDENT_ANGRY);
            return;
        }
        List<Holder.Reference<Enchantment>> available = offeredFor(player, held);
        // The list is rebuilt from what is held now, so the slot refers to the current item's
        // offers. A slot past the end, such as a click on the note, does nothing and draws no
        // grumble.
        if (slot < 0 || slot >= available.size()) return;
        Holder<Enchantment> enchantment = available.get(slot);
        int level = enchantment.value().getMaxLevel();
        // The price is always for the full top level, even if the item already carries a lower
        // level of this enchantment. For example, a top level of 5 costs 550 coins.
        if (!charge(player, Resident.ENCHANTER, PER_LEVEL * level)) return;
        // Setting the level replaces any lower level already on the item.
        EnchantmentHelper.updateEnchantments(held, mutable -> mutable.set(enchantment, level));
        ResidentVoices.reply(player, Resident.ENCHANTER, ModSounds.RESIDENT_HAPPY);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.8F, 1.0F);
        player.sendSystemMessage(Component.translatable("message.homesweathome.enchanted", enchantment.value().description())
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
    }

    /** What the enchanter can still add to this item, ordered, so a slot always means the same thing. */
    private static List<Holder.Reference<Enchantment>> offeredFor(ServerPlayer player, ItemStack held) {
        List<Holder.Reference<Enchantment>> offered = new ArrayList<>();
        player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements().forEach(enchantment -> {
            if (enchantment.value().canEnchant(held)
                    && EnchantmentHelper.getItemEnchantmentLevel(enchantment, held) < enchantment.value().getMaxLevel()) {
                offered.add(enchantment);
            }
        });
        offered.sort((first, second) -> first.key().identifier().compareTo(second.key().identifier()));
        return offered;
    }

    private static int pageCount(int wares) {
        // Rounds up, and never gives fewer than one page, so an empty list still shows page 1 of
        // 1. With 45 wares, (45 + 44) / 45 = 1; with 46, (46 + 44) / 45 = 2.
        return Math.max(1, (wares + WARES_PER_PAGE - 1) / WARES_PER_PAGE);
    }

    /** The page arrows, where there is a page to turn to, and the page marker. */
    private static void describePages(Container tray, int page, int pages) {
        // The back arrow appears only after the first page, and the forward arrow only when a
        // later page exists.
        if (page > 0) {
            ItemStack back = new ItemStack(Items.ARROW);
            back.set(DataComponents.CUSTOM_NAME, Component.translatable("gui.homesweathome.previous_page")
                    .withStyle(ChatFormatting.AQUA));
            tray.setItem(PREVIOUS_PAGE, back);
        }
        ItemStack number = new ItemStack(Items.BOOK);
        number.set(DataComponents.CUSTOM_NAME, Component.translatable("gui.homesweathome.shop_page",
                        page + 1, pages)
                .withStyle(ChatFormatting.GOLD));
        tray.setItem(PAGE_NUMBER, number);
        if (page + 1 < pages) {
            ItemStack forward = new ItemStack(Items.ARROW);
            forward.set(DataComponents.CUSTOM_NAME, Component.translatable("gui.homesweathome.next_page")
                    .withStyle(ChatFormatting.AQUA));
            tray.setItem(NEXT_PAGE, forward);
        }
    }

    /** A slip of paper carrying a message in the tray. */
    private static ItemStack note(String key) {
        ItemStack icon = new ItemStack(Items.PAPER);
        icon.set(DataComponents.CUSTOM_NAME, Component.translatable(key).withStyle(ChatFormatting.GRAY));
        return icon;
    }

    /** Take the price, or tell the player he cannot afford it and have the resident grumble. */
    private static boolean charge(ServerPlayer player, Resident resident, int price) {
        // If the coins cannot be taken, the refusal states both the price and what the player
        // currently holds.
        if (Coins.take(player, price)) return true;
        player.sendSystemMessage(
                Component.translatable("message.homesweathome.cannot_afford", price, Coins.count(player)).withStyle(ChatFormatting.RED),
                true);
        ResidentVoices.reply(player, resident, ModSounds.RESIDENT_ANGRY);
        return false;
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        // Whatever the inventory cannot take is dropped at the player's position instead of being
        // lost.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }
}
