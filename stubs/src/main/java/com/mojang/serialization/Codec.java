package com.mojang.serialization;

public interface Codec<A> {
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { throw new UnsupportedOperationException(); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { throw new UnsupportedOperationException(); }
}
