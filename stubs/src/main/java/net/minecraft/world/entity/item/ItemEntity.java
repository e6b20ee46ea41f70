// Stand-in for the host's ItemEntity: an item stack lying in the world, picked up by players who touch it.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private boolean unlimitedLifetime;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setUnlimitedLifetime() {
        this.unlimitedLifetime = true;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    public void setDefaultPickUpDelay() {
        setPickUpDelay(10);
    }

    /** Counts down the pickup delay, goes into a touching player's inventory, and despawns after 5 minutes. */
    @Override
    public void tick() {
        super.tick();
        // No gravity, motion or merging with nearby item stacks here, which the game does each
        // tick.
        if (level().isClientSide() || isRemoved()) return;
        if (item.isEmpty()) {
            discard();
            return;
        }
        // Counts down even from 32767, unlike the game, where that value means the item can never
        // be picked up.
        if (pickupDelay > 0) pickupDelay--;
        if (pickupDelay == 0) {
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                if (!player.isAlive() || player.isSpectator()) continue;
                player.getInventory().add(item);
                if (item.isEmpty()) {
                    discard();
                    return;
                }
            }
        }
        if (!unlimitedLifetime && ++age >= 6000) discard();
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof ItemEntity itemEntity) {
            this.item = itemEntity.item;
            this.pickupDelay = itemEntity.pickupDelay;
            this.unlimitedLifetime = itemEntity.unlimitedLifetime;
        }
    }
}
