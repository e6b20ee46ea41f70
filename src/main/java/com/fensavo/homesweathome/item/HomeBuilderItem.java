package com.fensavo.homesweathome.item;

import com.fensavo.homesweathome.menu.HomeBuilderMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The home builder: the plans for a home, carried about. Using it opens the tray of rooms,
 * upgrades, skies and residents ({@link HomeBuilderMenu}).
 */
public class HomeBuilderItem extends Item {

    public HomeBuilderItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The tray is laid out and opened on the server only; the client gets its screen from
        // there.
        if (player instanceof ServerPlayer serverPlayer) {
            HomeBuilderMenu.open(serverPlayer);
        }
        // SUCCESS on both sides, so the client and the server agree that the use happened.
        return InteractionResult.SUCCESS;
    }
}
