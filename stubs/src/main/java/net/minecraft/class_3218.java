package net.minecraft;

public class class_3218 extends class_1937 {
    public class_26 method_17983() { throw new UnsupportedOperationException(); }
}
