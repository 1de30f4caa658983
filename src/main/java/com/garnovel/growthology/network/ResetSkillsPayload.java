/*
 * Empty packet keyed by RESET_SKILLS_PACKET_ID; write leaves the buffer untouched and read builds
 * a new instance, so the arrival of the type itself is the whole message.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GrowthologyConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ResetSkillsPayload() implements class_8710 {
    public static final class_8710.class_9154<ResetSkillsPayload> ID = new class_8710.class_9154<>(GrowthologyConstants.RESET_SKILLS_PACKET_ID);
    public static final class_9139<class_9129, ResetSkillsPayload> CODEC = class_9139.method_56438(ResetSkillsPayload::write, ResetSkillsPayload::read);

    private static ResetSkillsPayload read(class_9129 buf) {
        return new ResetSkillsPayload();
    }

    private void write(class_9129 buf) {
    }

    /**
     * Returns the shared static ID, so every instance reports the same type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
