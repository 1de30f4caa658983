package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    public class_465(T handler, class_1661 inventory, class_2561 title) { super(title); }
    protected int field_2776;
    protected int field_2800;
    protected int field_2792;
    protected int field_2779;
    protected int field_25267;
    protected int field_25268;
    protected int field_25270;
    protected void method_2380(class_332 context, int x, int y) { throw new UnsupportedOperationException(); }
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);
    protected void method_2388(class_332 context, int mouseX, int mouseY) { throw new UnsupportedOperationException(); }
}
