package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    public boolean field_22763;
    public boolean field_22764;
    protected int field_22758;
    public int method_46426() { throw new UnsupportedOperationException(); }
    public int method_46427() { throw new UnsupportedOperationException(); }
    public void method_46419(int y) { throw new UnsupportedOperationException(); }
    public int method_25364() { throw new UnsupportedOperationException(); }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { throw new UnsupportedOperationException(); }
    public void method_25355(class_2561 message) { throw new UnsupportedOperationException(); }
    public void method_47400(class_7919 tooltip) { throw new UnsupportedOperationException(); }
}
