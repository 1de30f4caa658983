package net.minecraft;

public interface class_5819 {
    default double method_43058() { throw new UnsupportedOperationException(); }
}
