package net.minecraft;

public class class_1109 implements class_1113 {
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { throw new UnsupportedOperationException(); }
}
