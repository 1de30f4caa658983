package net.minecraft;

import java.util.*;
import java.util.stream.Stream;

public interface class_6880<T> {
    default T comp_349() { throw new UnsupportedOperationException(); }
    default Optional<class_5321<T>> method_40230() { throw new UnsupportedOperationException(); }
    default Stream<class_6862<T>> method_40228() { throw new UnsupportedOperationException(); }
    public static abstract class class_6883<T> implements class_6880<T> {
        public class_5321<T> method_40237() { throw new UnsupportedOperationException(); }
    }
}
