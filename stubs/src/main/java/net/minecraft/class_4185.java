package net.minecraft;

public class class_4185 extends class_339 {
    public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) { throw new UnsupportedOperationException(); }
    public interface class_4241 {
        void onPress(class_4185 button);
    }
    public static class class_7840 {
        public class_4185.class_7840 method_46434(int x, int y, int width, int height) { throw new UnsupportedOperationException(); }
        public class_4185.class_7840 method_46436(class_7919 tooltip) { throw new UnsupportedOperationException(); }
        public class_4185 method_46431() { throw new UnsupportedOperationException(); }
    }
}
