// Stand-in for Spell Engine's SpellModifiers: the modifiers that apply to a spell for a player.
package net.spell_engine.internals;

import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.utils.PatternMatching;
import java.util.*;

public class SpellModifiers {
    private SpellModifiers() {
    }

    /**
     * The modifiers that apply to the spell for the player: those of the MODIFIER spells in the
     * player's last container result whose spell_pattern matches the spell. A new mutable list.
     */
    public static List<Spell.Modifier> of(class_1657 player, class_6880<Spell> spell) {
        List<Spell.Modifier> out = new ArrayList<>();
        if (player == null || spell == null) return out;
        SpellContainerSource.Result result = ((SpellContainerSource.Owner) player).spellContainerResult();
        if (result == null) return out;
        for (class_6880<Spell> modifierSpell : result.modifiers()) {
            List<Spell.Modifier> modifiers = modifierSpell.comp_349().modifiers;
            if (modifiers == null) continue;
            for (Spell.Modifier modifier : modifiers) {
                if (modifier != null && PatternMatching.matches(spell, SpellRegistry.KEY, modifier.spell_pattern)) out.add(modifier);
            }
        }
        return out;
    }

    /** A spell's numbers after its modifiers (readable addition). */
    public record Effective(double powerMultiplier, double criticalChanceBonus, double criticalDamageBonus,
                            float baseCooldown, float cooldown, float range, float effectDurationAdd, int effectAmplifierAdd) {
    }

    /**
     * Sums the modifiers: power multiplier 1 + the sum of power_multiplier, the critical bonuses
     * summed, cooldown = the spell's cooldown minus every cooldown_duration_deduct (not below 0),
     * range = the spell's range plus every range_add, effect duration and amplifier additions summed.
     */
    public static Effective effective(Spell spell, List<Spell.Modifier> modifiers) {
        double power = 1.0;
        double critChance = 0.0;
        double critDamage = 0.0;
        float deduct = 0.0F;
        float rangeAdd = 0.0F;
        float durationAdd = 0.0F;
        int amplifierAdd = 0;
        for (Spell.Modifier modifier : modifiers == null ? List.<Spell.Modifier>of() : modifiers) {
            if (modifier == null) continue;
            if (modifier.power_modifier != null) {
                power += modifier.power_modifier.power_multiplier;
                critChance += modifier.power_modifier.critical_chance_bonus;
                critDamage += modifier.power_modifier.critical_damage_bonus;
            }
            deduct += modifier.cooldown_duration_deduct;
            rangeAdd += modifier.range_add;
            durationAdd += modifier.effect_duration_add;
            amplifierAdd += modifier.effect_amplifier_add;
        }
        float baseCooldown = spell.cost != null && spell.cost.cooldown != null ? spell.cost.cooldown.duration : 0.0F;
        return new Effective(power, critChance, critDamage, baseCooldown, Math.max(0.0F, baseCooldown - deduct),
                spell.range + rangeAdd, durationAdd, amplifierAdd);
    }
}
