package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float method_6032() { throw new UnsupportedOperationException(); }
    public float method_6063() { throw new UnsupportedOperationException(); }
    public void method_6025(float amount) { throw new UnsupportedOperationException(); }
    public class_1799 method_6047() { throw new UnsupportedOperationException(); }
    public class_1799 method_6118(class_1304 slot) { throw new UnsupportedOperationException(); }
    public class_1799 method_5998(class_1268 hand) { throw new UnsupportedOperationException(); }
    public class_1324 method_5996(class_6880<class_1320> attribute) { throw new UnsupportedOperationException(); }
    public boolean method_6059(class_6880<class_1291> effect) { throw new UnsupportedOperationException(); }
    public class_1293 method_6112(class_6880<class_1291> effect) { throw new UnsupportedOperationException(); }
    public boolean method_6016(class_6880<class_1291> effect) { throw new UnsupportedOperationException(); }
    public boolean method_37222(class_1293 effect, class_1297 source) { throw new UnsupportedOperationException(); }
    public class_1309 method_6052() { throw new UnsupportedOperationException(); }
    public int method_6096() { throw new UnsupportedOperationException(); }
    public void method_5673(class_1304 slot, class_1799 stack) { throw new UnsupportedOperationException(); }
}
