// Stand-in for Minecraft's Registries (intermediary class_7923): the static registries, EMPTY until the game stand-in fills them.
package net.minecraft;

import java.util.*;

public class class_7923 {
    /** STATUS_EFFECT */
    public static final class_2378<class_1291> field_41174 = new SimpleRegistry<>(class_7924.STATUS_EFFECT);
    /** BLOCK (defaulted to minecraft:air) */
    public static final class_7922<class_2248> field_41175 = new SimpleRegistry<>(class_7924.BLOCK, id("air"));
    /** ENTITY_TYPE (defaulted to minecraft:pig) */
    public static final class_7922<class_1299<?>> field_41177 = new SimpleRegistry<>(class_7924.field_41266, id("pig"));
    /** ITEM (defaulted to minecraft:air) */
    public static final class_7922<class_1792> field_41178 = new SimpleRegistry<>(class_7924.field_41197, id("air"));
    /** SCREEN_HANDLER */
    public static final class_2378<class_3917<?>> field_41187 = new SimpleRegistry<>(class_7924.SCREEN_HANDLER);
    /** ATTRIBUTE */
    public static final class_2378<class_1320> field_41190 = new SimpleRegistry<>(class_7924.ATTRIBUTE);

    public static final class_2378<class_1291> STATUS_EFFECT = field_41174;
    public static final class_7922<class_2248> BLOCK = field_41175;
    public static final class_7922<class_1299<?>> ENTITY_TYPE = field_41177;
    public static final class_7922<class_1792> ITEM = field_41178;
    public static final class_2378<class_3917<?>> SCREEN_HANDLER = field_41187;
    public static final class_2378<class_1320> ATTRIBUTE = field_41190;

    private static final List<class_2378<?>> ALL = List.of(field_41174, field_41175, field_41177, field_41178, field_41187, field_41190);

    private class_7923() {}

    /** Every static registry. */
    public static List<class_2378<?>> all() {
        return ALL;
    }

    /** The static registry with the given key, or null. */
    @SuppressWarnings("unchecked")
    public static <E> class_2378<E> byKey(class_5321<? extends class_2378<? extends E>> key) {
        for (class_2378<?> registry : ALL) {
            if (registry.getKey().equals(key)) return (class_2378<E>) registry;
        }
        return null;
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
