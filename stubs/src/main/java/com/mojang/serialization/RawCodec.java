// Stand-in for the host's Codec implementations: a Codec written once against DynamicOps<Object>.
package com.mojang.serialization;

final class RawCodec<A> implements Codec<A> {
    interface Enc<A> {
        DataResult<Object> apply(DynamicOps<Object> ops, A value);
    }

    interface Dec<A> {
        DataResult<? extends A> apply(DynamicOps<Object> ops, Object input);
    }

    private final Enc<A> enc;
    private final Dec<A> dec;

    private RawCodec(Enc<A> enc, Dec<A> dec) {
        this.enc = enc;
        this.dec = dec;
    }

    static <A> Codec<A> of(Enc<A> enc, Dec<A> dec) {
        return new RawCodec<>(enc, dec);
    }

    @SuppressWarnings("unchecked")
    static DynamicOps<Object> raw(DynamicOps<?> ops) {
        return (DynamicOps<Object>) ops;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return (DataResult<T>) enc.apply(raw(ops), input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return (DataResult<A>) dec.apply(raw(ops), input);
    }
}
