/*
 * Tracks where a dead player's backpack ended up and helps them find it again. A death not saved
 * by a totem while carrying a backpack stores the death position in the LOST_BAG attachment. After
 * death, backpack item entities near the body are made glowing and permanent, and the mark moves
 * to the first one found. On respawn the player gets a lodestone compass pointing at the mark and
 * a chat message with its coordinates. Every 40 ticks, any marked player carrying a backpack again
 * has the mark and all locator compasses removed. The attachment is persistent and copied on
 * death, so it survives both restarts and respawn.
 */
package com.fensavo.homesweathome.bag;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public final class LostBags {
    /**
     * Blocks added to every side of the player's bounding box when searching for dropped
     * backpacks.
     */
    private static final double SEARCH_RADIUS = 16.0;
    /**
     * 40 ticks is two seconds at the normal 20 ticks per second.
     */
    private static final int SWEEP_INTERVAL = 40;

    public static final AttachmentType<GlobalPos> LOST_BAG = AttachmentRegistry.create(
            HomeSweatHome.id("lost_bag"),
            builder -> builder.persistent(GlobalPos.CODEC).copyOnDeath());

    private LostBags() {
    }

    public static void register() {
        // Always returns true, so it never cancels a death. Because it runs before PackInsurance's
        // listener, it still sees packs that insurance then lifts; afterwards AFTER_DEATH finds
        // none on the ground and clears this mark.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, damage) -> {
            if (entity instanceof ServerPlayer player && carriesBag(player) && !PackInsurance.savedByTotem(player, source)) {
                player.setAttached(LOST_BAG, GlobalPos.of(player.level().dimension(), player.blockPosition()));
            }
            return true;
        });
        // If no backpack item is found near the body, for example because it stayed in the
        // inventory, the marker this death set is removed.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof ServerPlayer player) {
                markDroppedBags(player);
            }
        });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // The mark is read from the new player first and otherwise copied over from the old
            // one, so later checks find it on the new player.
            GlobalPos where = newPlayer.getAttached(LOST_BAG);
            if (where == null) {
                where = oldPlayer.getAttached(LOST_BAG);
                if (where != null) {
                    newPlayer.setAttached(LOST_BAG, where);
                }
            }
            // alive is true when the player is copied without dying, and then no locator or
            // message is given.
            if (where != null && !alive) {
                giveLocator(newPlayer, where);
                newPlayer.sendSystemMessage(Component.translatable(
                        "message.homesweathome.bag_dropped",
                        where.pos().getX(), where.pos().getY(), where.pos().getZ())
                        .withStyle(ChatFormatting.GOLD));
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The sweep runs only on ticks divisible by 40, for example ticks 0, 40 and 80.
            if (server.getTickCount() % SWEEP_INTERVAL != 0) {
                return;
            }
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // Any backpack counts as recovered, not just the one that was lost.
                if (player.hasAttached(LOST_BAG) && carriesBag(player)) {
                    recovered(player);
                }
            }
        });
    }

    @Nullable
    public static GlobalPos lostBag(ServerPlayer player) {
        return player.getAttached(LOST_BAG);
    }

    /**
     * Checks every slot of the player's inventory container and stops at the first backpack.
     */
    private static boolean carriesBag(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).is(ModItems.BACKPACK)) {
                return true;
            }
        }
        return false;
    }

    private static void markDroppedBags(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        // With a radius of 16, the search box reaches 16 blocks beyond the body's box in every
        // direction.
        AABB around = player.getBoundingBox().inflate(SEARCH_RADIUS);
        List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, around,
                item -> item.getItem().is(ModItems.BACKPACK));
        if (dropped.isEmpty()) {
            // Only the mark this death set is removed; an earlier, still lost bag keeps its own.
            if (GlobalPos.of(level.dimension(), player.blockPosition()).equals(player.getAttached(LOST_BAG))) {
                player.removeAttached(LOST_BAG);
            }
            return;
        }
        // Glowing makes the packs visible through walls, and unlimited lifetime stops them from
        // despawning.
        for (ItemEntity item : dropped) {
            item.setGlowingTag(true);
            item.setUnlimitedLifetime();
        }
        // If several packs dropped, the mark follows only the first entity the search returned.
        player.setAttached(LOST_BAG, GlobalPos.of(level.dimension(), dropped.getFirst().blockPosition()));
    }

    private static void giveLocator(ServerPlayer player, GlobalPos where) {
        ItemStack compass = new ItemStack(Items.COMPASS);
        // With tracked set to false, the compass keeps pointing at the position without needing a
        // lodestone block there.
        compass.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(where), false));
        compass.set(DataComponents.CUSTOM_NAME, Component.translatable("item.homesweathome.bag_locator")
                .withStyle(ChatFormatting.GOLD));
        // This marker component is how recovered() later finds and deletes locator compasses.
        compass.set(ModComponents.BAG_LOCATOR, Unit.INSTANCE);
        // When the inventory is full, the compass is dropped at the player's feet.
        if (!player.getInventory().add(compass)) {
            player.drop(compass, false);
        }
    }

    private static void recovered(ServerPlayer player) {
        player.removeAttached(LOST_BAG);
        Inventory inventory = player.getInventory();
        // Removes every marked compass, including ones left over from earlier deaths.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).has(ModComponents.BAG_LOCATOR)) {
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }
        // The true flag shows the message above the hotbar instead of in chat.
        player.sendSystemMessage(Component.translatable("message.homesweathome.bag_recovered")
                .withStyle(ChatFormatting.GREEN), true);
    }
}
