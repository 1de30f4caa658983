// Stand-in for Minecraft's EntityAttributeModifier (intermediary class_1322).
package net.minecraft;

import java.util.Locale;

/**
 * An attribute modifier as its id, amount and operation; each operation's toString is its string
 * form in upper case.
 */
public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2450) {
    public enum class_1323 implements class_3542 {
        /** ADD_VALUE */ field_6328,
        /** ADD_MULTIPLIED_BASE */ field_6330,
        /** ADD_MULTIPLIED_TOTAL */ field_6331;

        /** asString */
        @Override
        public String method_15434() {
            return switch (this) {
                case field_6328 -> "add_value";
                case field_6330 -> "add_multiplied_base";
                case field_6331 -> "add_multiplied_total";
            };
        }

        @Override
        public String toString() {
            return method_15434().toUpperCase(Locale.ROOT);
        }
    }
}
