// Stand-in for garnovel_affixes' AccessoriesCompat: the accessory stacks a player wears.
package com.garnovel.garnovel_affixes.compat;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class AccessoriesCompat {
    static {
        FabricLoaderImpl.requireMod("garnovel_affixes", "com.garnovel.garnovel_affixes.compat.AccessoriesCompat");
    }

    private static final Map<UUID, List<class_1799>> EQUIPPED = new HashMap<>();

    private AccessoriesCompat() {
    }

    /** The player's accessories (the stacks themselves, in a new list). */
    public static List<class_1799> getEquippedAccessories(class_1657 player) {
        synchronized (EQUIPPED) {
            return new ArrayList<>(EQUIPPED.getOrDefault(player.method_5667(), List.of()));
        }
    }

    public static void addAccessory(class_1657 player, class_1799 stack) {
        synchronized (EQUIPPED) {
            EQUIPPED.computeIfAbsent(player.method_5667(), ignored -> new ArrayList<>()).add(stack);
        }
    }
}
