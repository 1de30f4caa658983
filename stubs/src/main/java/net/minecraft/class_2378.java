// Stand-in for Minecraft's Registry (intermediary class_2378): values by id, in registration order. Implemented by SimpleRegistry.
package net.minecraft;

import java.util.*;
import java.util.stream.Stream;

public interface class_2378<T> extends Iterable<T> {
    /** register(registry, id, entry): adds the entry and returns it; the registry must be a SimpleRegistry. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (!(registry instanceof SimpleRegistry<V> simple)) {
            throw new IllegalArgumentException("Cannot register into " + registry);
        }
        simple.register(id, entry);
        return entry;
    }

    /** The key of this registry. */
    class_5321<? extends class_2378<T>> getKey();

    /** getIds */
    Set<class_2960> method_10235();

    /** getId: the id of the value, null when it is not registered (also in a defaulted registry, unlike Minecraft). */
    class_2960 method_10221(T value);

    /** get: the value, null when unknown (the default value for a defaulted registry). */
    T method_10223(class_2960 id);

    /** containsId */
    boolean method_10250(class_2960 id);

    /** getEntry(id) */
    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);

    /** getEntry(value): the registered entry of the value, or a direct entry when the value is not registered. */
    class_6880<T> method_47983(T value);

    /** streamEntries, in registration order */
    Stream<class_6880.class_6883<T>> method_40270();
}
