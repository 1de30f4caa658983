/*
 * Carries a skill ID string and an integer amount, keyed by SKILL_ACTION_PACKET_ID; write and read
 * are paired in CODEC and must keep the same field order.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GrowthologyConstants;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkillActionPayload(String skillId, int amount) implements class_8710 {
    public static final class_8710.class_9154<SkillActionPayload> ID = new class_8710.class_9154<>(GrowthologyConstants.SKILL_ACTION_PACKET_ID);
    public static final class_9139<class_9129, SkillActionPayload> CODEC = class_9139.method_56438(SkillActionPayload::write, SkillActionPayload::read);

    private static SkillActionPayload read(class_9129 buf) {
        // Reads the string before the int, matching write, because Java evaluates constructor
        // arguments left to right.
        return new SkillActionPayload(buf.method_19772(), buf.method_10816());
    }

    private void write(class_9129 buf) {
        buf.method_10814(this.skillId);
        buf.method_10804(this.amount);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
