// Stand-in for the host's attachment storage: per-target maps of attached values (targets are held weakly, by identity), copied on death and written to / read from JSON with the types' codecs.
package net.fabricmc.fabric.api.attachment.v1;

import com.google.common.collect.MapMaker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.Nullable;

public final class Attachments {
    private static final ConcurrentMap<Object, Map<AttachmentType<?>, Object>> STORE =
            new MapMaker().weakKeys().makeMap();

    private Attachments() {
    }

    private static Map<AttachmentType<?>, Object> of(Object target) {
        return STORE.computeIfAbsent(target, t -> new LinkedHashMap<>());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <A> A get(Object target, AttachmentType<A> type) {
        Map<AttachmentType<?>, Object> map = STORE.get(target);
        return map == null ? null : (A) map.get(type);
    }

    public static boolean has(Object target, AttachmentType<?> type) {
        Map<AttachmentType<?>, Object> map = STORE.get(target);
        return map != null && map.containsKey(type);
    }

    /** Sets (or, with null, removes) the value; returns the previous one. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <A> A set(Object target, AttachmentType<A> type, @Nullable A value) {
        A previous;
        if (value == null) {
            Map<AttachmentType<?>, Object> map = STORE.get(target);
            previous = map == null ? null : (A) map.remove(type);
        } else {
            previous = (A) of(target).put(type, value);
        }
        if (type.syncPredicate() != null && previous != value) {
            standin.Network.attachmentChanged(target, type, value);
        }
        return previous;
    }

    @Nullable
    public static <A> A remove(Object target, AttachmentType<A> type) {
        return set(target, type, null);
    }

    /** All values attached to the target (a copy). */
    public static Map<AttachmentType<?>, Object> all(Object target) {
        Map<AttachmentType<?>, Object> map = STORE.get(target);
        return map == null ? Map.of() : new LinkedHashMap<>(map);
    }

    /** Copies to a respawned player the values whose type is copied on death (all when alive). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copyOnRespawn(Object from, Object to, boolean alive) {
        for (Map.Entry<AttachmentType<?>, Object> e : all(from).entrySet()) {
            if (alive || e.getKey().copyOnDeath()) set(to, (AttachmentType) e.getKey(), e.getValue());
        }
    }

    /** Copies every value, as when an entity is moved into another level as a new object. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copyAll(Object from, Object to) {
        for (Map.Entry<AttachmentType<?>, Object> e : all(from).entrySet()) {
            set(to, (AttachmentType) e.getKey(), e.getValue());
        }
    }

    /** The persistent values of the target as JSON, each encoded with its type's codec; one that fails is skipped. */
    @SuppressWarnings("unchecked")
    public static JsonObject save(Object target) {
        JsonObject out = new JsonObject();
        for (Map.Entry<AttachmentType<?>, Object> e : all(target).entrySet()) {
            Codec<Object> codec = (Codec<Object>) e.getKey().persistenceCodec();
            if (codec == null) continue;
            codec.encodeStart(JsonOps.INSTANCE, e.getValue()).result()
                    .ifPresent(json -> out.add(e.getKey().identifier().toString(), json));
        }
        return out;
    }

    /** Reads values written by {@link #save}; unknown or unreadable entries are skipped. */
    @SuppressWarnings("unchecked")
    public static void load(Object target, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            AttachmentType<Object> type = (AttachmentType<Object>) AttachmentRegistry.byName(e.getKey());
            if (type == null || type.persistenceCodec() == null) continue;
            type.persistenceCodec().parse(JsonOps.INSTANCE, e.getValue()).result()
                    .ifPresent(value -> set(target, type, value));
        }
    }
}
