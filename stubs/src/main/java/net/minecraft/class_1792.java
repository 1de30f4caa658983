// Stand-in for Minecraft's Item (intermediary class_1792): settings for stack size, durability,
// default attribute modifiers and a mining speed on one block tag.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final int maxDamage;
    private final class_6862<class_2248> effectiveOn;
    private final float miningSpeed;
    private final class_9323 components;

    public class_1792(class_1792.class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.effectiveOn = settings.effectiveOn;
        this.miningSpeed = settings.miningSpeed;
        this.components = class_9323.of(settings.components);
    }

    @Override
    public class_1792 method_8389() { return this; }

    /** use: nothing happens by default */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** getTranslationKey */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    /** getName */
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }
    /** getDefaultStack */
    public class_1799 method_7854() { return new class_1799(this); }
    /** getComponents: the item type's default components */
    public class_9323 method_57347() { return components; }
    /** getMaxCount */
    public int method_7882() { return maxCount; }
    /** getMaxDamage (0 = not damageable) */
    public int maxDamage() { return maxDamage; }

    /** getMiningSpeed: the tool speed on blocks of its tag, 1 elsewhere */
    public float method_7865(class_1799 stack, class_2680 state) {
        return effectiveOn != null && state.method_26164(effectiveOn) ? miningSpeed : 1.0F;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "unregistered item" : id.toString();
    }

    public static class class_1793 {
        int maxCount = 64;
        int maxDamage;
        class_6862<class_2248> effectiveOn;
        float miningSpeed = 1.0F;
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        public class_1793() {}

        /** maxCount */
        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        /** maxDamage: a damageable item stacks to one */
        public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; this.maxCount = 1; return this; }
        /** component */
        public <T> class_1793 method_57349(class_9331<T> type, T value) { components.put(type, value); return this; }
        public class_1793 tool(class_6862<class_2248> effectiveOn, float miningSpeed) { this.effectiveOn = effectiveOn; this.miningSpeed = miningSpeed; return this; }
    }

    public interface class_9635 {
    }
}
