// Stand-in for the host's player input handling (Actions): each action of the player goes the way the game sends it (events first, then the block / item / entity / menu that handles it).
package standin;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class Actions {
    private Actions() {
    }

    /** The hit on the middle of a block's face. */
    public static BlockHitResult hit(BlockPos pos, Direction face) {
        Vec3 center = Vec3.atCenterOf(pos);
        Vec3 onFace = center.add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        return new BlockHitResult(onFace, face, pos, false);
    }

    /**
     * Using the held item on a block face: UseBlockCallback, then the block's useItemOn, then (if
     * that asks for it) useWithoutItem, then the item's useOn.
     */
    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        return useItemOn(player, hand, hit(pos, face));
    }

    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockHitResult hit) {
        ServerLevel level = player.level();
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
        if (result != InteractionResult.PASS) {
            return result;
        }
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        ItemStack stack = player.getItemInHand(hand);
        boolean handsBusy = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        // Sneaking with something in hand skips the block and goes straight to the item.
        if (!(player.isSecondaryUseActive() && handsBusy)) {
            InteractionResult byBlock = state.useItemOn(stack, level, player, hand, hit);
            if (byBlock.consumesAction()) {
                return byBlock;
            }
            if (byBlock instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
                InteractionResult withoutItem = state.useWithoutItem(level, player, hit);
                if (withoutItem.consumesAction()) {
                    return withoutItem;
                }
            }
        }
        if (!stack.isEmpty()) {
            return stack.useOn(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    /** Using the held item in the air. */
    public static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        return stack.use(player.level(), player, hand);
    }

    /** Using (right-clicking) an entity: UseEntityCallback, then the entity's interact. */
    public static InteractionResult useEntity(ServerPlayer player, InteractionHand hand, Entity entity) {
        ServerLevel level = player.level();
        EntityHitResult hit = new EntityHitResult(entity, entity.position());
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(player, level, hand, entity, hit);
        if (result != InteractionResult.PASS) {
            return result;
        }
        return entity.interact(player, hand);
    }

    /** The player hits an entity (damage from the player). */
    public static boolean attack(ServerPlayer player, Entity target, float amount) {
        return target.hurtServer(player.level(), player.damageSources().playerAttack(player), amount);
    }

    /**
     * The player breaks the block at pos, as when its digging is done: a block it makes no progress
     * on stays; else the block is removed and, unless the player is in creative, its drops and
     * spawnAfterBreak run.
     */
    public static boolean breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !player.mayBuild() || state.getDestroyProgress(player, level, pos) <= 0.0F) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!level.removeBlock(pos, false)) return false;
        if (!player.isCreative()) Block.dropResources(state, level, pos, blockEntity);
        return true;
    }

    /** Kills an entity outright (the death events run for living ones). */
    public static void kill(Entity target) {
        target.kill((ServerLevel) target.level());
    }

    /** A click on a button of the open menu (as from the client's screen). */
    public static boolean clickMenuButton(ServerPlayer player, int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        if (!menu.stillValid(player)) return false;
        boolean handled = menu.clickMenuButton(player, buttonId);
        if (handled) menu.broadcastChanges();
        return handled;
    }

    /** A click on a slot of the open menu. */
    public static void clickSlot(ServerPlayer player, int slotId, int button, ContainerInput input) {
        AbstractContainerMenu menu = player.containerMenu;
        menu.clicked(slotId, button, input, player);
        menu.broadcastChanges();
    }

    /** The player closes the open menu. */
    public static void closeMenu(ServerPlayer player) {
        player.closeContainer();
    }

    /**
     * The player steps into the block at pos (e.g. a door's lower half): it is moved there, and the
     * level's next tick calls the block's entityInside, as movement does in the game.
     */
    public static void walkInto(ServerPlayer player, BlockPos pos) {
        player.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), player.getXRot());
    }

    /** The death screen's respawn button. */
    public static ServerPlayer respawn(ServerPlayer dead) {
        dead.connection.handleClientCommand(new net.minecraft.network.protocol.game.ServerboundClientCommandPacket(
                net.minecraft.network.protocol.game.ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
        return dead.getServer().getPlayerList().getPlayer(dead.getUUID());
    }
}
