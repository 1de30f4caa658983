// Stand-in for Minecraft's MathHelper (intermediary class_3532): the clamp the mod uses.
package net.minecraft;

public class class_3532 {
    /** clamp(float) */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
