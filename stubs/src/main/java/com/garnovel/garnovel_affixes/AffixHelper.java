// Stand-in for garnovel_affixes' AffixHelper: item rarity, weapon check and the per-stack affix scale map.
package com.garnovel.garnovel_affixes;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9331;

public class AffixHelper {
    static {
        FabricLoaderImpl.requireMod("garnovel_affixes", "com.garnovel.garnovel_affixes.AffixHelper");
    }

    /** The item-stack component holding a stack's rarity. */
    public static final class_9331<Rarity> RARITY = class_9331.create("garnovel_affixes:rarity");
    /** Scale of each stack's affixes (1 = full, 0 = off), filled by other mods; lock on the map itself. */
    public static final Map<class_1799, Double> GEAR_SCALE = new HashMap<>();

    private static final Set<class_6862<net.minecraft.class_1792>> WEAPON_TAGS = Set.of(
            class_6862.method_40092(class_7924.field_41197, class_2960.method_60654("minecraft:swords")),
            class_6862.method_40092(class_7924.field_41197, class_2960.method_60654("minecraft:axes")));
    private static final Set<String> WEAPON_PATHS = Set.of("bow", "crossbow", "trident", "mace");

    private AffixHelper() {
    }

    /** The stack's rarity; COMMON when it has none; null for an empty stack. */
    public static Rarity getRarity(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        return stack.method_57825(RARITY, Rarity.COMMON);
    }

    public static void setRarity(class_1799 stack, Rarity rarity) {
        stack.method_57379(RARITY, rarity);
    }

    /** Swords and axes (by item tag), bows, crossbows, tridents and maces. */
    public static boolean isWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        for (class_6862<net.minecraft.class_1792> tag : WEAPON_TAGS) {
            if (stack.method_31573(tag)) return true;
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id != null && WEAPON_PATHS.contains(id.method_12832());
    }

    /** The stack's affix scale from GEAR_SCALE (1 when none is set). */
    public static double gearScale(class_1799 stack) {
        synchronized (GEAR_SCALE) {
            return GEAR_SCALE.getOrDefault(stack, 1.0);
        }
    }
}
