package net.minecraft;

import java.util.*;

public interface class_5455 {
    default <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) { throw new UnsupportedOperationException(); }
}
