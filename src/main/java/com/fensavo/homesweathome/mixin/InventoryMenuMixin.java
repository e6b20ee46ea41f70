/*
 * Appends one extra slot, built by CoinPouch.slotFor from the menu's owner, to every player
 * inventory menu once its vanilla constructor finishes.
 */
package com.fensavo.homesweathome.mixin;

import com.fensavo.homesweathome.coin.CoinPouch;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the coin pouch slot to the player's own inventory screen. */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends AbstractCraftingMenu {

    /**
     * Exists only so the mixin compiles against AbstractCraftingMenu's constructor; Mixin does not
     * merge this constructor into the target.
     */
    private InventoryMenuMixin(MenuType<?> type, int containerId, int width, int height) {
        super(type, containerId, width, height);
    }

    /**
     * Injecting at TAIL puts the pouch slot after every vanilla slot, so the vanilla slot indices
     * stay unchanged.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void homesweathome$hangThePouch(Inventory inventory, boolean active, Player owner,
            CallbackInfo ci) {
        addSlot(CoinPouch.slotFor(owner));
    }
}
