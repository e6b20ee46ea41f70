// Stand-in for the host's world storage (WorldSave): writes each level (blocks, block entities, entities, attachments, saved data) and the players to JSON files in the save folder, and reads them back.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.Attachments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

public final class WorldSave {
    private static final Gson GSON = new Gson();

    private WorldSave() {
    }

    private static Path levelFile(Path dir, ResourceKey<Level> key) {
        return dir.resolve("levels").resolve(key.identifier().getNamespace())
                .resolve(key.identifier().getPath() + ".json");
    }

    private static Path playerFile(Path dir, UUID uuid) {
        return dir.resolve("players").resolve(uuid + ".json");
    }

    /** Writes everything: saved data (its own files), then each level, then each player. */
    public static void save(MinecraftServer server) {
        Path dir = server.getSaveDir();
        for (ServerLevel level : server.getAllLevels()) {
            level.getDataStorage().saveAndJoin();
            write(levelFile(dir, level.dimension()), saveLevel(level));
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            write(playerFile(dir, player.getUUID()), savePlayer(player));
        }
    }

    /** Reads back every level that has a file; false if there was nothing saved. */
    public static boolean loadLevels(MinecraftServer server) {
        boolean any = false;
        for (ServerLevel level : server.getAllLevels()) {
            JsonObject json = read(levelFile(server.getSaveDir(), level.dimension()));
            if (json != null) {
                loadLevel(level, json);
                any = true;
            }
        }
        return any;
    }

    // --- levels

