package net.minecraft;

public class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = null;
    public class_1799(class_1935 item) {}
    public boolean method_7960() { throw new UnsupportedOperationException(); }
    public class_1792 method_7909() { throw new UnsupportedOperationException(); }
    public void method_7934(int amount) { throw new UnsupportedOperationException(); }
    public boolean method_7963() { throw new UnsupportedOperationException(); }
    public class_1799 method_7972() { throw new UnsupportedOperationException(); }
    public boolean method_31573(class_6862<class_1792> tag) { throw new UnsupportedOperationException(); }
    public boolean method_31574(class_1792 item) { throw new UnsupportedOperationException(); }
    public class_6880<class_1792> method_41409() { throw new UnsupportedOperationException(); }
}
