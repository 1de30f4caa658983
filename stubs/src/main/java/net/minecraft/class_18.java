// Stand-in for Minecraft's PersistentState (intermediary class_18): saved data with a dirty flag.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public class_18() {}

    /** markDirty */
    public void method_80() { dirty = true; }
    /** isDirty */
    public boolean method_79() { return dirty; }
    /** setDirty */
    public void method_78(boolean dirty) { this.dirty = dirty; }

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public record class_8645<T extends class_18>(Supplier<T> constructor, BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {
    }
}
