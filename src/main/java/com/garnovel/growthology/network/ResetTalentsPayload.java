/*
 * Empty packet whose ID is built directly with method_60655 from the namespace
 * garnovel_growthology and the path reset_talents rather than from GrowthologyConstants; write
 * emits nothing and read returns a new instance.
 */
package com.garnovel.growthology.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ResetTalentsPayload() implements class_8710 {
    public static final class_8710.class_9154<ResetTalentsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("garnovel_growthology", "reset_talents"));
    public static final class_9139<class_9129, ResetTalentsPayload> CODEC = class_9139.method_56438(ResetTalentsPayload::write, ResetTalentsPayload::read);

    /**
     * Nothing is read from the buffer because write put nothing into it.
     */
    private static ResetTalentsPayload read(class_9129 buf) {
        return new ResetTalentsPayload();
    }

    private void write(class_9129 buf) {
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
