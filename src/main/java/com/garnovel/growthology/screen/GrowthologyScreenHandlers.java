package com.garnovel.growthology.screen;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class GrowthologyScreenHandlers {
    /**
     * Registration runs in the static initializer, so it happens once, when this class is first
     * loaded, under garnovel_growthology:growthology.
     */
    public static final class_3917<GrowthologyScreenHandler> GROWTHOLOGY =
            class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("garnovel_growthology", "growthology"),
                    new class_3917<>(GrowthologyScreenHandler::new, class_7701.field_40182));
    private GrowthologyScreenHandlers() { }
    // Calling this loads the class, which registers the handler types above.
    public static void register() { }
}
