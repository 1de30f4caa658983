// Stand-in for Minecraft's StatusEffect (intermediary class_1291).
package net.minecraft;

/**
 * Unlike the game, which builds the name key from the registry id, this key stays fixed unless set
 * directly.
 */
public class class_1291 {
    private final boolean beneficial;
    private final int color;
    String translationKey = "effect.unregistered";

    public class_1291(boolean beneficial, int color) {
        this.beneficial = beneficial;
        this.color = color;
    }

    /** getName */
    public class_2561 method_5560() { return class_2561.method_43471(translationKey); }
    /** isBeneficial */
    public boolean method_5573() { return beneficial; }
    /** getColor */
    public int method_5556() { return color; }
}
