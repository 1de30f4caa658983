package net.minecraft;

import java.util.function.*;

public record class_9285() {
    public static final class_9285 field_49326 = null;
    public void method_57482(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) { throw new UnsupportedOperationException(); }
}
