/*
 * A key item that carries a home plot id in a data component; using a key with an id takes the
 * player into that plot on the server, and its tooltip shows either the id or a blank-key line.
 */
package com.fensavo.homesweathome.item;

import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.reg.ModComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * A key bound to one home plot. Using it takes the holder into that plot; a blank key, with no plot
 * on it, does nothing.
 */
public class HomeKeyItem extends Item {

    public HomeKeyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        Integer plot = player.getItemInHand(hand).get(ModComponents.HOME_ID);
        // A blank key returns PASS, so the use falls through to other handling and nothing
        // happens.
        if (plot == null) return InteractionResult.PASS;

        // Travel runs only on the server side, where both the level and player are their server
        // types.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            PocketTravel.enterPlot(serverPlayer, serverLevel, plot);
        }
        // Any key with a plot returns SUCCESS on both client and server, so the use registers on
        // each side.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> output, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, output, flag);
        Integer plot = stack.get(ModComponents.HOME_ID);
        // The plot id is passed as the translation argument; for a blank key it is null.
        output.accept(Component.translatable(plot == null
                        ? "tooltip.homesweathome.home_key.blank"
                        : "tooltip.homesweathome.home_key", plot)
                .withStyle(ChatFormatting.GRAY));
    }
}
