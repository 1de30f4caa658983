/*
 * Carries an edited talent tree as JSON from client to server, compressed with
 * GrowthSyncPayload.gzip on write and restored with gunzip on read.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GrowthologyConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SaveTalentTreePayload(String json) implements class_8710 {
    public static final class_8710.class_9154<SaveTalentTreePayload> ID =
            new class_8710.class_9154<>(GrowthologyConstants.SAVE_TREE_PACKET_ID);
    // The tree JSON travels gzip-compressed, capped at 1 MiB on read.
    public static final class_9139<class_9129, SaveTalentTreePayload> CODEC = class_9139.method_56438(
            (SaveTalentTreePayload payload, class_9129 buf) -> buf.method_10813(GrowthSyncPayload.gzip(payload.json)),
            (class_9129 buf) -> new SaveTalentTreePayload(GrowthSyncPayload.gunzip(buf.method_10803(1_048_576)))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
