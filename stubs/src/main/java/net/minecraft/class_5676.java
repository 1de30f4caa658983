package net.minecraft;

public class class_5676<T> extends class_339 {
    public static class_5676.class_5677<Boolean> method_32613(boolean initialValue) { throw new UnsupportedOperationException(); }
    public static class class_5677<T> {
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5676.class_5678<T> callback) { throw new UnsupportedOperationException(); }
    }
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
