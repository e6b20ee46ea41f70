// Stand-in for the client's HumanoidRenderState: adds what a humanoid wears.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends LivingEntityRenderState {
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public boolean isCrouching;
}
