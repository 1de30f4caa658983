// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304), in the game's order.
package net.minecraft;

public enum class_1304 {
    /** MAINHAND */ field_6173,
    /** OFFHAND */ field_6171,
    /** FEET */ field_6166,
    /** LEGS */ field_6172,
    /** CHEST */ field_6174,
    /** HEAD */ field_6169,
    /** BODY */ field_48824;

    /** isArmorSlot */
    public boolean method_46643() {
        return this == field_6166 || this == field_6172 || this == field_6174 || this == field_6169;
    }
}
