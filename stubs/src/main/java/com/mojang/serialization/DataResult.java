// Stand-in for DataFixerUpper's DataResult: either a value or an error message.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

public interface DataResult<R> {
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message.get());
    }

    /** The value when successful, else empty. */
    Optional<R> result();

    /** The error message when failed, else empty. */
    Optional<String> errorMessage();

    default boolean isSuccess() {
        return result().isPresent();
    }

    default boolean isError() {
        return !isSuccess();
    }

    <U> DataResult<U> map(Function<? super R, ? extends U> function);

    <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function);

    /** The value, or an IllegalStateException carrying the error message. */
    default R getOrThrow() {
        return result().orElseThrow(() -> new IllegalStateException(errorMessage().orElse("error")));
    }

    record Success<R>(R value) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.ofNullable(value);
        }

        @Override
        public Optional<String> errorMessage() {
            return Optional.empty();
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
            return new Success<>(function.apply(value));
        }

        @Override
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
            return function.apply(value);
        }

        @Override
        public R getOrThrow() {
            return value;
        }
    }

    record Error<R>(String message) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.empty();
        }

        @Override
        public Optional<String> errorMessage() {
            return Optional.of(message);
        }

        @Override
        public boolean isSuccess() {
            return false;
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
