// Stand-in for Minecraft's RegistryEntry (intermediary class_6880) and its Reference (class_6883): a value with its key and tags.
package net.minecraft;

import java.util.*;
import java.util.stream.Stream;

public interface class_6880<T> {
    /** value */
    T comp_349();

    /** getKey: the registry key of a registered entry, empty for a direct entry. */
    Optional<class_5321<T>> method_40230();

    /** streamTags */
    Stream<class_6862<T>> method_40228();

    /** isIn(tag) */
    boolean method_40220(class_6862<T> tag);

    /** A direct entry: a value that is in no registry (no key, no tags). */
    static <T> class_6880<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements class_6880<T> {
        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.empty();
        }

        @Override
        public Stream<class_6862<T>> method_40228() {
            return Stream.empty();
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return false;
        }
    }

    /** Reference: an entry registered in a SimpleRegistry; its tags are read live from the registry. */
    public static final class class_6883<T> implements class_6880<T> {
        private final SimpleRegistry<T> owner;
        private final class_5321<T> key;
        private final T value;

        class_6883(SimpleRegistry<T> owner, class_5321<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        /** registryKey */
        public class_5321<T> method_40237() {
            return key;
        }

        public class_2960 id() {
            return key.method_29177();
        }

        public SimpleRegistry<T> registry() {
            return owner;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public Stream<class_6862<T>> method_40228() {
            return owner.tagsOf(key.method_29177()).stream();
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return owner.tagsOf(key.method_29177()).contains(tag);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
