// Stand-in for the host's ItemStack: an item, a count and a map of data components.
package net.minecraft.world.item;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    /**
     * Saved as {id, count, components}; each component is saved under its registry id as the JSON
     * text of its own codec, so every component type keeps its own format. Removed defaults are
     * saved as "!id". As in the game, a count over 99 is refused.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(s -> String.valueOf(BuiltInRegistries.ITEM.getKey(s.getItem()))),
            Codec.INT.flatXmap(ItemStack::savedCount, ItemStack::savedCount).optionalFieldOf("count", 1)
                    .forGetter(ItemStack::getCount),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("components", Map.of())
                    .forGetter(ItemStack::savedComponents)
    ).apply(i, ItemStack::loaded));
    /**
     * The game's CODEC refuses empty stacks, but here it is the same object as OPTIONAL_CODEC and
     * so accepts them.
     */
    public static final Codec<ItemStack> CODEC = OPTIONAL_CODEC;

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike like, int count) {
        Item item = like == null ? null : like.asItem();
        this.item = item;
        this.count = count;
        this.components = item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.defaultComponents());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    // ---- components

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (value == null) return remove(type);
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> change) {
        return set(type, change.apply(getOrDefault(type, fallback)));
    }

    // ---- copies

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    /** Takes up to {@code amount} off this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    // ---- damage, rarity, names

    public boolean isDamageableItem() {
        return !isEmpty() && item.maxDamage() > 0;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.maxDamage();
    }

    public int getDamageValue() {
        // Damage is a plain field in this stub, read unclamped and saved under "damage"; the game
        // keeps it in a data component clamped to the range zero to max damage.
        return damage;
    }

    private int damage;

    public boolean isEnchanted() {
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    /** The item's rarity, raised one step (to at least rare) when enchanted. */
    public Rarity getRarity() {
        // The base rarity comes from the item here, so no stack can carry its own; the game reads
        // it from the stack's rarity component.
        Rarity base = getItem().rarity();
        if (!isEnchanted()) return base;
        return base == Rarity.COMMON || base == Rarity.UNCOMMON ? Rarity.RARE
                : base == Rarity.RARE ? Rarity.EPIC : base;
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        return getItem().useOn(context);
    }

    public net.minecraft.world.InteractionResult use(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public void onCraftedBy(net.minecraft.world.entity.player.Player player, int amount) {
        // The amount is ignored here; the game also adds that amount to the player's crafted-item
        // statistic.
        getItem().onCraftedBy(this, player);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.components.equals(b.components) && a.damage == b.damage;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }

    // ---- saving

    private Map<String, String> savedComponents() {
        Map<String, String> out = new LinkedHashMap<>();
        if (isEmpty()) return out;
        Map<DataComponentType<?>, Object> defaults = item.defaultComponents();
        for (Map.Entry<DataComponentType<?>, Object> entry : components.entrySet()) {
            if (Objects.equals(defaults.get(entry.getKey()), entry.getValue())) continue;
            String json = encode(entry.getKey(), entry.getValue());
            if (json != null) out.put(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey())), json);
        }
        for (DataComponentType<?> type : defaults.keySet()) {
            if (!components.containsKey(type)) out.put("!" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), "{}");
        }
        if (damage > 0) out.put("damage", Integer.toString(damage));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> String encode(DataComponentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        if (codec == null) return null; // not a saved component
        return codec.encodeStart(JsonOps.INSTANCE, (T) value).getOrThrow().toString();
    }

    private static DataResult<Integer> savedCount(int count) {
        // Only counts over 99 are refused here; zero or less passes and loads as EMPTY, whereas
        // the game's codec accepts only 1 to 99.
        return count <= 99 ? DataResult.success(count) : DataResult.error(() -> "Count " + count + " is over 99");
    }

    private static ItemStack loaded(String id, int count, Map<String, String> saved) {
        Item item = BuiltInRegistries.ITEM.getValue(identifier(id));
        // An unknown id loads as EMPTY in this stub; the game's codec reports it as an error.
        if (item == null || item == Items.AIR || count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(item, count);
        saved.forEach((key, json) -> {
            if (key.equals("damage")) {
                stack.damage = Integer.parseInt(json);
            } else if (key.startsWith("!")) {
                stack.components.remove(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(identifier(key.substring(1))));
            } else {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(identifier(key));
                if (type != null && type.codec() != null) stack.components.put(type, decode(type, json));
            }
        });
        return stack;
    }

    private static <T> T decode(DataComponentType<T> type, String json) {
        return type.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    private static Identifier identifier(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? Identifier.withDefaultNamespace(id)
                : Identifier.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
    }
}
