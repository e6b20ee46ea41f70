/*
 * Checks the five residents hired through the home builder's tray: their service trays, prices,
 * payouts, refusals, the farmer's harvest and the sound each resident makes. hireAll runs before
 * each test and sets game, player and pocket. It buys the rooms, the farm and the residents, then
 * leaves the player with PURSE coins. The tests use a villager, click tray slots and assert on the
 * open menu's items, coins, the last message and the pocket's played-sound log. Sounds are checked
 * from an index: a test reads heard() before acting and then lists the sounds from there on, all
 * of them or only those at one villager. pleased and refused tick the game so that queued voice
 * lines get their turn to play.
 */
package com.fensavo.homesweathome.resident;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.coin.CoinValue;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.home.HomeBuilding;
import com.fensavo.homesweathome.home.HomeLayout;
import com.fensavo.homesweathome.home.Outdoors;
import com.fensavo.homesweathome.menu.ServiceMenu;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.reg.ModSounds;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.client.Client;

/** J29-J35: residents hired through the home builder's tray, talked to, traded with and heard. */
class ResidentsTest {
    /**
     * Each test starts with this many coins, so prices and payouts are checked as offsets from it;
     * for example, a 495 sale leaves 4505.
     */
    private static final int PURSE = 5000;
    private Game game;
    private ServerPlayer player;
    private ServerLevel pocket;

