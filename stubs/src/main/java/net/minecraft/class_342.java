package net.minecraft;

import java.util.function.*;

public class class_342 extends class_339 {
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {}
    public void method_1852(String text) { throw new UnsupportedOperationException(); }
    public void method_1880(int maxLength) { throw new UnsupportedOperationException(); }
    public String method_1882() { throw new UnsupportedOperationException(); }
    public void method_1863(Consumer<String> changedListener) { throw new UnsupportedOperationException(); }
    public void method_47404(class_2561 placeholder) { throw new UnsupportedOperationException(); }
}
