package net.minecraft;

public class class_1271<T> {
    public static <T> class_1271<T> method_22430(T data) { throw new UnsupportedOperationException(); }
    public static <T> class_1271<T> method_22431(T data) { throw new UnsupportedOperationException(); }
    public static <T> class_1271<T> method_29237(T data, boolean swingHand) { throw new UnsupportedOperationException(); }
}
