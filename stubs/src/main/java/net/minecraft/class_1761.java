package net.minecraft;

public class class_1761 {
    public interface class_7704 {
        default void method_45421(class_1935 item) { throw new UnsupportedOperationException(); }
    }
}
