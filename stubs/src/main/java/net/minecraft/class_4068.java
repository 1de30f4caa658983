package net.minecraft;

public interface class_4068 {
    default void method_25394(class_332 context, int mouseX, int mouseY, float delta) { throw new UnsupportedOperationException(); }
}
