// Stand-in for the host's Villager: a trading mob with a profession and level.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = VillagerData.DEFAULT;
    private boolean villagerDataFinalized;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        if (offers != null && !data.profession().equals(villagerData.profession())) offers = null;
        this.villagerData = data;
    }

    public void setVillagerDataFinalized(boolean finalized) {
        this.villagerDataFinalized = finalized;
    }

    public boolean isVillagerDataFinalized() {
        return villagerDataFinalized;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.VILLAGER_AMBIENT;
    }

    /** Ticked by the server each tick (the mod's voice mixin runs at its end). */
    @Override
    public void tick() {
        super.tick();
    }

    /** A small emerald trade list per profession: one buy and one sell. */
    @Override
    protected void updateTrades() {
        ResourceKey<VillagerProfession> job = villagerData.profession();
        Item bought = job == VillagerProfession.FARMER ? Items.WHEAT_SEEDS
                : job == VillagerProfession.LIBRARIAN || job == VillagerProfession.CARTOGRAPHER ? Items.PAPER
                : job == VillagerProfession.CLERIC ? Items.ENDER_PEARL
                : job == VillagerProfession.TOOLSMITH ? Items.DIAMOND : null;
        Item sold = job == VillagerProfession.FARMER ? Items.MELON_SLICE
                : job == VillagerProfession.LIBRARIAN ? Items.BOOK
                : job == VillagerProfession.CARTOGRAPHER ? Items.MAP
                : job == VillagerProfession.CLERIC ? Items.ENDER_EYE
                : job == VillagerProfession.TOOLSMITH ? Items.STONE_PICKAXE : null;
        // Level is ignored and the trades are fixed, unlike the game, which adds random trades
        // from the profession's pool for the villager's level.
        if (bought != null) offers.add(new MerchantOffer(new ItemCost(bought, 20), new ItemStack(Items.EMERALD), 16, 2, 0.05F));
        if (sold != null) offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(sold), 12, 1, 0.05F));
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof Villager villager) {
            this.villagerData = villager.villagerData;
            this.villagerDataFinalized = villager.villagerDataFinalized;
        }
    }
}
