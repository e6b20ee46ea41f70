// Stand-in for the client's SoundManager: the sound events read from assets/*/sounds.json, the
// sounds played (recorded, not heard) and the listeners told about them.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

public class SoundManager {
    private final ResourceManager resources;
    private final Options options;
    private final Map<Identifier, WeighedSoundEvents> events = new LinkedHashMap<>();
    private final List<SoundEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<SoundInstance> playing = new CopyOnWriteArrayList<>();
    private final List<SoundInstance> played = new CopyOnWriteArrayList<>();
    private final List<String> loadedNamespaces = new ArrayList<>();

    public SoundManager(ResourceManager resources, Options options) {
        this.resources = resources;
        this.options = options;
    }

    /** Reads assets/<namespace>/sounds.json (every copy on the class path) into the sound events. */
    public void load(String namespace) {
        // Events are read lazily, once per namespace, on first lookup; the client reads every
        // sounds.json when resources reload.
        if (loadedNamespaces.contains(namespace)) return;
        loadedNamespaces.add(namespace);
        for (Resource resource : resources.getResourceStack(Identifier.fromNamespaceAndPath(namespace, "sounds.json"))) {
            try (var reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    Identifier id = Identifier.fromNamespaceAndPath(namespace, entry.getKey());
                    JsonObject definition = entry.getValue().getAsJsonObject();
                    boolean replace = definition.has("replace") && definition.get("replace").getAsBoolean();
                    WeighedSoundEvents event = replace || !events.containsKey(id) ? new WeighedSoundEvents() : events.get(id);
                    if (definition.has("sounds")) {
                        for (JsonElement sound : definition.getAsJsonArray("sounds")) event.addSound(sound(namespace, sound));
                    }
                    events.put(id, event);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static Sound sound(String namespace, JsonElement json) {
        if (json.isJsonPrimitive()) return new Sound(parse(namespace, json.getAsString()), 1, false);
        JsonObject object = json.getAsJsonObject();
        int weight = object.has("weight") ? object.get("weight").getAsInt() : 1;
        boolean stream = object.has("stream") && object.get("stream").getAsBoolean();
        // Only name, weight and stream are read, so each name is a file; the client also allows
        // entries of type event naming another sound event.
        return new Sound(parse(namespace, object.get("name").getAsString()), weight, stream);
    }

    private static Identifier parse(String namespace, String name) {
        return name.contains(":") ? Identifier.parse(name) : Identifier.fromNamespaceAndPath(namespace, name);
    }

    @Nullable
    public WeighedSoundEvents getSoundEvent(Identifier id) {
        load(id.getNamespace());
        return events.get(id);
    }

    public void addListener(SoundEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SoundEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays a sound: its event's files are looked up (a missing one fails the play), then it is
     * recorded and told to the listeners; silent categories and unknown events play nothing.
     */
    public void play(SoundInstance sound) {
        WeighedSoundEvents event = getSoundEvent(sound.getIdentifier());
        if (event == null || options.getSoundSourceVolume(sound.getSource()) <= 0.0F) return;
        // Every file of the event must exist; the client picks one file by weight, and a missing
        // file does not fail the play.
        for (Sound file : event.sounds()) resources.require(file.getPath());
        playing.add(sound);
        played.add(sound);
        for (SoundEventListener listener : listeners) listener.onPlaySound(sound, event, 16.0F * Math.max(1.0F, sound.getVolume()));
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** Sounds other than music end after the tick they were played in. */
    public void tick() {
        // Music stays until stopped; the client ends each sound when its audio finishes.
        playing.removeIf(sound -> sound.getSource() != net.minecraft.sounds.SoundSource.MUSIC);
    }

    /** Every sound played so far, in order. */
    public List<SoundInstance> played() {
        return List.copyOf(played);
    }
}
