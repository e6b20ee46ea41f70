package com.fensavo.homesweathome;

import com.fensavo.homesweathome.block.BackpackBlock;
import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.coin.Coins;
import com.fensavo.homesweathome.pocket.StarterWorld;
import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import standin.Actions;
import standin.Game;

/** Plays J1-J3 as the player does, to get a placed, open pack whose plot has a starter. */
public final class Play {
    /** Where the pack stands, on the ground near the overworld spawn. */
    public static final BlockPos PACK = new BlockPos(3, 64, 3);
    /** Where the player stands to use the pack, facing it (west). */
    public static final Vec3 STAND = new Vec3(5.5, 64, 3.5);

    private Play() {
    }

    /** Uses the held item (or the empty hand) on the top face of the block at pos. */
    public static void useOnTop(ServerPlayer player, BlockPos pos) {
        Actions.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    /** Walks to {@link #STAND}, facing west, and sets the pack down at {@link #PACK} from the hand. */
    public static void setDown(ServerPlayer player, ItemStack pack) {
        player.snapTo(STAND, 90.0F, 0.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, pack);
        useOnTop(player, PACK.below());
    }

    /** Sets a new pack down at {@link #PACK} and lets it settle. */
    public static void placePack(Game game) {
        setDown(game.player(), new ItemStack(ModItems.BACKPACK));
        game.tick(10);
    }

    /** Uses the pack with an empty hand and waits until its lid stands open. */
    public static BackpackBlockEntity openPack(Game game) {
        useOnTop(game.player(), PACK);
        game.tick(BackpackBlockEntity.OPEN_TICKS + 1);
        if (game.player().level().getBlockState(PACK).getValue(BackpackBlock.OPENNESS) != 3) {
            throw new AssertionError("The pack did not open");
        }
        return (BackpackBlockEntity) game.player().level().getBlockEntity(PACK);
    }

    /** Uses the open pack, pays for the starter home from the purse and clicks buy: the trip starts. */
    public static void buyHome(Game game) {
        ServerPlayer player = game.player();
        useOnTop(player, PACK);
        player.getInventory().add(Coins.stack(StarterWorld.HOME.cost()));
        Actions.clickMenuButton(player, StarterWorld.HOME.ordinal());
        Actions.clickMenuButton(player, 3);
    }

    /** J1-J3 from a fresh world, then the 8 ticks of the trip: the player stands in its new home. */
    public static Game intoNewHome() {
        Game game = Game.bootWithPlayer();
        placePack(game);
        openPack(game);
        buyHome(game);
        game.tick(8);
        return game;
    }
}
