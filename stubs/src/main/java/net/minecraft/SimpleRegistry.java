// Stand-in for Minecraft's SimpleRegistry / SimpleDefaultedRegistry: the one registry implementation with entries and tags.
package net.minecraft;

import java.util.*;
import java.util.stream.Stream;

public class SimpleRegistry<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Map<class_2960, Set<class_6862<T>>> tagsById = new HashMap<>();

    public SimpleRegistry(class_5321<? extends class_2378<T>> key) {
        this(key, null);
    }

    /** A defaulted registry when defaultId is not null. */
    public SimpleRegistry(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = Objects.requireNonNull(key);
        this.defaultId = defaultId;
    }

    /** The registry as a SimpleRegistry (every registry of the stand-in is one). */
    public static <T> SimpleRegistry<T> of(class_2378<T> registry) {
        if (registry instanceof SimpleRegistry<T> simple) return simple;
        throw new IllegalArgumentException("Not a SimpleRegistry: " + registry);
    }

    /** Registers the value under the id; throws IllegalStateException on a duplicate id or value. */
    public synchronized class_6880.class_6883<T> register(class_2960 id, T value) {
        // No frozen state is kept, so registering works at any time; Minecraft's SimpleRegistry
        // throws once it is frozen.
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(value, "value");
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.method_29177());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value registered twice in registry " + key.method_29177() + ": " + id + " and " + byValue.get(value).id());
        }
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(this, class_5321.method_29179(key, id), value);
        byId.put(id, entry);
        byValue.put(value, entry);
        return entry;
    }

    /** Puts the id (registered now or later) in the tag; the tag must belong to this registry. */
    public synchronized void addToTag(class_6862<T> tag, class_2960 id) {
        if (!tag.registry().equals(key)) {
            throw new IllegalArgumentException("Tag " + tag + " does not belong to registry " + key.method_29177());
        }
        tagsById.computeIfAbsent(id, ignored -> new LinkedHashSet<>()).add(tag);
    }

    /** The tags the id is in. */
    public synchronized Set<class_6862<T>> tagsOf(class_2960 id) {
        return Set.copyOf(tagsById.getOrDefault(id, Set.of()));
    }

    @Override
    public class_5321<? extends class_2378<T>> getKey() {
        return key;
    }

    @Override
    public synchronized Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = value == null ? null : byValue.get(value);
        return entry != null ? entry.id() : null;
    }

    @Override
    public synchronized T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = id == null ? null : byId.get(id);
        if (entry == null && defaultId != null) entry = byId.get(defaultId);
        return entry == null ? null : entry.comp_349();
    }

    @Override
    public synchronized boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public synchronized Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public synchronized class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry != null ? entry : class_6880.direct(value);
    }

    @Override
    public synchronized Stream<class_6880.class_6883<T>> method_40270() {
        return List.copyOf(byId.values()).stream();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> values = new ArrayList<>(byId.size());
        for (class_6880.class_6883<T> entry : byId.values()) values.add(entry.comp_349());
        return Collections.unmodifiableList(values).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + "]";
    }
}
