// Stand-in for the host's Enchantment: its name, top level, which items take it, and its effect markers.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class Enchantment {
    private final Component description;
    private final int maxLevel;
    private final Predicate<ItemStack> supportedItems;
    private final Set<DataComponentType<?>> effects;

    public Enchantment(Component description, int maxLevel, Predicate<ItemStack> supportedItems,
                       Set<DataComponentType<?>> effects) {
        this.description = description;
        this.maxLevel = maxLevel;
        this.supportedItems = supportedItems;
        this.effects = effects;
    }

    public Component description() {
        return description;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchant(ItemStack stack) {
        return supportedItems.test(stack);
    }

    /** True if this enchantment carries the given effect. */
    public boolean hasEffect(DataComponentType<?> effect) {
        return effects.contains(effect);
    }
}
