package net.minecraft;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 implements class_4069 {
    public int method_25321(E entry) { throw new UnsupportedOperationException(); }
    public int method_25322() { throw new UnsupportedOperationException(); }
    protected int method_25329() { throw new UnsupportedOperationException(); }
    public E method_25336() { throw new UnsupportedOperationException(); }
    public void method_25339() { throw new UnsupportedOperationException(); }
    public class_364 method_25399() { throw new UnsupportedOperationException(); }
    public static abstract class class_351<E extends class_350.class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta);
    }
}
