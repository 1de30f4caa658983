/*
 * Defines an empty packet identified by OPEN_SCREEN_PACKET_ID whose codec writes nothing and reads
 * back a fresh instance, so only the type ID crosses the wire.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GrowthologyConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenGrowthologyScreenPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenGrowthologyScreenPayload> ID = new class_8710.class_9154<>(GrowthologyConstants.OPEN_SCREEN_PACKET_ID);
    public static final class_9139<class_9129, OpenGrowthologyScreenPayload> CODEC = class_9139.method_56438(OpenGrowthologyScreenPayload::write, OpenGrowthologyScreenPayload::read);

    /**
     * The buffer is ignored because the record has no fields to restore.
     */
    private static OpenGrowthologyScreenPayload read(class_9129 buf) {
        return new OpenGrowthologyScreenPayload();
    }

    private void write(class_9129 buf) {
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
