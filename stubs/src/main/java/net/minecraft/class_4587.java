package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    public void method_22903() { throw new UnsupportedOperationException(); }
    public void method_22909() { throw new UnsupportedOperationException(); }
    public void method_46416(float x, float y, float z) { throw new UnsupportedOperationException(); }
    public void method_22904(double x, double y, double z) { throw new UnsupportedOperationException(); }
    public void method_22905(float x, float y, float z) { throw new UnsupportedOperationException(); }
    public void method_22907(Quaternionf quaternion) { throw new UnsupportedOperationException(); }
    public class_4587.class_4665 method_23760() { throw new UnsupportedOperationException(); }
    public static class class_4665 {
        public Matrix4f method_23761() { throw new UnsupportedOperationException(); }
    }
}
