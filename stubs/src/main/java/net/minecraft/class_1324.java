// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324): base value plus modifiers.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Changes here notify nothing, while the game passes each change to an update callback so that it
 * can be synced.
 */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.comp_349().method_6169();
    }

    /** getAttribute */
    public class_6880<class_1320> method_6198() { return attribute; }
    /** getBaseValue */
    public double method_6201() { return baseValue; }
    /** setBaseValue */
    public void method_6192(double value) { this.baseValue = value; }
    /** getModifier */
    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }
    /** getModifiers */
    public Collection<class_1322> method_6195() { return modifiers.values(); }
    /** removeModifier */
    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }

    /** addTemporaryModifier: an id may be applied only once */
    public void method_26835(class_1322 modifier) {
        if (modifiers.containsKey(modifier.comp_2447())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.comp_2447(), modifier);
    }

    /** getValue: base + additions, then multiplied-base sums, then multiplied-total products, clamped */
    public double method_6194() {
        double value = baseValue;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) value += m.comp_2449();
        double total = value;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) total += value * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) total *= 1.0 + m.comp_2449();
        return attribute.comp_349().method_6165(total);
    }
}
