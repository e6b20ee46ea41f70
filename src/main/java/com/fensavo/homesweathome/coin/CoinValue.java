/*
 * Prices items in gold coins. askingPrice builds a buy price from stack size, durability and words
 * in the item's id, clamped to 5..5000. worth gives the sell value of a whole stack: rarity,
 * material, durability, food and enchantment levels, capped at a third of the asking price, then
 * scaled by wear, multiplied by count and capped at MOST_FOR_ONE_STACK. sellable and
 * isOrdinaryGood decide which items get any value at all.
 */
package com.fensavo.homesweathome.coin;

import com.fensavo.homesweathome.reg.ModItems;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class CoinValue {
    /**
     * Matched by path alone, so an item from any namespace with one of these paths is excluded
     * too.
     */
    private static final Set<String> ADMIN_ONLY = Set.of(
            "air", "barrier", "command_block", "chain_command_block",
            "repeating_command_block", "command_block_minecart", "debug_stick",
            "jigsaw", "knowledge_book", "light", "structure_block",
            "structure_void", "test_block", "test_instance_block", "spawner"
    );

    private static final int MOST_FOR_ONE_STACK = 100_000;
    private static final int ASKING_PRICE_DIVISOR = 3;

    private CoinValue() {
    }

    public static int askingPrice(Item item) {
        ItemStack stack = new ItemStack(item);
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        String name = id == null ? "" : id.getPath();

        // Integer division runs before the multiply. A max stack of 64 gives 12 + 4 = 16, a max
        // stack of 16 gives 12 + 16 = 28, and unstackable items get 12 + 28 = 40.
        int price = 12 + (stack.getMaxStackSize() == 1 ? 28 : 64 / stack.getMaxStackSize() * 4);
        if (stack.isDamageableItem()) {
            // Adds max durability divided by 8, clamped to 20..300; for example, 1561 adds 195.
            price += Math.max(20, Math.min(300, stack.getMaxDamage() / 8));
        }

        // Only the first matching material word counts, checked from netherite down to iron. For
        // example, diamond_sword with max damage 1561 prices at 40 + 195 + 260 = 495.
        if (name.contains("netherite")) price += 600;
        else if (name.contains("diamond")) price += 260;
        else if (name.contains("emerald")) price += 100;
        else if (name.contains("gold")) price += 80;
        else if (name.contains("iron")) price += 45;

        // These bonuses stack on top of the material bonus rather than replacing it.
        if (name.contains("elytra")) price += 900;
        if (name.contains("nether_star")) price += 1200;
        if (name.contains("enchanted_golden_apple")) price += 900;
        if (name.endsWith("_spawn_egg")) price += 300;

        return Math.max(5, Math.min(5000, price));
    }

    public static boolean isOrdinaryGood(Item item) {
        // Coins themselves are never priced, so they cannot be sold for coins.
        if (item == Items.AIR || item == ModItems.GOLD_COIN) return false;
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return id != null && !ADMIN_ONLY.contains(id.getPath());
    }

    public static boolean sellable(ItemStack stack) {
        if (stack.isEmpty() || !isOrdinaryGood(stack.getItem())) return false;
        return !stack.is(ModItems.BACKPACK)
                && !stack.is(ModItems.HOME_KEY)
                && !stack.is(ModItems.HOME_BUILDER);
    }

    public static int worth(ItemStack stack) {
        if (!sellable(stack)) return 0;

        int each = worthOfOne(stack);
        if (each <= 0) return 0;

        // Multiplying as a long keeps a large each times count from overflowing before the cap.
        long total = (long) each * stack.getCount();
        return (int) Math.min(total, MOST_FOR_ONE_STACK);
    }

    private static int worthOfOne(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String name = id == null ? "" : id.getPath();

        // For example, a common diamond_sword with max damage 1561 gets 0 + 50 + 39 = 89. That is
        // under its cap of 495 / 3 = 165, so it stays 89 before wear.
        int worth = byRarity(stack.getRarity()) + byMaterial(name);
        if (stack.isDamageableItem()) worth += stack.getMaxDamage() / 40;

        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) worth += food.nutrition() / 2;
        worth += byEnchantments(stack);

        // Selling never pays more than a third of the asking price.
        worth = Math.min(worth, askingPrice(stack.getItem()) / ASKING_PRICE_DIVISOR);

        return wear(stack, worth);
    }

    private static int byRarity(Rarity rarity) {
        // The switch covers every Rarity constant, so no default branch is needed.
        return switch (rarity) {
            case COMMON -> 0;
            case UNCOMMON -> 12;
            case RARE -> 40;
            case EPIC -> 140;
        };
    }

    private static int byMaterial(String name) {
        int worth = 0;
        // As in askingPrice, only the first material word in this order adds to the worth.
        if (name.contains("netherite")) worth += 180;
        else if (name.contains("diamond")) worth += 50;
        else if (name.contains("emerald")) worth += 24;
        else if (name.contains("gold")) worth += 12;
        else if (name.contains("iron")) worth += 6;
        else if (name.contains("copper")) worth += 3;

        if (name.contains("nether_star")) worth += 900;
        if (name.contains("elytra")) worth += 400;
        if (name.contains("heart_of_the_sea") || name.contains("totem_of_undying")) worth += 200;
        if (name.contains("ancient_debris")) worth += 220;
        if (name.contains("amethyst") || name.contains("quartz") || name.contains("lapis")) worth += 3;
        if (name.endsWith("_spawn_egg")) worth += 80;
        return worth;
    }

    private static int byEnchantments(ItemStack stack) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        int levels = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            levels += entry.getIntValue();
        }
        // Every enchantment level adds 20, so an item with one level-5 and one level-3 enchantment
        // gains 8 * 20 = 160.
        return levels * 20;
    }

    private static int wear(ItemStack stack, int worth) {
        // Items without durability keep their full worth.
        if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) return worth;
        int left = stack.getMaxDamage() - stack.getDamageValue();
        // Worth scales with the durability left. For example, 89 worth with 780 of 1561 left gives
        // 44. The floor of 1 means any damageable item, even one with zero worth or nearly broken,
        // sells for at least 1 coin each.
        return Math.max(1, worth * left / stack.getMaxDamage());
    }
}
