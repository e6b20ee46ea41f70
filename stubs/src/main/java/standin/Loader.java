// Stand-in for the host's mod loader (Loader): reads every fabric.mod.json on the class path and calls the mods' entrypoints ("main" at load; other keys such as "client" are handed out on request).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

import org.jetbrains.annotations.Nullable;

public final class Loader {
    /** One mod found on the class path. */
    public record Mod(String id, String name, String version, JsonObject json)
            implements ModContainer, ModMetadata {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        /** The class names given for one entrypoint key, in order. */
        public List<String> entrypointClasses(String key) {
            List<String> names = new ArrayList<>();
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) return names;
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString()
                        : entry.getAsString());
            }
            return names;
        }
    }

    private static final Map<String, Mod> MODS = new LinkedHashMap<>();
    private static final Map<String, List<Object>> ENTRYPOINTS = new LinkedHashMap<>();
    private static boolean initialized;

    private Loader() {
    }

    /** Finds the mods (once). */
    public static synchronized Map<String, Mod> mods() {
        if (MODS.isEmpty()) {
            try {
                for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        String id = json.get("id").getAsString();
                        String name = json.has("name") ? json.get("name").getAsString() : id;
                        String version = json.has("version") ? json.get("version").getAsString() : "0";
                        MODS.putIfAbsent(id, new Mod(id, name, version, json));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Collections.unmodifiableMap(MODS);
    }

    @Nullable
    public static Mod mod(String id) {
        return mods().get(id);
    }

    /**
     * Calls every mod's "main" entrypoints, once per JVM (registrations are static in the game too).
     */
    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;
        for (Object entrypoint : entrypoints("main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
    }

    /** The entrypoint objects for a key ("main", "client", ...), each made once with its no-arg constructor. */
    public static synchronized List<Object> entrypoints(String key) {
        List<Object> made = ENTRYPOINTS.get(key);
        if (made == null) {
            made = new ArrayList<>();
            for (Mod mod : mods().values()) {
                for (String className : mod.entrypointClasses(key)) made.add(instantiate(className));
            }
            ENTRYPOINTS.put(key, made);
        }
        return List.copyOf(made);
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make entrypoint " + className, e);
        }
    }
}
