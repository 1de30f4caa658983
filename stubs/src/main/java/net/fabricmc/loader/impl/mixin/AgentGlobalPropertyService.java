// Stand-in for the global property store ("blackboard") a mixin service provides to sponge-mixin and MixinExtras.
package net.fabricmc.loader.impl.mixin;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Process-wide properties keyed by name (sponge-mixin finds this through META-INF/services). */
public final class AgentGlobalPropertyService implements IGlobalPropertyService {
    private static final Map<String, Key> KEYS = new HashMap<>();
    private static final Map<Key, Object> VALUES = new HashMap<>();

    private static final class Key implements IPropertyKey {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        synchronized (KEYS) {
            return KEYS.computeIfAbsent(name, Key::new);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        synchronized (KEYS) {
            return (T) VALUES.get(key);
        }
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        synchronized (KEYS) {
            VALUES.put((Key) key, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        synchronized (KEYS) {
            Object value = VALUES.get(key);
            return value != null ? (T) value : defaultValue;
        }
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = getProperty(key);
        return value != null ? value.toString() : defaultValue;
    }
}
