// Stand-in for DataFixerUpper's Codec: turns a value into a format's element and back (encode/decode only).
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    /** Encodes the value into an element of the ops' format. */
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** Decodes an element of the ops' format. */
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<int[]> INT_ARRAY = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, int[] input) {
            return DataResult.success(ops.createIntArray(input));
        }

        @Override
        public <T> DataResult<int[]> parse(DynamicOps<T> ops, T input) {
            return ops.getIntArray(input);
        }
    };

    /** A codec of S built on this one: decoding may fail through the DataResult the function returns. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return base.encodeStart(ops, from.apply(input));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).flatMap(value -> (DataResult<S>) to.apply(value));
            }
        };
    }
}
