// Stand-in for Minecraft's MatrixStack (intermediary class_4587): a plain stack of position matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    /** push */
    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().position))); }
    /** pop */
    public void method_22909() {
        if (stack.size() <= 1) throw new IllegalStateException("Matrix stack underflow");
        stack.pop();
    }
    /** translate(float) */
    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }
    /** translate(double) */
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    /** scale */
    public void method_22905(float x, float y, float z) { stack.peek().position.scale(x, y, z); }
    /** multiply */
    public void method_22907(Quaternionf quaternion) { stack.peek().position.rotate(quaternion); }
    /** peek */
    public class_4587.class_4665 method_23760() { return stack.peek(); }
    /** isEmpty: only the base entry is left */
    public boolean method_22911() { return stack.size() == 1; }

    public static class class_4665 {
        /**
         * Each entry holds only the position matrix, whereas Minecraft's MatrixStack entry also
         * keeps a normal matrix that scale and rotation update.
         */
        private final Matrix4f position;

        class_4665(Matrix4f position) {
            this.position = position;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() { return position; }
    }
}
