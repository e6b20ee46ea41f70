/*
 * Moves players and other entities into and out of pocket home plots, delaying player moves so a
 * client transition can play first. enterHome checks for a fully opened backpack next to the
 * player, then either opens the starter menu or hands off to enterPlot. enterPlot builds or
 * maintains the plot, updates the sky, pushes the current position onto the return stack and
 * queues the move. leaveHome reads the top of that stack, or falls back to overworld spawn, then
 * queues players and teleports other entities at once. Queued player moves live in PENDING and are
 * completed by finishPendingTravel at the end of each server tick, which register hooks up.
 */
package com.fensavo.homesweathome.pocket;

import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.home.CellarBuilder;
import com.fensavo.homesweathome.home.HomeStyle;
import com.fensavo.homesweathome.menu.StarterWorldMenu;
import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.net.TravelTransitionPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class PocketTravel {

    /**
     * Portal cooldown given on arrival; queue adds it to the lead time, so the cooldown covers the
     * whole wait plus these ticks.
     */
    private static final int ARRIVAL_COOLDOWN_TICKS = 4;
    /**
     * finishPendingTravel decrements from 8 down to 1 over seven tick ends and teleports on the
     * eighth.
     */
    private static final int ANIMATION_LEAD_TICKS = 8;
    /**
     * At most one pending move per player UUID; an entry is dropped once the player teleports,
     * logs out or dies.
     */
    private static final Map<UUID, PendingTravel> PENDING = new HashMap<>();

    private PocketTravel() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(PocketTravel::finishPendingTravel);
    }

    @Nullable
    public static ServerLevel pocketLevel(ServerLevel anyLevel) {
        // Null when the server has no pocket dimension loaded; callers then show the no_dimension
        // message.
        return anyLevel.getServer().getLevel(PocketDimension.LEVEL);
    }

    /**
     * Enters the player's pocket home using the backpack as the key.
     */
    public static boolean enterHome(ServerPlayer player, ServerLevel from, BlockPos backpackPos) {
        // The player must be in the same level as the backpack.
        if (player.level() != from) return false;
        if (!(from.getBlockEntity(backpackPos) instanceof BackpackBlockEntity backpack)) return false;
        // Only openness 3 allows entry; any other value refuses without a message.
        if (backpack.getBlockState().getValue(BackpackBlock.OPENNESS) != 3) return false;

        ServerLevel pocket = pocketLevel(from);
        if (pocket == null) {
            player.sendSystemMessage(Component.translatable("message.homesweathome.no_dimension"), true);
            return false;
        }

        HomeCells cells = HomeCells.get(pocket);
        // A backpack with no home gets a newly allocated cell, and its id is stored so later
        // entries reuse the same cell.
        HomeCell cell = backpack.hasHome() ? cells.getOrCreate(backpack.homeId()) : cells.allocate();
        if (!backpack.hasHome()) backpack.setHomeId(cell.id());
        // With no starter chosen yet, the menu opens and true is returned without any travel.
        if (cells.needsStarter(cell.id())) {
            StarterWorldMenu.open(player, backpack);
            return true;
        }

        from.playSound(null, backpackPos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, .8f, .8f);
        return enterPlot(player, from, cell.id());
    }

    public static boolean enterPlot(ServerPlayer player, ServerLevel from, int plotId) {
        // A second request while a move is queued counts as handled and queues nothing more.
        if (PENDING.containsKey(player.getUUID())) return true;
        ServerLevel pocket = pocketLevel(from);
        if (pocket == null) {
            player.sendSystemMessage(Component.translatable("message.homesweathome.no_dimension"), true);
            return false;
        }

        HomeCells cells = HomeCells.get(pocket);
        HomeCell cell = cells.getOrCreate(plotId);
        if (cells.needsStarter(plotId)) {
            player.sendSystemMessage(Component.translatable("message.homesweathome.choose_starter"), true);
            return false;
        }
        // Loads the arrival chunk first; >> 4 turns a block coordinate into a chunk coordinate, so
        // x = -1 gives chunk -1 and x = 17 gives chunk 1.
        pocket.getChunk(Mth.floor(cell.arrivalPos().x) >> 4, Mth.floor(cell.arrivalPos().z) >> 4);

        // The first entry builds the starter and records the current layout version, so later
        // visits skip building.
        if (!cells.isBuilt(cell.id())) {
            HomeStyle style = cells.styleFor(cell.id());
            StarterWorldBuilder.build(pocket, cell, cells.starterFor(cell.id()), style);
            cells.markBuilt(cell.id());
            cells.setLayoutVersion(cell.id(), CellarBuilder.LAYOUT_VERSION);
            player.sendSystemMessage(Component.translatable("message.homesweathome.starter_ready",
                    Component.translatable(cells.starterFor(cell.id()).titleKey())), true);
        }

        // Only HOME plots get cellar upkeep: an older layout version is renovated and bumped,
        // otherwise access is repaired; compatibility is refreshed in both cases.
        if (cells.starterFor(cell.id()) == StarterWorld.HOME) {
            if (cells.layoutVersionFor(cell.id()) < CellarBuilder.LAYOUT_VERSION) {
                CellarBuilder.renovatePurchasedRooms(pocket, cell.origin(), cells, cell.id());
                cells.setLayoutVersion(cell.id(), CellarBuilder.LAYOUT_VERSION);
            } else {
                CellarBuilder.repairAccess(pocket, cell.origin());
            }
            CellarBuilder.refreshCompatibility(pocket, cell.origin(), cells, cell.id());
        }
        PlayerHomes.remember(player, cell.id());
        PlayerHomes.seeSky(player, cells.skyFor(cell.id()));
        SkyChangedPayload.send(player, cells.skyFor(cell.id()));

        // The return point is the player's position before travel; the pushed stack is attached
        // only after a successful teleport.
        ReturnAttachments.ReturnStack stack = ReturnAttachments.get(player);
        ReturnAttachments.ReturnTarget target = new ReturnAttachments.ReturnTarget(
                from.dimension(), player.position(), player.getYRot(), player.getXRot());
        return queue(player, pocket, cell.arrivalPos(), cell.arrivalYaw(), 0, stack.push(target), true);
    }

    /**
     * Returns the player (or any entity) up one level of the return stack.
     * Empty stack = fall back to the overworld spawn.
     */
    public static boolean leaveHome(Entity entity, ServerLevel from) {
        // Same guard as in enterPlot, so a leave request during a queued move is ignored.
        if (entity instanceof ServerPlayer player && PENDING.containsKey(player.getUUID())) return true;
        ReturnAttachments.ReturnStack stack = ReturnAttachments.get(entity);
        // The target is only peeked here; the popped stack is stored only once the entity arrives,
        // so a failed teleport keeps the entry.
        ReturnAttachments.ReturnTarget target = stack.peek().orElse(null);

        if (target == null) {
            return leaveWithoutTarget(entity, from);
        }

        ServerLevel destination = from.getServer().getLevel(target.level());
        // A saved dimension that no longer exists leads to the spawn fallback.
        if (destination == null) {
            return leaveWithoutTarget(entity, from);
        }

        if (entity instanceof ServerPlayer player) {
            return queue(player, destination, target.pos(), target.yaw(), target.pitch(), stack.pop(), false);
        }

        // Non-player entities move at once, with no delay or client transition.
        Entity arrived = teleport(entity, destination, target.pos(), target.yaw(), target.pitch());
        if (arrived != null) ReturnAttachments.set(arrived, stack.pop());
        return arrived != null;
    }

    private static boolean leaveWithoutTarget(Entity entity, ServerLevel from) {
        // With no usable target, the entity goes to the overworld respawn point, centred on the
        // block.
        ServerLevel overworld = from.getServer().overworld();
        // overworld spawn point
        BlockPos spawn = overworld.getRespawnData().pos();
        if (entity instanceof ServerPlayer player) {
            // The stack is passed back unchanged.
            return queue(player, overworld, Vec3.atBottomCenterOf(spawn), 0, 0,
                    ReturnAttachments.get(player), false);
        }
        return teleport(entity, overworld, Vec3.atBottomCenterOf(spawn), 0, 0) != null;
    }

    private static boolean queue(ServerPlayer player, ServerLevel destination, Vec3 pos, float yaw, float pitch,
                                 ReturnAttachments.ReturnStack returnStack, boolean entering) {
        if (PENDING.containsKey(player.getUUID())) return true;
        PENDING.put(player.getUUID(), new PendingTravel(
                destination.dimension(), pos, yaw, pitch, returnStack, entering, ANIMATION_LEAD_TICKS));
        // The cooldown is set for the wait plus the arrival cooldown (8 + 4 = 12 ticks).
        player.setPortalCooldown(ANIMATION_LEAD_TICKS + ARRIVAL_COOLDOWN_TICKS);
        // Velocity is zeroed here and on every waiting tick, so the player stays put until the
        // teleport.
        player.setDeltaMovement(Vec3.ZERO);
        TravelTransitionPayload.send(player, entering);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, .35f, entering ? .72f : 1.32f);
        return true;
    }

    private static void finishPendingTravel(MinecraftServer server) {
        // An explicit iterator lets entries be removed while looping.
        Iterator<Map.Entry<UUID, PendingTravel>> entries = PENDING.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<UUID, PendingTravel> entry = entries.next();
            PendingTravel pending = entry.getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            // Players who logged out or died lose the move, and their return stack stays as it
            // was.
            if (player == null || player.isDeadOrDying()) {
                entries.remove();
                continue;
            }
            // While more than one tick is left, the record is replaced with one tick fewer.
            if (pending.ticksLeft() > 1) {
                entry.setValue(pending.oneTickCloser());
                player.setDeltaMovement(Vec3.ZERO);
                continue;
            }
            // The entry is removed before teleporting, so a missing level or a failed teleport
            // also drops the move.
            entries.remove();
            ServerLevel destination = server.getLevel(pending.destination());
            if (destination == null) continue;
            Entity arrived = teleport(player, destination, pending.pos(), pending.yaw(), pending.pitch());
            if (arrived != null) {
                ReturnAttachments.set(arrived, pending.returnStack());
                destination.playSound(null, arrived.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                        SoundSource.PLAYERS, .45f, pending.entering() ? 1.35f : .9f);
            }
        }
    }

    /**
     * Immutable snapshot of a queued move; the countdown works by replacing it through
     * oneTickCloser.
     */
    private record PendingTravel(
            ResourceKey<Level> destination, Vec3 pos, float yaw, float pitch,
            ReturnAttachments.ReturnStack returnStack, boolean entering, int ticksLeft) {

        PendingTravel oneTickCloser() {
            return new PendingTravel(destination, pos, yaw, pitch, returnStack, entering, ticksLeft - 1);
        }
    }

    @Nullable
    private static Entity teleport(Entity entity, ServerLevel level, Vec3 pos, float yaw, float pitch) {
        // The target chunk is loaded before the teleport, as enterPlot does for the arrival point.
        level.getChunk(Mth.floor(pos.x) >> 4, Mth.floor(pos.z) >> 4);
        Entity arrived = entity.teleport(new TeleportTransition(
                level, pos, Vec3.ZERO, yaw, pitch, TeleportTransition.PLACE_PORTAL_TICKET));
        if (arrived != null) {
            // Body and head yaw are set to match, so the arriving entity faces the stored
            // direction.
            arrived.setYBodyRot(yaw);
            arrived.setYHeadRot(yaw);
            // Short portal cooldown after arriving.
            arrived.setPortalCooldown(ARRIVAL_COOLDOWN_TICKS);
        }
        return arrived;
    }
}
