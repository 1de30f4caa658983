// Stand-in for Minecraft's ComponentType (intermediary class_9331): a named key for item components.
package net.minecraft;

public interface class_9331<T> {
    String name();

    static <T> class_9331<T> create(String name) {
        return () -> name;
    }
}
