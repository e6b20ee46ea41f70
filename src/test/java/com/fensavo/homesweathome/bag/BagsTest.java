/*
 * Plays the mod's bag features through a booted game and the player's own actions. A backpack lost
 * in a death is marked and a Bag Locator handed over until a pack is carried again, and the
 * locator's HUD line tracks the distance and direction to it. A worn pack linked to a home brings
 * that home's beacon powers outside the pocket, crafting a pack also gives a home builder, and the
 * creative tabs list the mod's items. Each test boots its own game, and dieWithAPack sets up the
 * death that the first two tests start from.
 */
package com.fensavo.homesweathome.bag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fensavo.homesweathome.Play;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.mixin.BeaconBlockEntityAccessor;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;

import org.junit.jupiter.api.Test;

import standin.Actions;
import standin.Game;
import standin.client.Client;

/** J36-J40: the lost bag and its locator, the portable beacon, crafting a pack, the creative tabs. */
class BagsTest {
    /** The player dies with a pack twelve blocks south of the spawn, and respawns there facing south. */
    private static ServerPlayer dieWithAPack(ServerPlayer player) {
        // The pack goes in slot 5, leaving slot 0 empty; the first test later finds the locator in
        // slot 0.
        player.getInventory().setItem(5, new ItemStack(ModItems.BACKPACK));
        // Yaw 0 faces south (+Z), so x 0.5, z 12.5 is block column (0, 12), the column the first
        // test expects in the mark.
        player.snapTo(0.5, 64, 12.5, 0, 0);
        Actions.kill(player);
        // respawn returns a new ServerPlayer, so callers must carry on with the returned player
        // and not the one passed in.
        return Actions.respawn(player);
    }

    @Test
    void aPackLostInDeathIsMarkedUntilAPackIsCarriedAgain() {
        Game game = Game.bootWithPlayer();
        ServerPlayer player = dieWithAPack(game.player());
        // The second death, at z 40.5, happens with no pack, so the mark must stay at z 12 and not
        // move here.
        player.snapTo(0.5, 64, 40.5, 0, 0);
        Actions.kill(player);
        player = Actions.respawn(player);
        assertEquals(new BlockPos(0, 65, 12), LostBags.lostBag(player).pos(), "a death without a pack keeps the mark");
        // The locator is expected in slot 0, the slot dieWithAPack left free.
        assertTrue(player.getInventory().getItem(0).has(ModComponents.BAG_LOCATOR));
        assertEquals("Your backpack fell at 0, 65, 12. The Bag Locator points the way.",
                player.receivedMessages().getLast().getString());

        // Slot 9 is in the main inventory, not the hotbar, so a pack counts as carried without
        // being in hand.
        player.getInventory().setItem(9, new ItemStack(ModItems.BACKPACK));
        // Recovery is checked only after 40 ticks of play, not straight after the slot is set.
        game.tick(40);
        assertNull(LostBags.lostBag(player));
        assertTrue(player.getInventory().getItem(0).isEmpty(), "the locator is taken back");
        assertEquals("Backpack recovered.", player.receivedMessages().getLast().getString());
    }

    @Test
    void theLocatorShowsTheWayToTheBagOrThatItIsElsewhere() {
        Game game = Game.bootWithPlayer();
        Client client = Client.start(game.player());
        ServerPlayer player = dieWithAPack(game.player());
        client.tick();
        // After the respawn the player stands at the spawn facing south, and the bag at z 12 lies
        // 12 m straight ahead, shown as "^".
        assertTrue(client.frame().texts().contains("Lost bag: 12 m ^"));
        // At x 12.5, z 12.5 and still facing south, the bag at x 0 is 12 m to the west, which is
        // the player's right, shown as ">".
        player.snapTo(12.5, 64, 12.5, 0, 0);
        client.tick();
        assertTrue(client.frame().texts().contains("Lost bag: 12 m >"));

        // In the Nether a distance to an overworld spot has no meaning, so the line changes to
        // text alone.
        player.teleport(new TeleportTransition(game.server().getLevel(Level.NETHER), player, TeleportTransition.DO_NOTHING));
        client.tick();
        assertTrue(client.frame().texts().contains("Lost bag: in another dimension"));
        client.stop();
    }

