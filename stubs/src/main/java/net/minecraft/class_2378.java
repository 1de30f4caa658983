package net.minecraft;

import java.util.*;
import java.util.stream.Stream;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) { throw new UnsupportedOperationException(); }
    default Set<class_2960> method_10235() { throw new UnsupportedOperationException(); }
    default class_2960 method_10221(T value) { throw new UnsupportedOperationException(); }
    default T method_10223(class_2960 id) { throw new UnsupportedOperationException(); }
    default boolean method_10250(class_2960 id) { throw new UnsupportedOperationException(); }
    default Optional<class_6880.class_6883<T>> method_55841(class_2960 id) { throw new UnsupportedOperationException(); }
    default Stream<class_6880.class_6883<T>> method_40270() { throw new UnsupportedOperationException(); }
}
