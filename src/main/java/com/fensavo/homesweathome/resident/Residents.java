package com.fensavo.homesweathome.resident;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.home.HomeLayout;
import com.fensavo.homesweathome.home.Outdoors;
import com.fensavo.homesweathome.menu.ServiceMenu;
import com.fensavo.homesweathome.pocket.HomeCell;
import com.fensavo.homesweathome.pocket.HomeCells;
import com.fensavo.homesweathome.pocket.PocketDimension;
import com.fensavo.homesweathome.reg.ModSounds;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The villagers living in a home. Each is tagged with a persistent attachment naming its
 * {@link Resident}; right-clicking one opens its service. The farmer also walks the field and
 * harvests ripe beds into the stores beside it.
 */
public final class Residents {
    /** Four seconds between harvests. */
    private static final int TENDING_INTERVAL = 80;
    /** Two seconds between steps of the farmer's walk. */
    private static final int WALKING_INTERVAL = 40;

    /**
     * Who this villager is — the {@link Resident#id()} attached at move-in time, or absent for
     * anyone else.
     */
    public static final AttachmentType<String> RESIDENT = AttachmentRegistry.create(
            HomeSweatHome.id("resident"),
            builder -> builder.persistent(Codec.STRING));

    private Residents() {}

    public static void register() {
        ResidentVoices.register();

        // Right-clicking a resident greets the player and opens that resident's service.
        UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            String id = entity.getAttached(RESIDENT);
            // Villagers without the attachment fall through to normal handling.
            if (id == null) {
                return InteractionResult.PASS;
            }
            if (player instanceof ServerPlayer serverPlayer) {
                if (entity instanceof Villager villager) {
                    ResidentVoices.say(villager, ModSounds.RESIDENT_AMBIENT);
                }
                Services.approach(serverPlayer, Resident.byId(id));
            }
            // SUCCESS is returned on the client too, so neither side treats the click any further.
            return InteractionResult.SUCCESS;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Walking runs every 40 ticks. Tending is checked inside it, so TENDING_INTERVAL must
            // stay a multiple of WALKING_INTERVAL or harvests only happen on ticks both share.
            if (server.getTickCount() % WALKING_INTERVAL != 0) {
                return;
            }
            ServerLevel pocket = server.getLevel(PocketDimension.LEVEL);
            if (pocket == null) {
                return;
            }
            HomeCells cells = HomeCells.get(pocket);
            for (int plot : cells.plotsWith(Resident.FARMER.id())) {
                HomeCell cell = cells.byId(plot);
                if (cell == null) {
                    continue;
                }
                walkTheFields(pocket, cell.origin(), plot, server.getTickCount());
                if (server.getTickCount() % TENDING_INTERVAL == 0) {
                    tendTheFields(pocket, cell.origin());
                }
            }
        });
    }

    /** Spawns a neighbour on their post. */
    public static boolean moveIn(ServerLevel level, BlockPos origin, Resident resident) {
        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.EVENT);
        // create can return null, in which case nobody moves in.
        if (villager == null) {
            return false;
        }
        BlockPos post = origin.offset(resident.x(), resident.y(), resident.z());
        villager.snapTo(post.getX() + 0.5, post.getY(), post.getZ() + 0.5, resident.yaw(), 0.0F);
        villager.setVillagerData(villager.getVillagerData()
                .withProfession(level.registryAccess(), resident.profession())
                .withLevel(5));
        // The profession is fixed at master level from the start.
        villager.setVillagerDataFinalized(true);
        villager.setPersistenceRequired();
        villager.setInvulnerable(true);
        // The farmer moves about the field; everyone else stands where they were put.
        villager.setNoAi(resident != Resident.FARMER);
        villager.setCustomName(Component.translatable(resident.translationKey()));
        villager.setAttached(RESIDENT, resident.id());
        // False when the level refuses the new entity.
        return level.addFreshEntity(villager);
    }

    private static void walkTheFields(ServerLevel level, BlockPos origin, int plot, int tick) {
        Villager farmer = villagerFor(level, origin, Resident.FARMER);
        if (farmer == null) {
            return;
        }
        // Turned back on each round because a farmer with no AI ignores the navigation call below.
        farmer.setNoAi(false);
        // If he has wandered off the field, put him back on his post.
        boolean outside = farmer.getX() < origin.getX() + Outdoors.FARM_MIN_X
                || farmer.getX() > origin.getX() + Outdoors.FARM_MAX_X + 1
                || farmer.getZ() < origin.getZ() + Outdoors.FARM_MIN_Z
                || farmer.getZ() > origin.getZ() + Outdoors.FARM_MAX_Z + 1;
        if (outside) {
            BlockPos post = origin.offset(Outdoors.FARMER_X, 2, Outdoors.FARMER_Z);
            farmer.snapTo(post.getX() + 0.5, post.getY(), post.getZ() + 0.5,
                    Resident.FARMER.yaw(), 0.0F);
        }
        // Each round he heads for another bed, chosen from the round and the plot.
        List<HomeLayout.Furnishing> beds = Outdoors.beds();
        int round = Math.floorDiv(tick, WALKING_INTERVAL);
        HomeLayout.Furnishing target =
                beds.get(Math.floorMod(round * 17 + plot * 31, beds.size()));
        BlockPos walkTo = origin.offset(target.x(), target.y(), target.z());
        farmer.getNavigation().moveTo(walkTo.getX() + 0.5, walkTo.getY(), walkTo.getZ() + 0.5, 0.65);
    }

    /**
     * Gathers loose items on the platform into the stores, then harvests ripe beds into them and
     * replants each bed.
     */
    private static void tendTheFields(ServerLevel level, BlockPos origin) {
        // Skip a field that is not loaded.
        if (!level.isLoaded(origin.offset(Outdoors.FARMER_X, 1, Outdoors.FARMER_Z))) {
            return;
        }
        List<Container> stores = storesAt(level, origin);
        gatherLoose(level, origin, stores);
        // Counted after gatherLoose, so slots taken by loose items are already excluded.
        int spare = freeSlots(stores);

        for (HomeLayout.Furnishing bed : Outdoors.beds()) {
            BlockPos pos = origin.offset(bed.x(), bed.y(), bed.z());
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state)) {
                // Stop once the stores may not hold this bed's whole harvest.
                List<ItemStack> cut = Block.getDrops(state, level, pos, null);
                // spare counts empty slots, and each drop is assumed to need one even if it could
                // merge into a partial stack. Returning here, rather than skipping the bed, leaves
                // every later bed for the next round.
                if (spare < cut.size()) {
                    return;
                }
                for (ItemStack drop : cut) {
                    // Only slots that putAway actually filled are subtracted. Merges into existing
                    // stacks cost nothing.
                    spare -= putAway(stores, drop);
                }
                // Replanting uses the crop's default state. Flag 3 notifies neighbours and sends
                // the change to clients.
                level.setBlock(pos, crop.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private static void gatherLoose(ServerLevel level, BlockPos origin, List<Container> stores) {
        AABB platform = new AABB(
                        origin.getX() + Outdoors.BRIDGE_MIN_X, origin.getY() + 1,
                        origin.getZ() + Outdoors.FARM_MIN_Z,
                        origin.getX() + Outdoors.FARM_MAX_X + 1,
                        origin.getY() + 1 + 4,
                        origin.getZ() + Outdoors.FARM_MAX_Z + 1);
        for (ItemEntity dropped : level.getEntitiesOfClass(ItemEntity.class, platform)) {
            ItemStack stack = dropped.getItem();
            // putAway shrinks the stack in place. Whatever does not fit is written back so the
            // item on the ground shows the smaller count.
            putAway(stores, stack);
            if (stack.isEmpty()) {
                dropped.discard();
            } else {
                dropped.setItem(stack);
            }
        }
    }

    /** Empty slots across the stores. */
    private static int freeSlots(List<Container> stores) {
        int free = 0;
        for (Container store : stores) {
            for (int slot = 0; slot < store.getContainerSize(); slot++) {
                if (store.getItem(slot).isEmpty()) {
                    free++;
                }
            }
        }
        return free;
    }

    private static List<Container> storesAt(ServerLevel level, BlockPos origin) {
        List<Container> out = new ArrayList<>();
        // Stores sit in two columns at x 27–28, height +2, z 6–22, up to 34 positions. This
        // z-then-x order is the order they fill.
        for (int z = Outdoors.FARM_MIN_Z; z <= Outdoors.FARM_MAX_Z; z++) {
            for (int x = 27; x <= 28; x++) {
                BlockEntity store = level.getBlockEntity(origin.offset(x, 2, z));
                if (store instanceof Container container) {
                    out.add(container);
                }
            }
        }
        return out;
    }

    /** Absorbs {@code drop}, empty if there was anywhere to put it. Returns empty slots filled. */
    private static int putAway(List<Container> stores, ItemStack drop) {
        int filled = 0;
        for (Container store : stores) {
            // Slots are tried in order. The first empty slot takes the whole remaining drop, even
            // if a matching partial stack sits further on.
            for (int slot = 0; slot < store.getContainerSize() && !drop.isEmpty(); slot++) {
                ItemStack held = store.getItem(slot);
                if (held.isEmpty()) {
                    // copyAndClear empties drop, which ends this loop and the outer one.
                    store.setItem(slot, drop.copyAndClear());
                    filled++;
                } else if (ItemStack.isSameItemSameComponents(held, drop)
                        && held.getCount() < held.getMaxStackSize()) {
                    int moved = Math.min(held.getMaxStackSize() - held.getCount(), drop.getCount());
                    held.grow(moved);
                    drop.shrink(moved);
                }
            }
            // Every store visited is marked changed, whether or not anything went into it.
            store.setChanged();
            if (drop.isEmpty()) {
                return filled;
            }
        }
        return filled;
    }

    /** Beds ready to be harvested right now. */
    public static int ripeBeds(ServerLevel level, BlockPos origin) {
        int ripe = 0;
        for (HomeLayout.Furnishing bed : Outdoors.beds()) {
            BlockState state = level.getBlockState(origin.offset(bed.x(), bed.y(), bed.z()));
            if (state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state)) {
                ripe++;
            }
        }
        return ripe;
    }

    /** Opens the resident's service menu for the player. */
    static void openService(ServerPlayer player, Resident resident) {
        ServiceMenu.open(player, resident);
    }

    /** The neighbour's body, if they have moved in. {@code null} is a normal answer. */
    @Nullable
    static Villager villagerFor(ServerLevel level, BlockPos origin, Resident resident) {
        BlockPos post = origin.offset(resident.x(), resident.y(), resident.z());
        // The farmer walks the field, so search the whole field plus a margin rather than
        // around his post.
        AABB search = resident == Resident.FARMER
                ? new AABB(
                origin.getX() + Outdoors.FARM_MIN_X - 2, origin.getY() + 1,
                origin.getZ() + Outdoors.FARM_MIN_Z - 2,
                origin.getX() + Outdoors.FARM_MAX_X + 3,
                origin.getY() + 1 + 5,
                origin.getZ() + Outdoors.FARM_MAX_Z + 3)
                : new AABB(post).inflate(2);
        for (Villager villager : level.getEntitiesOfClass(Villager.class, search)) {
            // Comparing from the resident's id means a villager with no attachment simply fails to
            // match.
            if (resident.id().equals(villager.getAttached(RESIDENT))) {
                return villager;
            }
        }
        return null;
    }
}
