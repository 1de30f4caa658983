package net.minecraft;

public class class_7940 extends class_339 {
    public class_7940(int x, int y, class_2561 message, class_327 textRenderer) {}
    public class_7940 method_48984(int maxWidth) { throw new UnsupportedOperationException(); }
    public class_7940 method_48983(int color) { throw new UnsupportedOperationException(); }
}
