// Stand-in for the host's WanderingTrader: a travelling merchant selling a few goods for emeralds.
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    @Override
    protected void updateTrades() {
        // All four are always offered; the game draws a random selection from a larger pool.
        Item[] goods = {Items.OAK_SAPLING, Items.ICE, Items.WHEAT_SEEDS, Items.ENDER_PEARL};
        int[] prices = {5, 1, 1, 3};
        for (int i = 0; i < goods.length; i++) {
            offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, prices[i]), new ItemStack(goods[i]), 8, 1, 0.05F));
        }
    }
}
