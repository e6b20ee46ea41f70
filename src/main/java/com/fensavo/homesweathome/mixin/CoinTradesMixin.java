/*
 * Hooks the end of updateTrades on both Villager and WanderingTrader and passes the trader's full
 * offer list to CoinTrading.convert, so the coin conversion runs after vanilla has filled the
 * offers.
 */
package com.fensavo.homesweathome.mixin;

import com.fensavo.homesweathome.coin.CoinTrading;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Villagers and wandering traders trade in coins: their offers are converted as they are filled. */
@Mixin({Villager.class, WanderingTrader.class})
public class CoinTradesMixin {

    // TAIL runs after vanilla has added its new offers, so convert sees them in the list.
    @Inject(method = "updateTrades", at = @At("TAIL"))
    private void homesweathome$tradeInCoins(CallbackInfo ci) {
        // The cast goes through Object because the mixin class does not extend AbstractVillager;
        // at runtime this is a Villager or WanderingTrader, both of which do.
        CoinTrading.convert(((AbstractVillager) (Object) this).getOffers());
    }
}
