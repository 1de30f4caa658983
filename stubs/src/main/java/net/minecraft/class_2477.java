package net.minecraft;

public class class_2477 {
    public static class_2477 method_10517() { throw new UnsupportedOperationException(); }
    public String method_4679(String key, String fallback) { throw new UnsupportedOperationException(); }
}
