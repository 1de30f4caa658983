package net.minecraft;

import java.util.*;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) { throw new UnsupportedOperationException(); }
    static class_5250 method_43471(String key) { throw new UnsupportedOperationException(); }
    static class_5250 method_43469(String key, Object... args) { throw new UnsupportedOperationException(); }
    static class_5250 method_43473() { throw new UnsupportedOperationException(); }
    static class_5250 method_48321(String key, String fallback) { throw new UnsupportedOperationException(); }
    static class_5250 method_48322(String key, String fallback, Object... args) { throw new UnsupportedOperationException(); }
    default String getString() { throw new UnsupportedOperationException(); }
    default class_5250 method_27661() { throw new UnsupportedOperationException(); }
    default class_2583 method_10866() { throw new UnsupportedOperationException(); }
    default List<class_2561> method_10855() { throw new UnsupportedOperationException(); }
    default class_5481 method_30937() { throw new UnsupportedOperationException(); }
}
