// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): buffers per render layer;
// the stand-in's buffers draw nothing but record each vertex (position after the matrix, colour) in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    /** getBuffer */
    class_4588 getBuffer(class_1921 layer);

    /** Immediate */
    class class_4598 implements class_4597 {
        /** One vertex given to a buffer: where it lands on the window and its colour. */
        public record Vertex(float x, float y, int color) { }

        private final List<Vertex> vertices = new ArrayList<>();
        private final class_4588 buffer = new class_4588() {
            private final Vector3f at = new Vector3f();

            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                matrix.transformPosition(x, y, z, at);
                return this;
            }

            @Override
            public class_4588 method_39415(int argb) {
                vertices.add(new Vertex(at.x, at.y, argb));
                return this;
            }
        };

        @Override
        public class_4588 getBuffer(class_1921 layer) { return buffer; }

        /** The vertices given so far, in order. */
        public List<Vertex> vertices() { return vertices; }

        /** draw */
        public void method_22993() {
        }
    }
}
