// Stand-in for the host's Items: the vanilla items the mod names (and the smith's wares), registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.DeathProtection;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /** Ids registered so far, so the loops below skip items already declared as fields. */
    private static final java.util.Set<String> REGISTERED = new java.util.HashSet<>();

    public static final Item AIR = item("air", Item.Properties::useBlockDescriptionPrefix);
    public static final Item DIRT = block("dirt", p -> p);
    public static final Item ICE = block("ice", p -> p);
    public static final Item TORCH = block("torch", p -> p);
    public static final Item OAK_SAPLING = block("oak_sapling", p -> p);
    public static final Item CHEST = block("chest", p -> p);
    public static final Item DARK_OAK_DOOR = block("dark_oak_door", p -> p);
    public static final Item WHEAT_SEEDS = blockNamed("wheat_seeds", "wheat", p -> p);

    public static final Item ARROW = item("arrow", p -> p);
    public static final Item BOOK = item("book", p -> p);
    public static final Item PAPER = item("paper", p -> p);
    public static final Item DIAMOND = item("diamond", p -> p);
    public static final Item EMERALD = item("emerald", p -> p);
    public static final Item LEATHER = item("leather", p -> p);
    public static final Item ENDER_EYE = item("ender_eye", p -> p);
    public static final Item ENDER_PEARL = item("ender_pearl", p -> p.stacksTo(16));
    public static final Item NETHER_STAR = item("nether_star", p -> p.rarity(Rarity.RARE));
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", p -> p.stacksTo(1).rarity(Rarity.UNCOMMON)
            .component(DataComponents.DEATH_PROTECTION, DeathProtection.TOTEM_OF_UNDYING));
    public static final Item ENCHANTED_BOOK = item("enchanted_book", p -> p.stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final Item COMPASS = item("compass", p -> p);
    public static final Item CLOCK = item("clock", p -> p);
    public static final Item MAP = item("map", p -> p);
    public static final Item MELON_SLICE = item("melon_slice", p -> p.component(DataComponents.FOOD, new FoodProperties(2, 1.2F, false)));
    public static final Item LAVA_BUCKET = item("lava_bucket", p -> p.stacksTo(1));
    /**
     * No potion contents component is set here, so reading it gives null; in the game a plain
     * potion item starts with empty potion contents.
     */
    public static final Item POTION = item("potion", p -> p.stacksTo(1));
    public static final Item SPLASH_POTION = item("splash_potion", p -> p.stacksTo(1));
    public static final Item LINGERING_POTION = item("lingering_potion", p -> p.stacksTo(1));

    public static final Item WOODEN_SWORD = item("wooden_sword", sword(59));
    public static final Item DIAMOND_SWORD = item("diamond_sword", sword(1561));
    public static final Item NETHERITE_SWORD = item("netherite_sword", p -> sword(2031).apply(p).rarity(Rarity.COMMON));
    public static final Item STONE_PICKAXE = item("stone_pickaxe", tool(131, false));
    public static final Item NETHERITE_PICKAXE = item("netherite_pickaxe", tool(2031, false));
    public static final Item IRON_SHOVEL = item("iron_shovel", tool(250, false));
    public static final Item GOLDEN_AXE = item("golden_axe", tool(32, true));
    public static final Item DIAMOND_HOE = item("diamond_hoe", tool(1561, false));
    public static final Item SHEARS = item("shears", tool(238, false));
    public static final Item LEATHER_HELMET = item("leather_helmet", armor(EquipmentSlot.HEAD, 55));
    public static final Item TURTLE_HELMET = item("turtle_helmet", armor(EquipmentSlot.HEAD, 275));
    public static final Item NETHERITE_HELMET = item("netherite_helmet", armor(EquipmentSlot.HEAD, 407));
    public static final Item CHAINMAIL_CHESTPLATE = item("chainmail_chestplate", armor(EquipmentSlot.CHEST, 240));
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate", armor(EquipmentSlot.CHEST, 528));
    public static final Item IRON_LEGGINGS = item("iron_leggings", armor(EquipmentSlot.LEGS, 225));
    public static final Item GOLDEN_BOOTS = item("golden_boots", armor(EquipmentSlot.FEET, 91));
    public static final Item ELYTRA = item("elytra", p -> p.durability(432).rarity(Rarity.EPIC)
            .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.CHEST).build()));
    public static final Item SHIELD = item("shield", p -> p.durability(336));
    public static final Item BOW = item("bow", p -> p.durability(384));
    public static final Item CROSSBOW = item("crossbow", p -> p.durability(465));
    public static final Item TRIDENT = item("trident", p -> p.durability(250).rarity(Rarity.RARE)
            .component(DataComponents.WEAPON, new Weapon(1)));
    public static final Item MACE = item("mace", p -> p.durability(500).rarity(Rarity.EPIC)
            .component(DataComponents.WEAPON, new Weapon(1)));
    public static final Item FISHING_ROD = item("fishing_rod", p -> p.durability(64));
    public static final Item FLINT_AND_STEEL = item("flint_and_steel", p -> p.durability(64));
    public static final Item BRUSH = item("brush", p -> p.durability(64));

    static {
        // Items the mod names only by id (icons, framed items), the farm's harvest, and the rest of the smith's wares.
        for (String name : new String[] {"blaze_powder", "bread", "cooked_beef", "ghast_tear", "golden_carrot",
                "nautilus_shell", "netherite_ingot", "pufferfish", "tropical_fish", "writable_book", "honeycomb",
                "wheat", "water_bucket", "spyglass", "shulker_box", "ender_chest", "anvil", "barrel", "beacon",
                "bookshelf", "chiseled_bookshelf", "brewing_stand", "crafting_table", "enchanting_table", "red_bed",
                "smoker", "soul_sand", "spruce_fence", "nether_wart", "iron_ingot", "gold_ingot",
                "carrot", "potato", "beetroot", "beetroot_seeds"}) {
            // Each id here becomes a plain Item with default properties, so block ids such as
            // anvil or barrel place nothing and bread or cooked_beef has no food component; in the
            // game those are block items and foods.
            item(name, p -> p);
        }
        int[] tiers = {59, 131, 250, 32, 1561, 2031};
        String[] metals = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
        for (int t = 0; t < metals.length; t++) {
            for (String kind : new String[] {"sword", "pickaxe", "axe", "shovel", "hoe"}) {
                String name = metals[t] + "_" + kind;
                if (!REGISTERED.contains(name)) {
                    item(name, kind.equals("sword") ? sword(tiers[t]) : tool(tiers[t], kind.equals("axe")));
                }
            }
        }
        String[] armors = {"leather", "chainmail", "iron", "golden", "diamond", "netherite"};
        int[] armorTiers = {5, 15, 15, 7, 33, 37};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        int[] share = {11, 16, 15, 13};
        for (int t = 0; t < armors.length; t++) {
            for (int s = 0; s < slots.length; s++) {
                String name = armors[t] + "_" + pieces[s];
                if (!REGISTERED.contains(name)) {
                    item(name, armor(slots[s], armorTiers[t] * share[s]));
                }
            }
        }
    }

    static {
        // Potions and enchantments are listed from their registries, so they are filled once items exist.
        net.minecraft.world.item.alchemy.Potions.WATER.value();
        // Touching Potions and Enchantments here fills their registries as soon as Items loads;
        // the game fills those registries in its own bootstrap, not from Items.
        net.minecraft.world.item.enchantment.Enchantments.bootstrap();
    }

    private Items() {
    }

    private static UnaryOperator<Item.Properties> sword(int durability) {
        return p -> p.durability(durability).component(DataComponents.TOOL, new Tool(1.0F, 2))
                .component(DataComponents.WEAPON, new Weapon(1));
    }

    private static UnaryOperator<Item.Properties> tool(int durability, boolean weapon) {
        return p -> {
            p.durability(durability).component(DataComponents.TOOL, new Tool(1.0F, 1));
            return weapon ? p.component(DataComponents.WEAPON, new Weapon(2)) : p;
        };
    }

    private static UnaryOperator<Item.Properties> armor(EquipmentSlot slot, int durability) {
        return p -> p.durability(durability).component(DataComponents.EQUIPPABLE, Equippable.builder(slot).build());
    }

    private static ResourceKey<Item> key(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }

    private static Item item(String name, UnaryOperator<Item.Properties> properties) {
        ResourceKey<Item> key = key(name);
        REGISTERED.add(name);
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.apply(new Item.Properties().setId(key))));
    }

    private static Item block(String name, UnaryOperator<Item.Properties> properties) {
        return blockNamed(name, name, properties);
    }

    /** A block item when the block is known to the stand-in, else a plain item under the same id. */
    private static Item blockNamed(String name, String blockName, UnaryOperator<Item.Properties> properties) {
        ResourceKey<Item> key = key(name);
        REGISTERED.add(name);
        Item.Properties props = properties.apply(new Item.Properties().setId(key));
        Identifier blockId = Identifier.withDefaultNamespace(blockName);
        Block block = Blocks.AIR == null ? null : BuiltInRegistries.BLOCK.getValue(blockId);
        boolean known = block != null && blockId.equals(BuiltInRegistries.BLOCK.getKey(block));
        // A block that is not registered leaves a plain Item that places nothing; in the game each
        // of these ids is a block item.
        Item item = known ? new BlockItem(block, name.equals(blockName) ? props.useBlockDescriptionPrefix() : props)
                : new Item(props);
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }
}
