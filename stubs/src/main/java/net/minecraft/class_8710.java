// Stand-in for Minecraft's CustomPayload (intermediary class_8710).
package net.minecraft;

public interface class_8710 {
    /** getId */
    class_8710.class_9154<? extends class_8710> method_56479();

    /** Id: the payload's channel */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }

    /** Type: an id with its codec */
    record class_9155<B, T extends class_8710>(class_8710.class_9154<T> id, class_9139<B, T> codec) {
    }
}
