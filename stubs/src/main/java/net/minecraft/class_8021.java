package net.minecraft;

public interface class_8021 {
    default void method_48229(int x, int y) { throw new UnsupportedOperationException(); }
}
