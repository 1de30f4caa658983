package net.minecraft;

import java.util.function.*;

public abstract class class_18 {
    public class_18() {}
    public void method_80() { throw new UnsupportedOperationException(); }
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);
    public record class_8645<T extends class_18>(Supplier<T> constructor, BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {
    }
}
