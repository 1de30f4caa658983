// Stand-in for Minecraft's DynamicRegistryManager implementation: added registries first, then the static ones of class_7923.
package net.minecraft;

import java.util.*;

public class SimpleRegistryManager implements class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();

    /** Adds (or replaces) a registry under its own key; returns this manager. */
    public synchronized SimpleRegistryManager add(class_2378<?> registry) {
        registries.put(registry.getKey(), registry);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) registry = class_7923.byKey(key);
        return Optional.ofNullable((class_2378<E>) registry);
    }

    /** The registries added to this manager (the static ones are not listed). */
    public synchronized Collection<class_2378<?>> added() {
        return List.copyOf(registries.values());
    }
}
