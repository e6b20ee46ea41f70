// Stand-in for the host's Codec: encodes a value to, and parses it from, any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The built-in codecs and every combinator wrap a pair of encode and parse lambdas in RawCodec.
 * listOf and unboundedMap stop at the first element or entry that fails and return that error.
 * unboundedMap turns each encoded key into a string through the ops, so a key codec whose output
 * is not a string fails. optionalFieldOf(name) maps values through Optional and defaults to
 * Optional.empty().
 */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = RawCodec.of((ops, v) -> DataResult.success(ops.createNumeric(v)),
            (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
    Codec<Float> FLOAT = RawCodec.of((ops, v) -> DataResult.success(ops.createNumeric(v)),
            (ops, t) -> ops.getNumberValue(t).map(Number::floatValue));
    Codec<Double> DOUBLE = RawCodec.of((ops, v) -> DataResult.success(ops.createNumeric(v)),
            (ops, t) -> ops.getNumberValue(t).map(Number::doubleValue));
    Codec<Boolean> BOOL = RawCodec.of((ops, v) -> DataResult.success(ops.createBoolean(v)),
            DynamicOps::getBooleanValue);
    Codec<String> STRING = RawCodec.of((ops, v) -> DataResult.success(ops.createString(v)),
            DynamicOps::getStringValue);

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return RawCodec.of((ops, list) -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) {
                DataResult<Object> r = element.encodeStart(ops, a);
                if (r.isError()) return r;
                out.add(r.getOrThrow());
            }
            return DataResult.success(ops.createList(out));
        }, (ops, t) -> ops.getList(t).flatMap(items -> {
            List<A> out = new ArrayList<>();
            for (Object item : items) {
                DataResult<A> r = element.parse(ops, item);
                if (r.isError()) return r.map(a -> out);
                out.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        }));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> base = this;
        return RawCodec.of(
                (ops, s) -> ((DataResult<A>) from.apply(s)).flatMap(a -> base.encodeStart(ops, a)),
                (ops, t) -> base.parse(ops, t).flatMap(a -> (DataResult<S>) to.apply(a)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, null, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, defaultValue, true);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.field(name, this.xmap(Optional::of, o -> o.orElseThrow()), Optional.<A>empty(), true);
    }

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    /** A map written as an object; each key is encoded with {@code keyCodec} to a string. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return RawCodec.of((ops, map) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                DataResult<Object> value = valueCodec.encodeStart(ops, e.getValue());
                if (key.isError()) return key.map(k -> null);
                if (value.isError()) return value;
                out.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(ops.createMap(out));
        }, (ops, t) -> ops.getMap(t).flatMap(entries -> {
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entries.entrySet()) {
                DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                DataResult<V> value = valueCodec.parse(ops, e.getValue());
                if (key.isError()) return key.map(k -> out);
                if (value.isError()) return value.map(v -> out);
                out.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(out);
        }));
    }
}
