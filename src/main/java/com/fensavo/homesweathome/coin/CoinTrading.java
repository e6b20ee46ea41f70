/*
 * Rewrites merchant offers so that gold coins take the place of emeralds. convert walks the offer
 * list in place. Any offer with an emerald in either cost or in the result is replaced by a copy.
 * In that copy each emerald entry becomes the same number of coins, while uses, max uses, xp,
 * price multiplier, demand and special price difference carry over.
 */
package com.fensavo.homesweathome.coin;

import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public final class CoinTrading {
    private CoinTrading() {
    }

    public static void convert(MerchantOffers offers) {
        for (int index = 0; index < offers.size(); index++) {
            MerchantOffer offer = offers.get(index);
            if (mentionsEmeralds(offer)) {
                // Setting at the same index keeps the offer order, and with it the indices a
                // trading screen uses.
                offers.set(index, rewrite(offer));
            }
        }
    }

    private static boolean mentionsEmeralds(MerchantOffer offer) {
        return isEmerald(offer.getItemCostA())
                || offer.getItemCostB().map(CoinTrading::isEmerald).orElse(false)
                || offer.getResult().is(Items.EMERALD);
    }

    private static boolean isEmerald(ItemCost cost) {
        return cost.itemStack().is(Items.EMERALD);
    }

    private static MerchantOffer rewrite(MerchantOffer offer) {
        MerchantOffer converted = new MerchantOffer(
                swapCost(offer.getItemCostA()),
                offer.getItemCostB().map(CoinTrading::swapCost),
                swapResult(offer.getResult()),
                offer.getUses(),
                offer.getMaxUses(),
                offer.getXp(),
                offer.getPriceMultiplier(),
                offer.getDemand());
        // The special price difference is not a constructor argument, so it is copied after
        // construction; without this, any discount or markup would be lost.
        converted.setSpecialPriceDiff(offer.getSpecialPriceDiff());
        return converted;
    }

    private static ItemCost swapCost(ItemCost cost) {
        // The count is kept one for one; for example, a cost of 5 emeralds becomes 5 coins.
        return isEmerald(cost) ? new ItemCost(ModItems.GOLD_COIN, cost.count()) : cost;
    }

    private static ItemStack swapResult(ItemStack result) {
        if (!result.is(Items.EMERALD)) return result;
        return new ItemStack(ModItems.GOLD_COIN, result.getCount());
    }
}