    @Test
    void aWornPackCarriesItsBeaconChambersPowersOutsideThePocket() {
        // The test later reads the home it makes as id 0 and links the pack to that same id.
        Game game = Play.intoNewHome();
        ServerPlayer player = game.player();
        // The armoury, then the beacon chamber, from the home builder's tray.
        player.getInventory().setItem(9, Coins.stack(2000));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOME_BUILDER));
        Actions.useItem(player, InteractionHand.MAIN_HAND);
        Actions.clickSlot(player, 5, 0, ContainerInput.PICKUP);
        Actions.clickSlot(player, 13, 0, ContainerInput.PICKUP);
        Actions.closeMenu(player);
        HomeCell home = HomeCells.get(player.level()).byId(0);
        // The beacon is looked up only after a tick, at a fixed offset (1, -2, 40) from the home's
        // origin.
        game.tick();
        BeaconBlockEntityAccessor beacon = (BeaconBlockEntityAccessor) player.level().getBlockEntity(home.origin().offset(1, -2, 40));
        // The powers are set straight through the accessor mixin, without the beacon screen or its
        // payment.
        beacon.homesweathome$setPrimaryPower(MobEffects.SPEED);
        beacon.homesweathome$setSecondaryPower(MobEffects.REGENERATION);
        ItemStack pack = new ItemStack(ModItems.BACKPACK);
        // HOME_ID 0 ties the worn pack to the home just bought, so its beacon is the one whose
        // powers should follow.
        pack.set(ModComponents.HOME_ID, 0);
        player.setItemSlot(EquipmentSlot.CHEST, pack);
        game.tick(20);
        // The player is still inside the pocket here, and the test expects the effects to be
        // absent there.
        assertFalse(player.hasEffect(MobEffects.SPEED), "not in the pocket");

        Actions.useItemOn(player, InteractionHand.MAIN_HAND, home.doorPos(), Direction.NORTH);
        Actions.walkInto(player, home.doorPos());
        // Using the door and walking into it starts the trip out, and after 9 ticks the player is
        // in the overworld.
        game.tick(9);
        assertEquals(Level.OVERWORLD, player.level().dimension());
        // A further 20 ticks outside are given for the pack to apply both of the beacon's powers.
        game.tick(20);
        assertTrue(player.hasEffect(MobEffects.SPEED) && player.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void craftingAPackHandsOverAHomeBuilder() {
        ServerPlayer player = Game.bootWithPlayer().player();
        player.getInventory().setItem(9, new ItemStack(Items.CHEST));
        player.getInventory().setItem(10, new ItemStack(Items.LEATHER));
        // Chest and leather into the grid (slots 1 and 4), then the result (slot 0) into the inventory.
        int[] clicks = {9, 1, 10, 4, 0, 11};
        for (int slot : clicks) Actions.clickSlot(player, slot, 0, ContainerInput.PICKUP);

        assertTrue(player.getInventory().getItem(11).is(ModItems.BACKPACK));
        // The home builder is expected in slot 0, the first free hotbar slot.
        assertTrue(player.getInventory().getItem(0).is(ModItems.HOME_BUILDER));
        // Menu slots 0 to 4 are the result and the 2x2 grid, so all five empty means both
        // ingredients were used up.
        for (int slot = 0; slot < 5; slot++) assertTrue(player.inventoryMenu.getSlot(slot).getItem().isEmpty());
    }

    @Test
    void theCreativeTabsListTheModsItems() {
        // Only Game.boot is called, with no player, since tab contents are read without one.
        Game.boot();
        assertEquals(List.of(ModItems.BACKPACK, ModItems.HOME_BUILDER), items(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(List.of(ModItems.GOLD_COIN), items(CreativeModeTabs.INGREDIENTS));
        assertEquals(List.of(ModItems.URN, ModItems.HOME_BUILDERS_TABLE), items(CreativeModeTabs.FUNCTIONAL_BLOCKS));
    }

    private static List<Item> items(ResourceKey<CreativeModeTab> tab) {
        // Each stack in the tab is mapped to its item in order, so the assertEquals calls above
        // check the order as well as the items.
        return CreativeModeTabEvents.contents(tab).stream().map(ItemStack::getItem).toList();
    }
}
