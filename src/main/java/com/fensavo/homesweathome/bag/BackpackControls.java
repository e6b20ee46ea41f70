/*
 * Handles sneaking main-hand clicks on blocks, picking up a placed backpack or setting down the
 * one worn on the chest. A click on a backpack block entity hands it to pickUpBy on the server.
 * Otherwise, with a backpack in the chest slot and both hands empty, a single copy is put in the
 * hand and the backpack item's useOn places it, and the chest slot is cleared only if that use
 * succeeded. Any other click passes through to normal handling.
 */
package com.fensavo.homesweathome.bag;

import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.reg.ModItems;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class BackpackControls {
    private BackpackControls() {
    }

    public static void register() {
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // Only sneaking main-hand clicks by non-spectators are handled; PASS leaves every
            // other click to other listeners and the game.
            if (hand != InteractionHand.MAIN_HAND
                    || !player.isSecondaryUseActive()
                    || player.isSpectator()) {
                return InteractionResult.PASS;
            }
            // FAIL ends the interaction at positions the player is not allowed to interact with.
            if (!level.mayInteract(player, hit.getBlockPos())) {
                return InteractionResult.FAIL;
            }

            if (level.getBlockEntity(hit.getBlockPos()) instanceof BackpackBlockEntity bag) {
                if (!player.mayBuild()) {
                    return InteractionResult.FAIL;
                }
                // On the client nothing is picked up, but SUCCESS still stops further handling of
                // the click.
                if (player instanceof ServerPlayer serverPlayer) {
                    bag.pickUpBy(serverPlayer);
                }
                return InteractionResult.SUCCESS;
            }

            ItemStack worn = player.getItemBySlot(EquipmentSlot.CHEST);
            if (worn.is(ModItems.BACKPACK)
                    && player.getMainHandItem().isEmpty()
                    && player.getOffhandItem().isEmpty()) {
                // A binding-cursed pack cannot be taken off this way, except in creative mode.
                if (!player.isCreative()
                        && EnchantmentHelper.has(worn, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE)) {
                    return InteractionResult.FAIL;
                }
                // Place the worn pack by briefly holding a copy and using it on the clicked block.
                player.setItemInHand(hand, worn.copyWithCount(1));
                // The finally block empties the hand whether placement succeeded, failed or threw;
                // this is sound only because the hand was checked empty beforehand.
                try {
                    InteractionResult result = ModItems.BACKPACK.useOn(new UseOnContext(player, hand, hit));
                    if (result.consumesAction()) {
                        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
                    }
                    return result;
                } finally {
                    player.setItemInHand(hand, ItemStack.EMPTY);
                }
            }

            return InteractionResult.PASS;
        });
    }
}
