package net.minecraft;

public interface class_4597 {
    default class_4588 getBuffer(class_1921 layer) { throw new UnsupportedOperationException(); }
    public static abstract class class_4598 implements class_4597 {
    }
}
