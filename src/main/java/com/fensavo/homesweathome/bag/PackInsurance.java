/*
 * Gives a player cover that, on their next death not saved by a totem, keeps their backpacks out
 * of the death drops. cover() sets the COVERED flag. The death listener moves every backpack from
 * the inventory into the persistent IN_SAFE_KEEPING list and clears the flag. After respawn, the
 * list is removed and its packs go back into the new inventory, and any that do not fit are
 * dropped. Both attachments are copied on death, so the list and the flag carry across respawn.
 */
package com.fensavo.homesweathome.bag;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.reg.ModItems;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class PackInsurance {
    public static final String ID = "insurance";
    public static final int COST = 300;

    /**
     * Holds the lifted packs between death and respawn; it is persistent, so the packs survive a
     * restart while the player is dead.
     */
    private static final AttachmentType<List<ItemStack>> IN_SAFE_KEEPING = AttachmentRegistry.create(
            HomeSweatHome.id("pack_in_safe_keeping"),
            builder -> builder.persistent(ItemStack.CODEC.listOf()).copyOnDeath());
    private static final AttachmentType<Boolean> COVERED = AttachmentRegistry.create(
            HomeSweatHome.id("pack_covered"),
            builder -> builder.persistent(Codec.BOOL).copyOnDeath());

    private PackInsurance() {
    }

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, damage) -> {
            // Returns true in every case, so death still happens, but the backpacks have already
            // left the inventory before its items are dropped.
            if (entity instanceof ServerPlayer player && isCovered(player) && !savedByTotem(player, source)) {
                liftThePack(player);
            }
            return true;
        });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            List<ItemStack> kept = newPlayer.getAttached(IN_SAFE_KEEPING);
            if (kept == null) {
                // Falls back to the old player in case the list was not copied to the new one.
                kept = oldPlayer.getAttached(IN_SAFE_KEEPING);
            }
            if (kept == null || kept.isEmpty()) {
                return;
            }
            // The list is removed before the packs are handed back, so a later respawn cannot
            // return them a second time.
            newPlayer.removeAttached(IN_SAFE_KEEPING);
            for (ItemStack pack : kept) {
                if (!newPlayer.getInventory().add(pack.copy())) {
                    // A copy is dropped at the player's position when the inventory cannot take a
                    // pack.
                    newPlayer.drop(pack.copy(), false);
                }
            }
            newPlayer.sendSystemMessage(Component.translatable("message.homesweathome.pack_insured")
                    .withStyle(ChatFormatting.AQUA));
        });
    }

    public static boolean isCovered(ServerPlayer player) {
        // A missing flag reads as not covered.
        return Boolean.TRUE.equals(player.getAttached(COVERED));
    }

    /**
     * The death events run before the game's totem check: a totem in either hand saves the player
     * unless the damage bypasses invulnerability.
     */
    static boolean savedByTotem(ServerPlayer player, DamageSource source) {
        // For example, a fall with a totem in the off hand returns true, but void damage, which is
        // tagged as bypassing invulnerability, returns false even with a totem.
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && (player.getMainHandItem().has(DataComponents.DEATH_PROTECTION)
                        || player.getOffhandItem().has(DataComponents.DEATH_PROTECTION));
    }

    public static List<ItemStack> heldPacks(ServerPlayer player) {
        List<ItemStack> kept = player.getAttached(IN_SAFE_KEEPING);
        // Returns the stored list itself, or an empty list when nothing is held.
        return kept == null ? List.of() : kept;
    }

    public static void cover(ServerPlayer player) {
        player.setAttached(COVERED, true);
    }

    private static void liftThePack(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> lifted = new ArrayList<>();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(ModItems.BACKPACK)) {
                lifted.add(stack.copy());
                // Each backpack slot is emptied after it is copied, so the pack cannot drop with
                // the rest of the inventory.
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }
        // Cover is used up only when at least one pack was lifted, so a covered death without a
        // backpack keeps the cover.
        if (!lifted.isEmpty()) {
            player.setAttached(IN_SAFE_KEEPING, List.copyOf(lifted));
            player.removeAttached(COVERED);
        }
    }
}
