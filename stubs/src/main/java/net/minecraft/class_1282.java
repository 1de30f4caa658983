package net.minecraft;

public class class_1282 {
    public class_1297 method_5529() { throw new UnsupportedOperationException(); }
}