    /** J1-J3, then through the tray the rooms the residents need, the farm and all five (slots 36-40). */
    @BeforeEach
    void hireAll() {
        game = Play.intoNewHome();
        player = game.player();
        pocket = player.level();
        // 20,000 coins pay for the tray purchases.
        player.getInventory().setItem(9, Coins.stack(20_000));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOME_BUILDER));
        Actions.useItem(player, InteractionHand.MAIN_HAND);
        // Before the five residents in slots 36 to 40, these slots buy the rooms and the farm they
        // need.
        for (int slot : new int[] {0, 1, 5, 6, 8, 25, 36, 37, 38, 39, 40}) click(slot);
        // The leftover coins are cleared, and the purse is replaced with exactly PURSE in slot 9.
        player.getInventory().clearContent();
        player.getInventory().setItem(9, Coins.stack(PURSE));
        game.tick(40); // their happy arrivals are said
    }

    private void click(int slot) {
        Actions.clickSlot(player, slot, 0, ContainerInput.PICKUP);
    }

    private Villager villager(Resident resident) {
        // Looks the villager up from the origin of the plot under the player, so the player must
        // be standing on its plot.
        return Residents.villagerFor(pocket, HomeBuilding.plotUnder(player).origin(), resident);
    }

    private Villager use(Resident resident) {
        Villager villager = villager(resident);
        Actions.useEntity(player, InteractionHand.MAIN_HAND, villager);
        return villager;
    }

    private int heard() {
        // The size of the log serves as the starting index for played.
        return pocket.playedSounds().size();
    }

    /** The sounds played from index from on, where the villager stands, or anywhere for null. */
    private List<SoundEvent> played(int from, Villager at) {
        // Matches on x and z only, with exact equality to the villager's coordinates; height is
        // ignored.
        return pocket.playedSounds().stream().skip(from)
                .filter(s -> at == null || s.x() == at.getX() && s.z() == at.getZ()).map(Level.PlayedSound::sound).toList();
    }

    /** 80 ticks on: the trade's own sound was played, and the resident said he is pleased. */
    private void pleased(int from, Villager resident, SoundEvent work) {
        game.tick(80);
        // The work sound may come from anywhere, but the happy line must come from the resident's
        // position.
        assertTrue(played(from, null).contains(work) && played(from, resident).contains(ModSounds.RESIDENT_HAPPY));
    }

    private ItemStack tray(int slot) {
        return player.containerMenu.getSlot(slot).getItem();
    }

    private String page() {
        // Slot 49 carries the page label, such as "Page 1 of 2", as its hover name.
        return tray(49).getHoverName().getString();
    }

    private String lore(int slot) {
        // The first lore line holds the offer text, such as "Price: 495 coins".
        return tray(slot).get(DataComponents.LORE).lines().getFirst().getString();
    }

    private String told() {
        return player.receivedMessages().getLast().getString();
    }

    @Test
    void usingAResidentOpensHisTrayAndTheFarmerReportsInstead() {
        Client client = Client.start(player);
        for (Resident resident : List.of(Resident.SMITH, Resident.ENCHANTER, Resident.ALCHEMIST, Resident.MERCHANT)) {
            int from = heard();
            Villager villager = use(resident);
            assertInstanceOf(ServiceMenu.class, player.containerMenu);
            // The server opens a ServiceMenu and the client shows it as a container screen.
            assertInstanceOf(ContainerScreen.class, client.minecraft().gui.screen());
            client.tick();
            // After one client tick the drawn frame shows the villager's custom name.
            assertTrue(client.frame().texts().contains(villager.getCustomName().getString()));
            // Using him plays only his ambient greeting at his position.
            assertEquals(List.of(ModSounds.RESIDENT_AMBIENT), played(from, villager), "his greeting");
        }
        client.stop();
        // The menu is closed first, so the later identity check shows that the farmer opened no
        // menu of his own.
        Actions.closeMenu(player);
        use(Resident.FARMER);
        assertSame(player.inventoryMenu, player.containerMenu);
        assertEquals("123 beds are ripe; they will be brought in soon.", told(), "the farm is planted ripe");
    }

    @Test
    void theSmithSellsGearAndBuysWhatIsHeld() {
        Villager smith = use(Resident.SMITH);
        int from = heard(), sword = 0;
        while (!tray(sword).is(Items.DIAMOND_SWORD)) sword++;
        assertEquals("Price: 495 coins", lore(sword));
        click(sword);
        assertTrue(player.getMainHandItem().is(Items.DIAMOND_SWORD));
        assertEquals(PURSE - 495, Coins.count(player));

        // Slot 47 offers to buy the held item, which is now the sword just bought.
        assertEquals("He will pay 89 coins", lore(47));
        click(47);
        assertFalse(player.getMainHandItem().is(Items.DIAMOND_SWORD));
        // For example, 5000 - 495 + 89 = 4594.
        assertEquals(PURSE - 495 + 89, Coins.count(player));
        assertTrue(told().endsWith(" for 89 coins."));
        pleased(from, smith, SoundEvents.ANVIL_USE);
    }

    @Test
    void theAlchemistSellsPotionsPageByPage() {
        Villager alchemist = use(Resident.ALCHEMIST);
        int from = heard();
        assertEquals("Page 1 of 2", page());
        // Slot 53 turns the page forward; on the last page it is empty, and slot 45 turns back.
        click(53);
        assertEquals("Page 2 of 2", page());
        assertTrue(tray(53).isEmpty() && !tray(45).isEmpty());
        click(2);
        ItemStack brew = player.getMainHandItem();
        assertTrue(brew.is(Items.LINGERING_POTION) && brew.get(DataComponents.POTION_CONTENTS).is(Potions.WATER));
        // The lingering water potion in slot 2 of page 2 costs 75.
        assertEquals(PURSE - 75, Coins.count(player));
        click(45);
        assertEquals("Page 1 of 2", page());
        pleased(from, alchemist, SoundEvents.BREWING_STAND_BREW);
    }

    @Test
    void theEnchanterEnchantsWhatIsHeld() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        Villager enchanter = use(Resident.ENCHANTER);
        int from = heard();
        assertEquals("Price: 550 coins", lore(0));
        click(0);
        ItemEnchantments on = player.getMainHandItem().get(DataComponents.ENCHANTMENTS);
        // The first enchantment on the sword is at level 5.
        assertEquals(5, on.getLevel(on.keySet().iterator().next()));
        assertEquals(PURSE - 550, Coins.count(player));
        assertTrue(told().endsWith("efficiency."));
        // After efficiency is bought, the next offer in slot 0 costs 330.
        assertEquals("Price: 330 coins", lore(0), "the next offer moved up");
        pleased(from, enchanter, SoundEvents.ENCHANTMENT_TABLE_USE);
    }

    @Test
    void theMerchantBuysStacksFromTheInventory() {
        player.getInventory().setItem(10, new ItemStack(Items.DIAMOND, 10));
        Villager merchant = use(Resident.MERCHANT);
        int from = heard();
        // Tray slot 1 offers for the 10 diamonds in inventory slot 10, 300 coins in all, which is
        // 30 each.
        assertEquals("He will pay 300 coins", lore(1));
        click(1);
        assertTrue(player.getInventory().getItem(10).isEmpty() && tray(1).isEmpty());
        assertEquals(PURSE + 300, Coins.count(player));
        pleased(from, merchant, SoundEvents.EXPERIENCE_ORB_PICKUP);
    }

    @Test
    void theFarmerHarvestsEveryRipeCropIntoTheBarrelsAndReplants() {
        BlockPos origin = HomeBuilding.plotUnder(player).origin();
        // Ticks up to the next multiple of 80. For example, at tick count 130, floorMod(-130, 80)
        // is 30, which reaches 160.
        game.tick(Math.floorMod(-game.server().getTickCount(), 80));
        assertEquals(123, Residents.ripeBeds(pocket, origin), "the farm is planted ripe, and waits for the tending tick");
        // The tending tick harvests and replants, so each bed then holds its crop at age 0.
        game.tick();
        for (HomeLayout.Furnishing bed : Outdoors.beds()) {
            BlockState crop = pocket.getBlockState(origin.offset(bed.x(), bed.y(), bed.z()));
            // Compares the bed key with "0" appended, such as "wheat0", to the crop's registry
            // path followed by its age.
            assertEquals(bed.key() + 0, BuiltInRegistries.BLOCK.getKey(crop.getBlock()).getPath() + ((CropBlock) crop.getBlock()).getAge(crop));
        }
        use(Resident.FARMER);
        assertEquals("The fields are tended. Nothing is ripe yet.", told());

        // A loose stack of three diamonds in the plot, which the farmer should gather along with
        // the crops.
        ItemEntity loose = new ItemEntity(pocket, origin.getX() + 35, 2, origin.getZ() + 10, new ItemStack(Items.DIAMOND, 3));
        pocket.addFreshEntity(loose);
        // After 79 ticks the next tending tick has not come; the 80th gathers the stack.
        game.tick(79);
        assertFalse(loose.isRemoved(), "gathered on the tending tick only");
        game.tick();
        assertTrue(loose.isRemoved());
        Map<String, Integer> stored = new TreeMap<>();
        // Scans the barrels at x 27, y 2 and z 6 to 22 from the origin, skips any spot that is not
        // a container, and totals the items by name.
        for (int z = 6; z <= 22; z++) {
            if (!(pocket.getBlockEntity(origin.offset(27, 2, z)) instanceof Container barrel)) continue;
            for (int slot = 0; slot < barrel.getContainerSize(); slot++) {
                ItemStack stack = barrel.getItem(slot);
                if (!stack.isEmpty()) stored.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath(), stack.getCount(), Integer::sum);
            }
        }
        // The three loose diamonds end up in the barrels together with the harvest.
        assertEquals(Map.of("wheat", 26, "wheat_seeds", 26, "carrot", 82, "potato", 52, "beetroot", 30,
                "beetroot_seeds", 30, "diamond", 3), stored);
    }

    @Test
    void residentsSpeakWithTheirOwnVoicesAndASilencedOneSaysNothing() {
        // An ordinary villager at (8.5, -6, 30.5) keeps the vanilla ambient sound, for comparison.
        Villager ordinary = EntityTypes.VILLAGER.create(pocket, EntitySpawnReason.EVENT);
        ordinary.snapTo(8.5, -6, 30.5, 0, 0);
        pocket.addFreshEntity(ordinary);
        int from = heard();
        villager(Resident.SMITH).playAmbientSound();
        villager(Resident.ENCHANTER).playSound(SoundEvents.VILLAGER_YES, 1, 1);
        villager(Resident.ALCHEMIST).playSound(SoundEvents.VILLAGER_NO, 1, 1);
        ordinary.playAmbientSound();
        villager(Resident.MERCHANT).setSilent(true);
        villager(Resident.MERCHANT).playSound(SoundEvents.VILLAGER_YES, 1, 1);
        // Ambient, yes and no become the residents' own ambient, happy and angry lines, while the
        // silenced merchant adds nothing.
        assertEquals(List.of(ModSounds.RESIDENT_AMBIENT, ModSounds.RESIDENT_HAPPY, ModSounds.RESIDENT_ANGRY,
                SoundEvents.VILLAGER_AMBIENT), played(from, null));
        // Only the angry line plays at the alchemist's x and z.
        assertEquals(List.of(ModSounds.RESIDENT_ANGRY), played(from, villager(Resident.ALCHEMIST)));
    }

    /** Uses the resident and clicks the slot: the inventory stays as it was, and he grumbles (once his voice is free). */
    private void refused(Resident resident, int slot, String why) {
        // Copies all 41 inventory slots, so the later comparison sees their state from before the
        // click.
        ItemStack[] before = new ItemStack[41];
        for (int i = 0; i < 41; i++) before[i] = player.getInventory().getItem(i).copy();
        int told = player.receivedMessages().size(), from = heard();
        Villager villager = use(resident);
        click(slot);
        for (int i = 0; i < 41; i++) assertTrue(ItemStack.matches(before[i], player.getInventory().getItem(i)), resident.id() + slot);
        // A null why means that no new message is expected.
        assertEquals(why, player.receivedMessages().size() > told ? told() : null);
        // 110 ticks leave time for earlier queued lines to finish before the angry line must have
        // played.
        game.tick(110);
        assertTrue(played(from, villager).contains(ModSounds.RESIDENT_ANGRY), resident.id() + slot);
    }

    @Test
    void refusalsChangeNothingAndAngerTheResident() {
        // Only 10 coins, and five seeds in slot 10 that nobody buys.
        player.getInventory().setItem(9, Coins.stack(10));
        player.getInventory().setItem(10, new ItemStack(Items.WHEAT_SEEDS, 5));
        refused(Resident.SMITH, 0, "That costs " + CoinValue.askingPrice(ModItems.BACKPACK) + " coins; you have 10.");
        refused(Resident.SMITH, 47, "The smith only deals in tools, weapons and armour.");
        refused(Resident.ALCHEMIST, 0, "That costs 20 coins; you have 10.");
        // With nothing held, the enchanter refuses without a message.
        refused(Resident.ENCHANTER, 0, null);
        // Tray slot 2 has nothing to sell, and slot 1 holds the seeds.
        refused(Resident.MERCHANT, 2, "There is nothing there to sell.");
        refused(Resident.MERCHANT, 1, "Nobody would buy that.");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        refused(Resident.ENCHANTER, 0, "That costs 550 coins; you have 10.");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        refused(Resident.SMITH, 47, "The smith only deals in tools, weapons and armour.");
    }

    @Test
    void aVoiceWaitsOutItsSpacingAndKeepsOnlyTheLatestMood() {
        Villager smith = villager(Resident.SMITH);
        int from = heard();
        // Twelve yes sounds and an ambient give a single happy line within 40 ticks.
        for (int i = 0; i < 12; i++) smith.playSound(SoundEvents.VILLAGER_YES, 1, 1);
        smith.playAmbientSound();
        game.tick(40);
        assertEquals(List.of(ModSounds.RESIDENT_HAPPY), played(from, smith), "one happy line; the same mood and ambient are not queued");

        from = heard();
        smith.playSound(SoundEvents.VILLAGER_YES, 1, 1);
        smith.playSound(SoundEvents.VILLAGER_NO, 1, 1);
        smith.playSound(SoundEvents.VILLAGER_HURT, 1, 1);
        // The happy line holds the voice for 32 ticks, so after 31 the angry line from the no and
        // the hurt has not played yet.
        game.tick(31);
        assertEquals(List.of(ModSounds.RESIDENT_HAPPY), played(from, smith));
        game.tick();
        assertEquals(List.of(ModSounds.RESIDENT_HAPPY, ModSounds.RESIDENT_ANGRY), played(from, smith), "once, when the happy line's 32 ticks are over");

        from = heard();
        smith.playSound(SoundEvents.VILLAGER_YES, 1, 1);
        smith.playSound(SoundEvents.VILLAGER_NO, 1, 1);
        smith.playSound(SoundEvents.VILLAGER_YES, 1, 1);
        // The three calls collapse into the latest mood, happy, which plays once the angry line's
        // 70 ticks are over.
        game.tick(70);
        assertEquals(List.of(ModSounds.RESIDENT_HAPPY), played(from, smith), "the latest mood, after the angry line's 70 ticks");

        from = heard();
        smith.playSound(SoundEvents.VILLAGER_NO, 1, 1);
        smith.setSilent(true);
        // Silencing the villager while a line is queued drops that line, so nothing plays even
        // after he speaks again.
        game.tick(30);
        smith.setSilent(false);
        game.tick(40);
        assertEquals(List.of(), played(from, smith), "silence drops the queued line");
    }
}
