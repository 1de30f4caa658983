package net.minecraft;

public class class_7842 extends class_339 {
    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {}
    public class_7842 method_48596() { throw new UnsupportedOperationException(); }
    public class_7842 method_48599() { throw new UnsupportedOperationException(); }
    public class_7842 method_46438(int color) { throw new UnsupportedOperationException(); }
}
