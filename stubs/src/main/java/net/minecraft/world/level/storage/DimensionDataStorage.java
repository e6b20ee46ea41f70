// Stand-in for the host's DimensionDataStorage: a level's saved data, read from and written to a folder as JSON.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

public class DimensionDataStorage {
    private final @Nullable Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();
    private final DynamicOps<JsonElement> ops = RegistryAccess.INSTANCE.createSerializationContext(JsonOps.INSTANCE);

    /** Data lives in {@code folder} (as namespace/path.json); a null folder keeps it in memory only. */
    public DimensionDataStorage(@Nullable Path folder) {
        this.folder = folder;
    }

    private @Nullable Path file(SavedDataType<?> type) {
        // Files here are pretty-printed JSON under namespace/path.json, while the game stores
        // saved data as NBT .dat files.
        return folder == null ? null : folder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json");
    }

    /** The loaded data, read from its file the first time, or null when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> @Nullable T get(SavedDataType<T> type) {
        T data = (T) cache.get(type);
        if (data != null) return data;
        Path file = file(type);
        if (file == null || !Files.isRegularFile(file)) return null;
        try {
            JsonElement json = JsonParser.parseString(Files.readString(file));
            // The type's dataFixType is ignored here, so a file decodes exactly as written, while
            // the game runs its data fixer on it first.
            data = type.codec().parse(ops, json).getOrThrow(e -> new IllegalStateException("Could not read " + file + ": " + e));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.put(type, data);
        return data;
    }

    public synchronized <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            set(type, data);
        }
        return data;
    }

    public synchronized <T extends SavedData> void set(SavedDataType<T> type, T data) {
        cache.put(type, data);
        data.setDirty();
    }

    /** Writes every dirty piece of data to its file. */
    @SuppressWarnings("unchecked")
    public synchronized void saveAndJoin() {
        for (Map.Entry<SavedDataType<?>, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            write((SavedDataType<SavedData>) e.getKey(), e.getValue());
            e.getValue().setDirty(false);
        }
    }

    private <T extends SavedData> void write(SavedDataType<T> type, T data) {
        Path file = file(type);
        if (file == null) return;
        JsonElement json = type.codec().encodeStart(ops, data)
                .getOrThrow(err -> new IllegalStateException("Could not save " + type.id() + ": " + err));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
