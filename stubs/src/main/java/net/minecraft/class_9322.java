package net.minecraft;

public interface class_9322 {
    default <T> T method_57825(class_9331<? extends T> type, T fallback) { throw new UnsupportedOperationException(); }
}
