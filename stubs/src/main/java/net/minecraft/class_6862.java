// Stand-in for Minecraft's TagKey (intermediary class_6862): a named tag of one registry.
package net.minecraft;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 comp_327) {
    /** of */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** id */
    public class_2960 id() {
        return comp_327;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.method_29177() + " / " + comp_327 + "]";
    }
}
