package net.minecraft;

public class class_2519 implements class_2520 {
    public static class_2519 method_23256(String value) { throw new UnsupportedOperationException(); }
}
