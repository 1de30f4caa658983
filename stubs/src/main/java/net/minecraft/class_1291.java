package net.minecraft;

public class class_1291 {
    public class_2561 method_5560() { throw new UnsupportedOperationException(); }
}
