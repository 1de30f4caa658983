/*
 * Builds spell modifier objects for the spell_engine mod without linking to it. resolve looks up
 * two constructors and nine public fields once, and createModifier creates a modifier, fills those
 * fields and returns it as a plain Object. Both public methods call resolve first, and resolve is
 * synchronized, so the lookup runs at most once. Any failure leaves available false, and
 * createModifier then returns null, so callers must handle a null result.
 */
package com.garnovel.growthology.integration;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Runtime bridge for Spell Engine Modifiers.
 *
 * Modifier objects are instantiated reflectively.
 */
public final class SpellEngineBridge {
    private static boolean resolved;
    private static boolean available;

    private static Constructor<?> modifierCtor;
    private static Constructor<?> powerCtor;

    private static Field fieldSpellPattern;           // String
    private static Field fieldPowerModifier;          // Spell.Impact.Modifier (nullable)
    private static Field fieldEffectDurationAdd;      // float
    private static Field fieldEffectAmplifierAdd;    // int
    private static Field fieldCooldownDeduct;        // float
    private static Field fieldRangeAdd;              // float

    private static Field fieldPowerMultiplier;        // float
    private static Field fieldCritChanceBonus;        // float
    private static Field fieldCritDamageBonus;        // float

    private SpellEngineBridge() {
    }

    public static boolean isAvailable() {
        resolve();
        return available;
    }

    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        // Marked before the mod check, so when spell_engine is absent, available stays false and
        // later calls return at once.
        resolved = true;

        if (!FabricLoader.getInstance().isModLoaded("spell_engine")) {
            return;
        }

        try {
            Class<?> modifierClass = Class.forName("net.spell_engine.api.spell.Spell$Modifier");
            Class<?> impactModifierClass = Class.forName("net.spell_engine.api.spell.Spell$Impact$Modifier");

            modifierCtor = modifierClass.getDeclaredConstructor();
            powerCtor = impactModifierClass.getDeclaredConstructor();
            // setAccessible lets the no-argument constructors be used even when they are not
            // public. The fields are found with getField, so they must be public.
            modifierCtor.setAccessible(true);
            powerCtor.setAccessible(true);

            fieldSpellPattern = modifierClass.getField("spell_pattern");
            fieldPowerModifier = modifierClass.getField("power_modifier");
            fieldEffectDurationAdd = modifierClass.getField("effect_duration_add");
            fieldEffectAmplifierAdd = modifierClass.getField("effect_amplifier_add");
            fieldCooldownDeduct = modifierClass.getField("cooldown_duration_deduct");
            fieldRangeAdd = modifierClass.getField("range_add");

            fieldPowerMultiplier = impactModifierClass.getField("power_multiplier");
            fieldCritChanceBonus = impactModifierClass.getField("critical_chance_bonus");
            fieldCritDamageBonus = impactModifierClass.getField("critical_damage_bonus");

            available = true;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            available = false;
        }
    }

    public static Object createModifier(
            String spellPattern,
            double powerMultiplier,
            double criticalChanceBonus,
            double criticalDamageBonus,
            double effectDurationAdd,
            int effectAmplifierAdd,
            double cooldownDeductTicks,
            double rangeAdd
    ) {
        resolve();
        if (!available) {
            return null;
        }
        try {
            Object modifier = modifierCtor.newInstance();
            // A null or blank pattern becomes "*".
            fieldSpellPattern.set(modifier, spellPattern != null && !spellPattern.isBlank() ? spellPattern : "*");

            // power modifier (optional)
            if (powerMultiplier != 0.0 || criticalChanceBonus != 0.0 || criticalDamageBonus != 0.0) {
                Object power = powerCtor.newInstance();
                fieldPowerMultiplier.setFloat(power, (float) powerMultiplier);
                fieldCritChanceBonus.setFloat(power, (float) criticalChanceBonus);
                fieldCritDamageBonus.setFloat(power, (float) criticalDamageBonus);
                fieldPowerModifier.set(modifier, power);
            }

            // Doubles are narrowed to float to match the field types. These four fields are
            // written on every call, even when the value is zero.
            fieldEffectDurationAdd.setFloat(modifier, (float) effectDurationAdd);
            fieldEffectAmplifierAdd.setInt(modifier, effectAmplifierAdd);
            fieldCooldownDeduct.setFloat(modifier, (float) cooldownDeductTicks);
            fieldRangeAdd.setFloat(modifier, (float) rangeAdd);

            return modifier;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }
}
