// Stand-in for the host's MapCodec: a codec for some named entries of a map (a record's fields).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Entries are keyed by plain strings and held in a java.util.Map in this stub, unlike
 * DataFixerUpper's MapCodec, whose decode reads a MapLike and whose encode writes through a
 * RecordBuilder, with keys of the format's own type.
 */
public abstract class MapCodec<A> {
    /** Writes the entries for {@code input} into {@code out}. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return RawCodec.of((ops, a) -> self.encode(a, ops, new LinkedHashMap<>()).map(ops::createMap),
                (ops, t) -> ops.getMap(t).flatMap(m -> self.decode(ops, m)));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return of((ops, s, out) -> self.encode(from.apply(s), ops, out),
                (ops, in) -> self.decode(ops, in).map(to));
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return of((ops, a, out) -> DataResult.success(out), (ops, in) -> DataResult.success(value.get()));
    }

    /** A single named entry; an optional one falls back to (and is not written when equal to) its default. */
    static <A> MapCodec<A> field(String name, Codec<A> codec, A defaultValue, boolean optional) {
        return of((ops, a, out) -> {
            if (optional && Objects.equals(a, defaultValue)) return DataResult.success(out);
            return codec.encodeStart(ops, a).map(t -> {
                out.put(name, t);
                return out;
            });
        }, (ops, in) -> {
            Object t = in.get(name);
            if (t == null) {
                return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + in);
            }
            return codec.parse(ops, t).mapError(e -> name + ": " + e);
        });
    }

    interface Enc<A> {
        DataResult<?> apply(DynamicOps<Object> ops, A value, Map<String, Object> out);
    }

    interface Dec<A> {
        DataResult<? extends A> apply(DynamicOps<Object> ops, Map<String, Object> input);
    }

    static <A> MapCodec<A> of(Enc<A> enc, Dec<A> dec) {
        return new MapCodec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return enc.apply(RawCodec.raw(ops), input, (Map<String, Object>) out).map(x -> out);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return (DataResult<A>) dec.apply(RawCodec.raw(ops), (Map<String, Object>) input);
            }
        };
    }
}
