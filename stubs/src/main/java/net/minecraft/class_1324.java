package net.minecraft;

public class class_1324 {
    public double method_6194() { throw new UnsupportedOperationException(); }
    public double method_6201() { throw new UnsupportedOperationException(); }
    public class_1322 method_6199(class_2960 id) { throw new UnsupportedOperationException(); }
    public boolean method_6200(class_2960 id) { throw new UnsupportedOperationException(); }
    public void method_26835(class_1322 modifier) { throw new UnsupportedOperationException(); }
}
