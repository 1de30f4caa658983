package net.minecraft;

public interface class_9323 {
    default <T> T method_57830(class_9331<? extends T> type, T fallback) { throw new UnsupportedOperationException(); }
}
