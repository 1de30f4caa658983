/*
 * Runs when SpellModifiers.of returns and filters the server player's modifiers from
 * SpellModifierProvider by matching each one's spell_pattern against the spell's SpellRegistry
 * key. Each match is appended after the original modifiers in a fresh ArrayList. The return value
 * is replaced only when at least one modifier matches, so with no matches the caller gets the
 * original list object. Provider elements are cast to Spell.Modifier, and any other element type
 * throws ClassCastException here.
 */
package com.garnovel.growthology.mixin;

import com.garnovel.growthology.runtime.SpellModifierProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.utils.PatternMatching;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Appends the talent-tree spell modifiers whose pattern matches the spell to the result
 * of {@code SpellModifiers.of}. Server players only.
 */
@Pseudo
@Mixin(targets = "net.spell_engine.internals.SpellModifiers", remap = false)
public abstract class SpellModifiersMixin {

    @Inject(method = "of(Lnet/minecraft/class_1657;Lnet/minecraft/class_6880;)Ljava/util/List;",
            at = @At("RETURN"), require = 0, cancellable = true)
    private static void garnovel_growthology$addTalentModifiers(class_1657 player,
            class_6880<Spell> spell, CallbackInfoReturnable<List<Spell.Modifier>> cir) {
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        // combined stays null until the first match, so the no-match case allocates nothing; an
        // original [a, b] with one matching talent modifier t yields [a, b, t].
        List<Spell.Modifier> combined = null;
        for (Object extra : SpellModifierProvider.modifiersFor(serverPlayer)) {
            Spell.Modifier modifier = (Spell.Modifier) extra;
            if (!PatternMatching.matches(spell, SpellRegistry.KEY,
                    modifier.spell_pattern)) {
                continue;
            }
            if (combined == null) {
                combined = new ArrayList<>();
                // Copy the original result before adding talent modifiers.
                List<Spell.Modifier> existing = cir.getReturnValue();
                // When the original result is null, the new list holds only the matching talent
                // modifiers.
                if (existing != null) {
                    combined.addAll(existing);
                }
            }
            combined.add(modifier);
        }
        if (combined != null) {
            // The original list is never mutated; a new list replaces it as the return value.
            cir.setReturnValue(combined);
        }
    }
}
