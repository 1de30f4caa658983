package net.minecraft;

import java.util.*;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) { throw new UnsupportedOperationException(); }
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) { throw new UnsupportedOperationException(); }
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { throw new UnsupportedOperationException(); }
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) { throw new UnsupportedOperationException(); }
    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) { throw new UnsupportedOperationException(); }
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { throw new UnsupportedOperationException(); }
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) { throw new UnsupportedOperationException(); }
    public void method_44379(int x1, int y1, int x2, int y2) { throw new UnsupportedOperationException(); }
    public void method_44380() { throw new UnsupportedOperationException(); }
    public int method_51421() { throw new UnsupportedOperationException(); }
    public int method_51443() { throw new UnsupportedOperationException(); }
    public class_4587 method_51448() { throw new UnsupportedOperationException(); }
    public void method_51452() { throw new UnsupportedOperationException(); }
    public void method_51741(Runnable drawCallback) { throw new UnsupportedOperationException(); }
    public class_4597.class_4598 method_51450() { throw new UnsupportedOperationException(); }
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { throw new UnsupportedOperationException(); }
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { throw new UnsupportedOperationException(); }
    public void method_51427(class_1799 item, int x, int y) { throw new UnsupportedOperationException(); }
    public void method_49601(int x, int y, int width, int height, int color) { throw new UnsupportedOperationException(); }
    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) { throw new UnsupportedOperationException(); }
    public void method_51447(class_327 textRenderer, List<? extends class_5481> text, int x, int y) { throw new UnsupportedOperationException(); }
}
