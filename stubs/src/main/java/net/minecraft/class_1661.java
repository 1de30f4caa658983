package net.minecraft;

public class class_1661 {
    public int method_5439() { throw new UnsupportedOperationException(); }
    public class_1799 method_5438(int slot) { throw new UnsupportedOperationException(); }
}
