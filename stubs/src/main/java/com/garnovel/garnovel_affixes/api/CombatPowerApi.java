// Stand-in for garnovel_affixes' CombatPowerApi: a gear score from the equipped stacks.
package com.garnovel.garnovel_affixes.api;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.EnhancementHelper;
import com.garnovel.garnovel_affixes.Rarity;
import com.garnovel.garnovel_affixes.compat.AccessoriesCompat;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class CombatPowerApi {
    static {
        FabricLoaderImpl.requireMod("garnovel_affixes", "com.garnovel.garnovel_affixes.api.CombatPowerApi");
    }

    private CombatPowerApi() {
    }

    /**
     * The player's equipment score: for every non-empty stack in an equipment slot or worn as an
     * accessory, 5 plus (10 per rarity weight + 5 per enhancement level) times the stack's affix
     * scale (AffixHelper.GEAR_SCALE, 1 by default), rounded.
     */
    public static Integer equipment(class_1657 player) {
        List<class_1799> stacks = new ArrayList<>();
        for (class_1304 slot : class_1304.values()) stacks.add(player.method_6118(slot));
        stacks.addAll(AccessoriesCompat.getEquippedAccessories(player));
        double total = 0;
        for (class_1799 stack : stacks) total += score(stack);
        return (int) Math.round(total);
    }

    /** One stack's score (0 for an empty stack). */
    public static double score(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0;
        Rarity rarity = AffixHelper.getRarity(stack);
        double affixes = 10.0 * (rarity == null ? 0 : rarity.weight()) + 5.0 * EnhancementHelper.getEnhanceLevel(stack);
        return 5.0 + affixes * AffixHelper.gearScale(stack);
    }
}
