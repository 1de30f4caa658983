package net.minecraft;

public class class_243 {
    public double field_1352;
    public double field_1351;
    public double field_1350;
    public class_243 method_1031(double x, double y, double z) { throw new UnsupportedOperationException(); }
    public class_243 method_1020(class_243 vec) { throw new UnsupportedOperationException(); }
    public double method_1027() { throw new UnsupportedOperationException(); }
    public class_243 method_1029() { throw new UnsupportedOperationException(); }
    public double method_1026(class_243 vec) { throw new UnsupportedOperationException(); }
}
