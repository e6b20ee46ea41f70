package com.fensavo.homesweathome.item;

import com.fensavo.homesweathome.block.entity.BackpackBlockEntity;
import com.fensavo.homesweathome.reg.ModItems;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * The backpack as an item: worn in the chest slot or set down as a block. The placed block keeps
 * this very stack — home id, name and pocket contents — so picking it up gives the same pack back.
 */
public class BackpackItem extends BlockItem {

    public BackpackItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        // Copied first, because placing uses the held stack up.
        ItemStack pack = context.getItemInHand().copy();
        InteractionResult result = super.place(context);
        // Only a placement that happened hands the pack over; the bag then starts settling at
        // once.
        if (result.consumesAction()
                && context.getLevel().getBlockEntity(context.getClickedPos()) instanceof BackpackBlockEntity bag) {
            bag.setPackStack(pack);
            bag.animatePlacement();
        }
        return result;
    }

    @Override
    public void onCraftedBy(ItemStack stack, Player player) {
        super.onCraftedBy(stack, player);
        // A new pack comes with the plans for its home. Given on the server only, so the client's
        // preview of the craft does not make a second copy.
        if (!player.level().isClientSide()) {
            ItemStack builder = new ItemStack(ModItems.HOME_BUILDER);
            if (!player.getInventory().add(builder)) {
                player.drop(builder, false);
            }
        }
    }
}
