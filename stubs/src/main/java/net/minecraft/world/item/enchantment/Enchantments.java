// Stand-in for the host's Enchantments: a few vanilla enchantments, put into the (data-driven) enchantment registry.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;

public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> POWER = key("power");
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");

    private static boolean done;

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }

    /** Fills the enchantment registry once. */
    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        Registry<Enchantment> registry = BuiltInRegistries.lookup(Registries.ENCHANTMENT);
        // Items are matched here by their components (a worn armour slot, weapon, tool,
        // damageable, the bow item), where the game checks each enchantment against an item tag.
        Predicate<ItemStack> armor = stack -> {
            Equippable worn = stack.get(DataComponents.EQUIPPABLE);
            return worn != null && worn.slot().isArmor();
        };
        Predicate<ItemStack> weapon = stack -> stack.has(DataComponents.WEAPON);
        Predicate<ItemStack> tool = stack -> stack.has(DataComponents.TOOL);
        Predicate<ItemStack> durable = ItemStack::isDamageableItem;
        Predicate<ItemStack> bow = stack -> stack.is(Items.BOW);
        add(registry, PROTECTION, 4, armor);
        add(registry, SHARPNESS, 5, weapon);
        add(registry, EFFICIENCY, 5, tool);
        add(registry, FORTUNE, 3, tool);
        add(registry, UNBREAKING, 3, durable);
        add(registry, MENDING, 1, durable);
        add(registry, POWER, 5, bow);
        registry.add(BINDING_CURSE, new Enchantment(Component.translatable("enchantment.minecraft.binding_curse"), 1,
                stack -> stack.has(DataComponents.EQUIPPABLE), Set.of(EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE)));
    }

    private static void add(Registry<Enchantment> registry, ResourceKey<Enchantment> key, int maxLevel,
                            Predicate<ItemStack> supported) {
        // Every enchantment but the binding curse carries no effect here, unlike the game, where
        // each enchantment holds its own effects.
        Set<DataComponentType<?>> none = Set.of();
        registry.add(key, new Enchantment(Component.translatable(key.identifier().toLanguageKey("enchantment")),
                maxLevel, supported, none));
    }
}
