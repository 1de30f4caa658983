package net.minecraft;

public interface class_9141<I, T> {
    T decode(I buf);
}
