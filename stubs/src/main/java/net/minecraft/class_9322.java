// Stand-in for Minecraft's ComponentHolder (intermediary class_9322).
package net.minecraft;

public interface class_9322 {
    /** getComponents */
    class_9323 method_57353();

    /** getOrDefault */
    default <T> T method_57825(class_9331<? extends T> type, T fallback) {
        return method_57353().method_57830(type, fallback);
    }
}
