package net.minecraft;

public class class_3532 {
    public static float method_15363(float value, float min, float max) { throw new UnsupportedOperationException(); }
}
