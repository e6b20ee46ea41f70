package com.fensavo.homesweathome.home;

import com.fensavo.homesweathome.mixin.BeaconBlockEntityAccessor;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import java.util.Objects;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

/**
 * The wearable path of the beacon chamber: while a player outside the pocket dimension
 * wears a Builder's Pack bound to a home with a beacon chamber, the effects configured
 * on that chamber's beacon are applied to them.
 */
public final class PortableBeacon {
    /** Offset of the chamber's beacon from the home cell's origin. */
    private static final int BEACON_X = 1;
    /**
     * The beacon sits at cell origin + (1, -2, 40).
     */
    private static final int BEACON_Y = -2;
    private static final int BEACON_Z = 40;

    /** How often the wearer's effects are refreshed (one second). Shorter than the effect duration so it never lapses. */
    private static final int REFRESH_INTERVAL = 20;
    /** Effect length in ticks (four seconds), longer than the refresh interval so effects don't lapse between refreshes. */
    private static final int EFFECT_DURATION = 80;

    /**
     * This counter is shared by every tick for the whole process. When it wraps past
     * Integer.MAX_VALUE, the remainder goes negative but still hits 0 every 20 ticks, so only one
     * interval is shortened.
     */
    private static int ticks;

    private PortableBeacon() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++ticks % REFRESH_INTERVAL != 0) {
                return;
            }
            // getLevel returns null for a level that is not present. In that case no pack grants
            // anything this round.
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            if (pocket == null) {
                return; // the pocket is not loaded; no beacon to read
            }
            HomeCells cells = HomeCells.get(pocket);
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                applyForWornPack(player, pocket, cells);
            }
        });
    }

    /** Re-grants the configured effects to a wearer carrying a home-bound pack whose cell has a beacon chamber. */
    private static void applyForWornPack(ServerPlayer player, ServerLevel pocket, HomeCells cells) {
        // Only applies outside the pocket dimension.
        if (player.level().dimension() == PocketDimension.LEVEL) {
            return;
        }
        // Only the chest slot counts. A pack carried anywhere else grants nothing.
        ItemStack pack = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!pack.is(ModItems.BACKPACK)) {
            return;
        }
        Integer home = pack.get(ModComponents.HOME_ID);
        if (home == null || !cells.hasRoom(home, CellarLayout.BEACON_CHAMBER.id())) {
            return;
        }
        // hasRoom passing does not guarantee a cell, so the null check is still needed.
        HomeCell cell = cells.byId(home);
        if (cell == null) {
            return;
        }
        BlockPos beaconPos = cell.origin().offset(BEACON_X, BEACON_Y, BEACON_Z);
        // Make sure the beacon's chunk is loaded before reading its block entity.
        pocket.getChunkAt(beaconPos);
        if (!(pocket.getBlockEntity(beaconPos) instanceof BeaconBlockEntity beacon)) {
            return; // no beacon at the expected spot
        }
        // The beacon's configured state is read through the accessor mixin.
        BeaconBlockEntityAccessor config = (BeaconBlockEntityAccessor) beacon;
        int levels = config.homesweathome$levels();
        Holder<MobEffect> primary = config.homesweathome$primaryPower();
        Holder<MobEffect> secondary = config.homesweathome$secondaryPower();
        if (levels < 1 || primary == null || config.homesweathome$beamSections().isEmpty()) {
            return; // no pyramid, no power chosen, or no beam
        }
        // Primary is amplified on a full pyramid when both picks are the same.
        boolean stronger = levels >= 4 && Objects.equals(primary, secondary);
        apply(player, primary, stronger ? 1 : 0);
        // The Secondary upgrade adds a second, separate power, active only on a top-level pyramid.
        if (levels >= 4 && secondary != null && !Objects.equals(primary, secondary)) {
            apply(player, secondary, 0);
        }
    }

    private static void apply(ServerPlayer player, Holder<MobEffect> power, int amplifier) {
        // Ambient, with particles and icon; refreshed every interval.
        player.addEffect(new MobEffectInstance(power, EFFECT_DURATION, amplifier, true, true, true));
    }
}