    static JsonObject saveLevel(ServerLevel level) {
        JsonObject out = new JsonObject();
        out.addProperty("gameTime", level.getGameTime());
        out.addProperty("dayTime", level.getDayTime());
        List<String> palette = new ArrayList<>();
        Map<BlockState, Integer> indexes = new HashMap<>();
        JsonArray blocks = new JsonArray();
        for (Map.Entry<BlockPos, BlockState> e : level.blocks().entrySet()) {
            Integer index = indexes.computeIfAbsent(e.getValue(), state -> {
                palette.add(stateToString(state));
                return palette.size() - 1;
            });
            BlockPos pos = e.getKey();
            blocks.add(pos.getX());
            blocks.add(pos.getY());
            blocks.add(pos.getZ());
            blocks.add(index);
        }
        JsonArray paletteJson = new JsonArray();
        palette.forEach(paletteJson::add);
        out.add("palette", paletteJson);
        out.add("blocks", blocks);
        JsonArray blockEntities = new JsonArray();
        for (BlockEntity blockEntity : level.blockEntities()) {
            blockEntities.add(tagToJson(blockEntity.saveWithFullMetadata(level.registryAccess())));
        }
        out.add("blockEntities", blockEntities);
        JsonArray entities = new JsonArray();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof ServerPlayer || entity.isRemoved()) continue;
            Identifier type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            if (type == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty("type", type.toString());
            e.addProperty("uuid", entity.getUUID().toString());
            e.add("pos", position(entity));
            saveEntityState(entity, e);
            e.add("attachments", Attachments.save(entity));
            entities.add(e);
        }
        out.add("entities", entities);
        out.add("attachments", Attachments.save(level));
        return out;
    }

    static void loadLevel(ServerLevel level, JsonObject json) {
        level.setGameTime(json.get("gameTime").getAsLong());
        level.setDayTime(json.get("dayTime").getAsLong());
        List<BlockState> palette = new ArrayList<>();
        for (JsonElement state : json.getAsJsonArray("palette")) {
            palette.add(stateFromString(state.getAsString()));
        }
        JsonArray blocks = json.getAsJsonArray("blocks");
        for (int i = 0; i + 3 < blocks.size(); i += 4) {
            BlockPos pos = new BlockPos(blocks.get(i).getAsInt(), blocks.get(i + 1).getAsInt(), blocks.get(i + 2).getAsInt());
            BlockState state = palette.get(blocks.get(i + 3).getAsInt());
            if (state != null) level.setBlock(pos, state, Block.UPDATE_NONE);
        }
        for (JsonElement element : json.getAsJsonArray("blockEntities")) {
            CompoundTag tag = (CompoundTag) jsonToTag(element);
            BlockPos pos = new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0));
            BlockEntity loaded = BlockEntity.loadStatic(pos, level.getBlockState(pos), tag, level.registryAccess());
            if (loaded != null) level.setBlockEntity(loaded);
        }
        for (JsonElement element : json.getAsJsonArray("entities")) {
            JsonObject e = element.getAsJsonObject();
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(e.get("type").getAsString()));
            Entity entity = type == null ? null : type.create(level, EntitySpawnReason.LOAD);
            if (entity == null) continue;
            entity.setUUID(UUID.fromString(e.get("uuid").getAsString()));
            place(entity, e.getAsJsonArray("pos"));
            loadEntityState(entity, e);
            Attachments.load(entity, e.getAsJsonObject("attachments"));
            level.addFreshEntity(entity);
        }
        Attachments.load(level, json.getAsJsonObject("attachments"));
    }

    /** The plain state of an entity that the stand-in keeps: name, flags, mob and villager data, item, a frame's facing. */
    private static void saveEntityState(Entity entity, JsonObject out) {
        if (entity.getCustomName() != null) {
            out.add("customName", ComponentSerialization.CODEC.encodeStart(JsonOps.INSTANCE, entity.getCustomName()).getOrThrow());
        }
        out.addProperty("invulnerable", entity.isInvulnerable());
        out.addProperty("silent", entity.isSilent());
        out.addProperty("glowing", entity.hasGlowingTag());
        if (entity instanceof Mob mob) {
            out.addProperty("noAi", mob.isNoAi());
            out.addProperty("persistent", mob.isPersistenceRequired());
        }
        if (entity instanceof Villager villager) {
            VillagerData data = villager.getVillagerData();
            out.addProperty("profession", data.profession().identifier().toString());
            out.addProperty("villagerLevel", data.level());
            out.addProperty("dataFinalized", villager.isVillagerDataFinalized());
        }
        if (entity instanceof ItemEntity item) {
            out.add("item", ItemStack.OPTIONAL_CODEC.encodeStart(JsonOps.INSTANCE, item.getItem()).getOrThrow());
        }
        if (entity instanceof ItemFrame frame) {
            out.addProperty("facing", frame.getDirection().name());
            out.add("item", ItemStack.OPTIONAL_CODEC.encodeStart(JsonOps.INSTANCE, frame.getItem()).getOrThrow());
        }
    }

    private static void loadEntityState(Entity entity, JsonObject in) {
        if (in.has("customName")) {
            entity.setCustomName(ComponentSerialization.CODEC.parse(JsonOps.INSTANCE, in.get("customName")).getOrThrow());
        }
        entity.setInvulnerable(in.get("invulnerable").getAsBoolean());
        entity.setSilent(in.get("silent").getAsBoolean());
        entity.setGlowingTag(in.get("glowing").getAsBoolean());
        if (entity instanceof Mob mob) {
            mob.setNoAi(in.get("noAi").getAsBoolean());
            if (in.get("persistent").getAsBoolean()) mob.setPersistenceRequired();
        }
        if (entity instanceof Villager villager && in.has("profession")) {
            villager.setVillagerData(new VillagerData(ResourceKey.create(Registries.VILLAGER_PROFESSION,
                    Identifier.parse(in.get("profession").getAsString())), in.get("villagerLevel").getAsInt()));
            villager.setVillagerDataFinalized(in.get("dataFinalized").getAsBoolean());
        }
        if (entity instanceof ItemEntity item && in.has("item")) {
            item.setItem(ItemStack.OPTIONAL_CODEC.parse(JsonOps.INSTANCE, in.get("item")).getOrThrow());
        }
        if (entity instanceof ItemFrame frame && in.has("facing")) {
            frame.setDirection(Direction.valueOf(in.get("facing").getAsString()));
            frame.setItem(ItemStack.OPTIONAL_CODEC.parse(JsonOps.INSTANCE, in.get("item")).getOrThrow(), false);
        }
    }

    // --- players

    static JsonObject savePlayer(ServerPlayer player) {
        JsonObject out = new JsonObject();
        out.addProperty("name", player.playerName());
        out.addProperty("level", player.level().dimension().identifier().toString());
        out.add("pos", position(player));
        out.addProperty("gameMode", player.gameMode().name());
        out.addProperty("health", player.getHealth());
        Inventory inventory = player.getInventory();
        JsonArray slots = new JsonArray();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            // As in the game, a stack that can't be saved is left out, and its slot comes back empty.
            slots.add(ItemStack.OPTIONAL_CODEC.encodeStart(JsonOps.INSTANCE, inventory.getItem(slot)).result()
                    .orElseGet(() -> ItemStack.OPTIONAL_CODEC.encodeStart(JsonOps.INSTANCE, ItemStack.EMPTY).getOrThrow()));
        }
        out.add("inventory", slots);
        out.addProperty("selected", inventory.getSelectedSlot());
        out.add("attachments", Attachments.save(player));
        return out;
    }

    /** The saved state of a player, or null if it never was saved. */
    @Nullable
    public static JsonObject readPlayer(Path dir, UUID uuid) {
        return read(playerFile(dir, uuid));
    }

    /** Applies a saved player to a fresh one (level placement is done by the caller). */
    public static void loadPlayer(ServerPlayer player, JsonObject json) {
        place(player, json.getAsJsonArray("pos"));
        player.setGameMode(GameType.valueOf(json.get("gameMode").getAsString()));
        player.setHealth(json.get("health").getAsFloat());
        Inventory inventory = player.getInventory();
        JsonArray slots = json.getAsJsonArray("inventory");
        for (int slot = 0; slot < slots.size() && slot < inventory.getContainerSize(); slot++) {
            inventory.setItem(slot, ItemStack.OPTIONAL_CODEC.parse(JsonOps.INSTANCE, slots.get(slot)).getOrThrow());
        }
        inventory.setSelectedSlot(json.get("selected").getAsInt());
        Attachments.load(player, json.getAsJsonObject("attachments"));
    }

    // --- block states as text: "ns:block[name=value,...]"

    static String stateToString(BlockState state) {
        StringBuilder text = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getProperties().isEmpty()) {
            List<String> parts = new ArrayList<>();
            for (Property<?> property : state.getProperties()) parts.add(property.getName() + "=" + valueName(state, property));
            text.append('[').append(String.join(",", parts)).append(']');
        }
        return text.toString();
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    @Nullable
    static BlockState stateFromString(String text) {
        int bracket = text.indexOf('[');
        Identifier id = Identifier.parse(bracket < 0 ? text : text.substring(0, bracket));
        Block block = BuiltInRegistries.BLOCK.getValue(id);
        if (block == null) return null;
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String part : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] nameValue = part.split("=", 2);
                for (Property<?> property : state.getProperties()) {
                    if (property.getName().equals(nameValue[0])) state = withValue(state, property, nameValue[1]);
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(value -> state.setValue(property, value)).orElse(state);
    }

    // --- tags as JSON (numbers, strings, lists, compounds)

    static JsonElement tagToJson(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            JsonObject out = new JsonObject();
            for (String key : compound.keySet()) out.add(key, tagToJson(compound.get(key)));
            return out;
        }
        if (tag instanceof ListTag list) {
            JsonArray out = new JsonArray();
            for (Tag element : list) out.add(tagToJson(element));
            return out;
        }
        if (tag instanceof NumericTag number) return new JsonPrimitive(number.value());
        if (tag instanceof StringTag string) return new JsonPrimitive(string.value());
        // Unlike the game's NBT storage, which keeps every tag type, any other tag (byte, int and
        // long arrays among them) is written here as an empty JSON object, so it comes back as an
        // empty compound.
        return new JsonObject();
    }

    static Tag jsonToTag(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag out = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) out.put(e.getKey(), jsonToTag(e.getValue()));
            return out;
        }
        if (json.isJsonArray()) {
            ListTag out = new ListTag();
            for (JsonElement element : json.getAsJsonArray()) out.add(jsonToTag(element));
            return out;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) return NumericTag.valueOf(primitive.getAsNumber());
        if (primitive.isBoolean()) return NumericTag.valueOf(primitive.getAsBoolean());
        return StringTag.valueOf(primitive.getAsString());
    }

    // --- small helpers

    private static JsonArray position(Entity entity) {
        JsonArray pos = new JsonArray();
        pos.add(entity.getX());
        pos.add(entity.getY());
        pos.add(entity.getZ());
        pos.add(entity.getYRot());
        pos.add(entity.getXRot());
        return pos;
    }

    private static void place(Entity entity, JsonArray pos) {
        entity.snapTo(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble(),
                pos.get(3).getAsFloat(), pos.get(4).getAsFloat());
    }

    private static void write(Path file, JsonObject json) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Nullable
    private static JsonObject read(Path file) {
        if (!Files.isRegularFile(file)) return null;
        try {
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
