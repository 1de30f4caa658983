/*
 * Carries a success flag and a message string, keyed by SAVE_TREE_RESULT_PACKET_ID, through an
 * inline encoder and decoder that must agree on field order.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GrowthologyConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SaveTalentTreeResultPayload(boolean success, String message) implements class_8710 {
    public static final class_8710.class_9154<SaveTalentTreeResultPayload> ID = new class_8710.class_9154<>(GrowthologyConstants.SAVE_TREE_RESULT_PACKET_ID);
    public static final class_9139<class_9129, SaveTalentTreeResultPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // The boolean goes first and the string second, and the decoder reads them in that
                // order with the same 0x200 string limit, so a change on one side needs the
                // matching change on the other.
                buf.method_52964(payload.success);
                buf.method_10788(payload.message, 0x200);
            },
            buf -> new SaveTalentTreeResultPayload(buf.readBoolean(), buf.method_10800(0x200))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
