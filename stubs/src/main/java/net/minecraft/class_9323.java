// Stand-in for Minecraft's ComponentMap (intermediary class_9323): components by type.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Offers only get and getOrDefault; Minecraft's ComponentMap also counts and lists its types.
 */
public interface class_9323 {
    /** get */
    <T> T method_57829(class_9331<? extends T> type);

    /** getOrDefault */
    default <T> T method_57830(class_9331<? extends T> type, T fallback) {
        T value = method_57829(type);
        return value != null ? value : fallback;
    }

    static class_9323 of(Map<class_9331<?>, Object> components) {
        Map<class_9331<?>, Object> copy = new LinkedHashMap<>(components);
        return new class_9323() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T method_57829(class_9331<? extends T> type) {
                return (T) copy.get(type);
            }
        };
    }
}
