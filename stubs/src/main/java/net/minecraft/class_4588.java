package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { throw new UnsupportedOperationException(); }
    default class_4588 method_39415(int argb) { throw new UnsupportedOperationException(); }
}
