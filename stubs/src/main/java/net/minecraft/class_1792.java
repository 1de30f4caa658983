package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1792(class_1792.class_1793 settings) {}
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { throw new UnsupportedOperationException(); }
    public class_2561 method_7848() { throw new UnsupportedOperationException(); }
    public class_1799 method_7854() { throw new UnsupportedOperationException(); }
    public class_9323 method_57347() { throw new UnsupportedOperationException(); }
    public static class class_1793 {
        public class_1793() {}
    }
    public interface class_9635 {
    }
}
