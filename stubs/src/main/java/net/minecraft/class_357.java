package net.minecraft;

public abstract class class_357 extends class_339 {
    public class_357(int x, int y, int width, int height, class_2561 text, double value) {}
    protected double field_22753;
    protected abstract void method_25346();
    protected abstract void method_25344();
}
