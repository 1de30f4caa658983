package net.minecraft;

public abstract class class_490 extends class_465<class_1703> {
    public class_490(class_1703 handler, class_1661 inventory, class_2561 title) { super(handler, inventory, title); }
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float f, float mouseX, float mouseY, class_1309 entity) { throw new UnsupportedOperationException(); }
}
