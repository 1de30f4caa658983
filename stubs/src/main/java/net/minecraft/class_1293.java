package net.minecraft;

public class class_1293 {
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {}
    public int method_5584() { throw new UnsupportedOperationException(); }
    public int method_5578() { throw new UnsupportedOperationException(); }
}
