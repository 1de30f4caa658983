package net.minecraft;

import java.util.*;

public interface class_3300 {
    default Optional<class_3298> method_14486(class_2960 id) { throw new UnsupportedOperationException(); }
}
