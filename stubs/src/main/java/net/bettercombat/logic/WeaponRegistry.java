// Stand-in for Better Combat's WeaponRegistry: weapon attributes by item.
package net.bettercombat.logic;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.bettercombat.api.WeaponAttributes;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class WeaponRegistry {
    static {
        FabricLoaderImpl.requireMod("bettercombat", "net.bettercombat.logic.WeaponRegistry");
    }

    private static final class_6862<net.minecraft.class_1792> SWORDS = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654("minecraft:swords"));
    private static final class_6862<net.minecraft.class_1792> AXES = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654("minecraft:axes"));

    private WeaponRegistry() {
    }

    /**
     * Swords (item tag) are "sword", axes "axe", and the
     * bow, crossbow and trident their own names (two-handed for bow and crossbow). Null for others.
     */
    public static WeaponAttributes getAttributes(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (stack.method_31573(SWORDS)) return new WeaponAttributes("sword", false);
        if (stack.method_31573(AXES)) return new WeaponAttributes("axe", false);
        if (id == null) return null;
        return switch (id.method_12832()) {
            case "bow" -> new WeaponAttributes("bow", true);
            case "crossbow" -> new WeaponAttributes("crossbow", true);
            case "trident" -> new WeaponAttributes("trident", false);
            default -> null;
        };
    }
}
