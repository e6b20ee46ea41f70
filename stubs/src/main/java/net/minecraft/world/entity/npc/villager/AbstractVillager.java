// Stand-in for the host's AbstractVillager: a mob that trades, with offers made on first request.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends Mob {
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    /** Fills {@link #offers} with this merchant's trades. */
    protected abstract void updateTrades();

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof AbstractVillager villager) this.offers = villager.offers;
    }
}
