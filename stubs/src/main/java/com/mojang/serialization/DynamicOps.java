// Stand-in for DataFixerUpper's DynamicOps: how a codec builds and reads values of one format T (a small subset).
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    T createInt(int value);

    DataResult<Number> getNumberValue(T input);

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createIntArray(int[] values);

    DataResult<int[]> getIntArray(T input);
}
