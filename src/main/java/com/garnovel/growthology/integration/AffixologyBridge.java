/*
 * Gates weapon use and reports equipment enhancement by calling into the garnovel_affixes mod
 * through Method handles that initReflection resolves once. Each public method calls isAvailable
 * first, which checks that the mod is loaded and only then resolves the handles, so the private
 * helpers can assume the static Method fields are set. canUseWeapon checks the config flag, the
 * stack, the weapon test, the rarity lookup and the player's total level in that order. It returns
 * true at the first step that cannot decide, and it sends the player a translated message only
 * when it returns false.
 */
package com.garnovel.growthology.integration;

import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.progression.GrowthService;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Optional bridge to the garnovel_affixes mod, reached only through reflection so this mod loads
 * without it. Every check fails open: when the other mod or a lookup is missing, use is allowed.
 */
public final class AffixologyBridge {
    /**
     * Filled together by initReflection and null until it succeeds.
     */
    private static Method getEnhanceLevelMethod;
    private static Method getRarityMethod;
    private static Method isWeaponMethod;

    /**
     * reflectionInitialized makes the lookup run once, and reflectionAvailable keeps its outcome
     * for later calls.
     */
    private static boolean reflectionInitialized;
    private static boolean reflectionAvailable;

    private AffixologyBridge() {
    }

    public static boolean isAvailable() {
        return FabricLoader.getInstance().isModLoaded("garnovel_affixes") && initReflection();
    }

    /**
     * Returns -1 when the bridge is unavailable, so callers can tell that case apart from 0, which
     * means nothing equipped is enhanced. Otherwise it takes the maximum over every equipment
     * slot; for example, levels 0, 3 and 5 give 5.
     */
    public static int getHighestEquippedEnhancement(class_3222 player) {
        if (!isAvailable()) {
            return -1;
        }
        int max = 0;
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = player.method_6118(slot);
            max = Math.max(max, getEnhanceLevel(stack));
        }
        return max;
    }

    public static boolean canUseWeapon(class_3222 player, class_1799 stack, GrowthologyConfig config) {
        // The config flag is tested first, so a disabled gate never triggers the reflective
        // lookup.
        if (!config.affixWeaponLevelGateEnabled || stack == null || stack.method_7960() || !isAvailable()) {
            return true;
        }
        if (!isWeapon(stack)) {
            return true;
        }

        WeaponRequirement requirement = getWeaponRequirement(stack, config);
        if (requirement == null || player == null) {
            return true;
        }

        // Example: a requirement of 30 lets a player at total level 30 through, while a player at
        // 25 gets the message below and false.
        int totalLevel = GrowthService.getData(player).getTotalLevel();
        if (totalLevel >= requirement.requiredLevel()) {
            return true;
        }

        player.method_7353(
                class_2561.method_43469(
                        "text.garnovel_growthology.weapon_gate",
                        class_2561.method_43471(requirement.translationKey()),
                        requirement.requiredLevel()
                ),
                true
        );
        return false;
    }

    /**
     * Called only after isAvailable has succeeded. An empty stack or a failed invocation counts as
     * level 0, so it never raises the maximum.
     */
    private static int getEnhanceLevel(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return 0;
        }
        try {
            return (int) getEnhanceLevelMethod.invoke(null, stack);
        } catch (ReflectiveOperationException ignored) {
            return 0;
        }
    }

    private static boolean isWeapon(class_1799 stack) {
        try {
            return (boolean) isWeaponMethod.invoke(null, stack);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static WeaponRequirement getWeaponRequirement(class_1799 stack, GrowthologyConfig config) {
        try {
            Object rarity = getRarityMethod.invoke(null, stack);
            // A null result also fails this test, so a stack without a rarity has no requirement.
            if (!(rarity instanceof Enum<?> rarityEnum)) {
                return null;
            }
            // Matching on Enum.name() avoids a compile-time reference to the rarity type. Any name
            // not listed yields null, which canUseWeapon treats as allowed.
            return switch (rarityEnum.name()) {
                case "BEYOND" -> new WeaponRequirement("text.garnovel_growthology.rarity.beyond", config.affixUnrivaledRequiredLevel);
                case "MYTHIC" -> new WeaponRequirement("text.garnovel_growthology.rarity.mythic", config.affixMythicRequiredLevel);
                case "LEGENDARY" -> new WeaponRequirement("text.garnovel_growthology.rarity.legendary", config.affixLegendaryRequiredLevel);
                case "UNRIVALED" -> new WeaponRequirement("text.garnovel_growthology.rarity.unrivaled", config.affixUnrivaledRequiredLevel);
                case "EPIC" -> new WeaponRequirement("text.garnovel_growthology.rarity.epic", config.affixEpicRequiredLevel);
                case "STRANGE" -> new WeaponRequirement("text.garnovel_growthology.rarity.strange", config.affixStrangeRequiredLevel);
                default -> null;
            };
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static boolean initReflection() {
        if (reflectionInitialized) {
            return reflectionAvailable;
        }
        // Set before the lookup, so a failed resolution is remembered and never retried.
        reflectionInitialized = true;

        try {
            Class<?> enhanceHelperClass = Class.forName("com.garnovel.garnovel_affixes.EnhancementHelper");
            Class<?> affixHelperClass = Class.forName("com.garnovel.garnovel_affixes.AffixHelper");
            getEnhanceLevelMethod = enhanceHelperClass.getMethod("getEnhanceLevel", class_1799.class);
            getRarityMethod = affixHelperClass.getMethod("getRarity", class_1799.class);
            isWeaponMethod = affixHelperClass.getMethod("isWeapon", class_1799.class);
            // Reached only when all three methods resolved; a single missing one leaves the bridge
            // unavailable.
            reflectionAvailable = true;
        } catch (ReflectiveOperationException ignored) {
            reflectionAvailable = false;
        }
        return reflectionAvailable;
    }

    private record WeaponRequirement(String translationKey, int requiredLevel) {
    }
}
