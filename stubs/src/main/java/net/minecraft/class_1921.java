package net.minecraft;

public abstract class class_1921 {
    public static class_1921 method_51784() { throw new UnsupportedOperationException(); }
}
