/*
 * Record carrying a level change from one value to another under the garnovel_growthology:level_up
 * id; CODEC routes encoding through write and decoding through read, which handle the two ints in
 * the same order.
 */
package com.garnovel.growthology.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GrowthLevelUpPayload(int from, int to) implements class_8710 {
    public static final class_8710.class_9154<GrowthLevelUpPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("garnovel_growthology", "level_up"));
    public static final class_9139<class_9129, GrowthLevelUpPayload> CODEC = class_9139.method_56438(
            GrowthLevelUpPayload::write,
            GrowthLevelUpPayload::read
    );

    private static GrowthLevelUpPayload read(class_9129 buf) {
        // Java evaluates constructor arguments left to right, so the first int read becomes from,
        // matching write's order.
        return new GrowthLevelUpPayload(buf.method_10816(), buf.method_10816());
    }

    private void write(class_9129 buf) {
        buf.method_10804(from);
        buf.method_10804(to);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
