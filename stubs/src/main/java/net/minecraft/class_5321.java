// Stand-in for Minecraft's RegistryKey (intermediary class_5321): a registry's id plus a value's id.
package net.minecraft;

public final class class_5321<T> {
    /** The id of the registry of registries. */
    public static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of(registryKey, id) */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value, value);
    }

    /** ofRegistry(id): the key of a registry itself. */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return new class_5321<>(ROOT, registry);
    }

    /** getValue: the id of the value. */
    public class_2960 method_29177() {
        return value;
    }

    /** Whether this key belongs to the registry with the given key. */
    public boolean isOf(class_5321<? extends class_2378<?>> registryKey) {
        return registry.equals(registryKey.value);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_5321<?> other && registry.equals(other.registry) && value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
