/*
 * Empty packet keyed by REQUEST_SYNC_PACKET_ID whose codec uses inline lambdas: the encoder writes
 * nothing and the decoder returns a new instance without touching the buffer, so the packet
 * carries only its type ID.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GrowthologyConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestGrowthSyncPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestGrowthSyncPayload> ID = new class_8710.class_9154<>(GrowthologyConstants.REQUEST_SYNC_PACKET_ID);
    public static final class_9139<class_9129, RequestGrowthSyncPayload> CODEC = class_9139.method_56438((payload, buf) -> { }, buf -> new RequestGrowthSyncPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
