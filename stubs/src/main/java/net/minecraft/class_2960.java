package net.minecraft;

public class class_2960 {
    public static class_2960 method_60655(String namespace, String path) { throw new UnsupportedOperationException(); }
    public static class_2960 method_60654(String id) { throw new UnsupportedOperationException(); }
    public static class_2960 method_12829(String id) { throw new UnsupportedOperationException(); }
    public String method_12836() { throw new UnsupportedOperationException(); }
    public String method_12832() { throw new UnsupportedOperationException(); }
}
