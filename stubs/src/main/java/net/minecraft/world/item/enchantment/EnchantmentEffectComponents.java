// Stand-in for the host's EnchantmentEffectComponents: the effect markers enchantments may carry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Unit;

public final class EnchantmentEffectComponents {
    /** Worn items with this effect cannot be taken off outside creative. */
    public static final DataComponentType<Unit> PREVENT_ARMOR_CHANGE = DataComponentType.<Unit>builder().build();

    private EnchantmentEffectComponents() {
    }
}
