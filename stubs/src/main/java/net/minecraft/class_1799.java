// Stand-in for Minecraft's ItemStack (intermediary class_1799): item, count, damage and component overrides.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Minecraft's ItemStack, damage lives in a plain field outside the components, and
 * getDamage returns it unclamped.
 */
public class class_1799 implements class_9322 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> overrides = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** isEmpty */
    public boolean method_7960() { return item == null || item == VanillaContent.AIR || count <= 0; }
    /** getItem */
    public class_1792 method_7909() { return method_7960() ? VanillaContent.AIR : item; }
    /** getCount */
    public int method_7947() { return method_7960() ? 0 : count; }
    /** setCount */
    public void method_7939(int count) { this.count = count; }
    /** decrement */
    public void method_7934(int amount) { this.count -= amount; }
    /** increment */
    public void method_7933(int amount) { this.count += amount; }
    /** isDamageable */
    public boolean method_7963() { return !method_7960() && item.maxDamage() > 0; }
    /** getDamage */
    public int method_7919() { return damage; }
    /** setDamage */
    public void method_7974(int damage) { this.damage = damage; }

    /** copy */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.overrides.putAll(overrides);
        return copy;
    }

    /** isIn */
    public boolean method_31573(class_6862<class_1792> tag) { return method_41409().method_40220(tag); }
    /** isOf */
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    /** getRegistryEntry */
    public class_6880<class_1792> method_41409() { return class_7923.field_41178.method_47983(method_7909()); }
    /** getName */
    public class_2561 method_7964() { return method_7909().method_7848(); }

    /** set: overrides a component on this stack only */
    public <T> void method_57379(class_9331<? super T> type, T value) { overrides.put(type, value); }

    /** getComponents: this stack's overrides over the item's defaults */
    @Override
    public class_9323 method_57353() {
        class_9323 defaults = method_7909().method_57347();
        return new class_9323() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T method_57829(class_9331<? extends T> type) {
                // Overrides can only replace a default here; Minecraft can also remove a default
                // component, which this stub cannot.
                return overrides.containsKey(type) ? (T) overrides.get(type) : defaults.method_57829(type);
            }
        };
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
