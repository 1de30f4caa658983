// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): buffers per render layer;
// the stand-in's buffers draw nothing.
package net.minecraft;

public interface class_4597 {
    /** getBuffer */
    class_4588 getBuffer(class_1921 layer);

    /** Immediate */
    class class_4598 implements class_4597 {
        private static final class_4588 NO_OP = new class_4588() { };

        @Override
        public class_4588 getBuffer(class_1921 layer) { return NO_OP; }

        /** draw */
        public void method_22993() {
        }
    }
}
