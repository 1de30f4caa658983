// Stand-in for garnovel_affixes' EnhancementHelper: a stack's enhancement level.
package com.garnovel.garnovel_affixes;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1799;
import net.minecraft.class_9331;

public class EnhancementHelper {
    static {
        FabricLoaderImpl.requireMod("garnovel_affixes", "com.garnovel.garnovel_affixes.EnhancementHelper");
    }

    /** The item-stack component holding a stack's enhancement level. */
    public static final class_9331<Integer> ENHANCE_LEVEL = class_9331.create("garnovel_affixes:enhance_level");

    private EnhancementHelper() {
    }

    /** The enhancement level, 0 when none is set or the stack is empty. */
    public static int getEnhanceLevel(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0;
        return stack.method_57825(ENHANCE_LEVEL, 0);
    }

    public static void setEnhanceLevel(class_1799 stack, int level) {
        stack.method_57379(ENHANCE_LEVEL, Math.max(0, level));
    }
}
