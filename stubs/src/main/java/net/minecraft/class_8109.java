package net.minecraft;

public class class_8109 {
    public class_1282 method_48831() { throw new UnsupportedOperationException(); }
}
