package net.minecraft;

public class class_1320 {
    public String method_26830() { throw new UnsupportedOperationException(); }
}
