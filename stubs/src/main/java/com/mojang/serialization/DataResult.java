// Stand-in for DataFixerUpper's DataResult: either a value or an error message.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

public interface DataResult<R> {
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        // The message is built at once and no partial result is kept, unlike DataFixerUpper's
        // error, which holds the supplier and a partial value.
        return new Error<>(message.get());
    }

    /** The value when successful, else empty. */
    Optional<R> result();

    <U> DataResult<U> map(Function<? super R, ? extends U> function);

    <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function);

    record Success<R>(R value) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.ofNullable(value);
        }

        @Override
        public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
            return new Success<>(function.apply(value));
        }

        @Override
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
            return function.apply(value);
        }
    }

    record Error<R>(String message) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.empty();
        }

        @Override
        public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
            return new Error<>(message);
        }

        @Override
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
            return new Error<>(message);
        }
    }
}
