package net.minecraft;

public interface class_2520 {
    default String method_10714() { throw new UnsupportedOperationException(); }
}
