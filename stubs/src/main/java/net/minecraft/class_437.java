package net.minecraft;

public abstract class class_437 implements class_4069, class_4068 {
    public class_437(class_2561 title) {}
    protected class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected void method_25426() { throw new UnsupportedOperationException(); }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { throw new UnsupportedOperationException(); }
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { throw new UnsupportedOperationException(); }
    public void method_25419() { throw new UnsupportedOperationException(); }
    public boolean method_25421() { throw new UnsupportedOperationException(); }
    protected void method_48267() { throw new UnsupportedOperationException(); }
    public void method_25393() { throw new UnsupportedOperationException(); }
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) { throw new UnsupportedOperationException(); }
    protected <T extends class_364 & class_6379> T method_25429(T child) { throw new UnsupportedOperationException(); }
    protected void method_41843() { throw new UnsupportedOperationException(); }
    protected void method_37067() { throw new UnsupportedOperationException(); }
    public static boolean method_25441() { throw new UnsupportedOperationException(); }
    public static boolean method_25442() { throw new UnsupportedOperationException(); }
}
