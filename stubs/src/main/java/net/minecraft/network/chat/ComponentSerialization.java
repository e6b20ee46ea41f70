// Stand-in for the host's ComponentSerialization: the codec that saves text components.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;

/**
 * A component is written as a map: "text" or "translate" (+ "with" args, "fallback"), then
 * "color" (RGB), "formats" (names like "bold") and "extra" (siblings). Non-component args are
 * written as their text.
 */
public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            MutableComponent c = input instanceof MutableComponent m ? m : Component.literal(input.getString());
            Map<String, T> map = new LinkedHashMap<>();
            if (c.getKey() == null) {
                map.put("text", ops.createString(c.getText()));
            } else {
                map.put("translate", ops.createString(c.getKey()));
                if (c.getText() != null) map.put("fallback", ops.createString(c.getText()));
                List<T> args = new ArrayList<>();
                for (Object arg : c.getArgs()) {
                    Component a = arg instanceof Component ac ? ac : Component.literal(String.valueOf(arg));
                    args.add(encodeStart(ops, a).getOrThrow());
                }
                if (!args.isEmpty()) map.put("with", ops.createList(args));
            }
            Style style = c.getStyle();
            // Colour is written as a bare number and formats as one list of names. The game's
            // codec writes colour as a name or "#RRGGBB" string and each format as its own boolean
            // field, so these two save forms don't match.
            if (style.getColor() != null) map.put("color", ops.createNumeric(style.getColor()));
            if (!style.getFormats().isEmpty()) {
                map.put("formats", ops.createList(style.getFormats().stream().map(f -> ops.createString(f.getName())).toList()));
            }
            List<T> extra = new ArrayList<>();
            for (Component s : c.getSiblings()) extra.add(encodeStart(ops, s).getOrThrow());
            if (!extra.isEmpty()) map.put("extra", ops.createList(extra));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            DataResult<String> plain = ops.getStringValue(input);
            if (plain.isSuccess()) return plain.map(Component::literal);
            return ops.getMap(input).flatMap(map -> {
                try {
                    MutableComponent c;
                    if (map.containsKey("translate")) {
                        List<Object> args = new ArrayList<>();
                        for (T a : list(ops, map.get("with"))) args.add(parse(ops, a).getOrThrow());
                        String fallback = map.containsKey("fallback") ? ops.getStringValue(map.get("fallback")).getOrThrow() : null;
                        c = Component.translatableWithFallback(ops.getStringValue(map.get("translate")).getOrThrow(),
                                fallback, args.toArray());
                    } else {
                        c = Component.literal(map.containsKey("text") ? ops.getStringValue(map.get("text")).getOrThrow() : "");
                    }
                    if (map.containsKey("color")) c.withColor(ops.getNumberValue(map.get("color")).getOrThrow().intValue());
                    for (T f : list(ops, map.get("formats"))) {
                        c.withStyle(ChatFormatting.valueOf(ops.getStringValue(f).getOrThrow().toUpperCase(Locale.ROOT)));
                    }
                    for (T s : list(ops, map.get("extra"))) c.append(parse(ops, s).getOrThrow());
                    return DataResult.success(c);
                } catch (IllegalStateException | IllegalArgumentException e) {
                    return DataResult.error(() -> "Bad component " + input + ": " + e.getMessage());
                }
            });
        }

        private <T> List<T> list(DynamicOps<T> ops, T value) {
            return value == null ? List.of() : ops.getList(value).getOrThrow();
        }
    };

    private ComponentSerialization() {
    }
}
