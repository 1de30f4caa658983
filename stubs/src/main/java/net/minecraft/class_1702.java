package net.minecraft;

public class class_1702 {
    public int method_7586() { throw new UnsupportedOperationException(); }
    public void method_7585(int food, float saturationModifier) { throw new UnsupportedOperationException(); }
}
