/*
 * Builds the list of Spell Engine modifier objects that apply to a player from talent ranks, skill
 * levels, transformations and granted spells. forEachEffect walks every talent node and then every
 * skill, handing each active effect and its rank to a sink. modifiersFor passes collect as that
 * sink, so only spell_modifier and spell_grant effects become bridge objects. The two forEach
 * methods are public and can be reused with other sinks.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.SkillMilestone;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.integration.SpellEngineBridge;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.class_3222;

/** Collects active skill-tree effects as Spell Engine modifier objects. */
public final class SpellModifierProvider {
    /**
     * Effect kind accepted by collect, matched without regard to case.
     */
    public static final String KIND = "spell_modifier";

    private SpellModifierProvider() {
    }

    /**
     * Returns a new mutable list on each call, empty when the player is null, Spell Engine is
     * unavailable, the player is suspended or no data exists. Entries come in a fixed order: tree
     * and skill effects, then transformation modifiers, then grant bonuses.
     */
    public static List<Object> modifiersFor(class_3222 player) {
        List<Object> modifiers = new ArrayList<>();
        if (player == null || !SpellEngineBridge.isAvailable() || GrowthologyApi.isSuspended(player)) {
            return modifiers;
        }

        GrowthPlayerData data = GrowthService.getData(player);
        if (data == null) {
            return modifiers;
        }

        forEachEffect(data, (effect, rank) -> collect(modifiers, effect, rank));
        Transformations.addModifiers(player, data, modifiers);

        // The configured power bonus is applied to every granted spell.
        double grantPowerBonus = GarnovelGrowthologyMod.getConfig().spellGrantPowerBonus;
        // A zero bonus skips the loop so no empty modifiers are built; otherwise each granted
        // spell id gets one modifier that sets only the power bonus.
        if (grantPowerBonus != 0.0) {
            for (String spellId : SpellGrants.grantedIds(data)) {
                Object modifier = SpellEngineBridge.createModifier(spellId, grantPowerBonus,
                        0.0D, 0.0D, 0.0D, 0, 0.0D, 0.0D);
                if (modifier != null) {
                    modifiers.add(modifier);
                }
            }
        }
        return modifiers;
    }

    /**
     * Talent effects are reported at the talent rank and skill effects at the skill level. A
     * milestone counts once the level reaches it, so at level 5 with milestones at 3 and 7 the
     * sink gets the base effects plus the level-3 effects, all at rank 5.
     */
    public static void forEachEffect(GrowthPlayerData data, BiConsumer<SkillEffect, Integer> sink) {
        GrowthologyConfig config = GarnovelGrowthologyMod.getConfig();
        for (TalentNodeDefinition node : config.talentTree.nodes) {
            forEachTalentEffect(config, node, data.getTalentRank(node.id), sink);
        }
        for (SkillDefinition skill : config.skills) {
            int level = data.getSkillLevel(skill.id);
            if (level <= 0) {
                continue;
            }
            each(skill.baseEffects, level, sink);
            for (SkillMilestone milestone : skill.milestones) {
                if (level >= milestone.level) {
                    each(milestone.effects, level, sink);
                }
            }
        }
    }

    /**
     * When the node defines no effects of its own, the linked skill's milestones are unlocked by
     * the talent rank instead of the skill level. getSkill may return null, and then only the node
     * effects are reported.
     */
    public static void forEachTalentEffect(GrowthologyConfig config, TalentNodeDefinition node, int rank,
                                           BiConsumer<SkillEffect, Integer> sink) {
        if (rank <= 0) {
            return;
        }
        SkillDefinition skill = config.getSkill(node.skillId);
        each(GrowthEffects.nodeEffects(node, skill), rank, sink);
        if (node.effects.isEmpty() && skill != null) {
            for (SkillMilestone milestone : skill.milestones) {
                if (rank >= milestone.level) {
                    each(milestone.effects, rank, sink);
                }
            }
        }
    }

    /**
     * A null list is treated as empty.
     */
    private static void each(List<SkillEffect> effects, int rank, BiConsumer<SkillEffect, Integer> sink) {
        if (effects != null) {
            effects.forEach(effect -> sink.accept(effect, rank));
        }
    }

    private static void collect(List<Object> out, SkillEffect effect, int rank) {
        if (!KIND.equalsIgnoreCase(effect.kind) && !"spell_grant".equalsIgnoreCase(effect.kind)) {
            return;
        }
        // A floor of 1 keeps rank-0 callers at the unscaled bonus: crit chance 0.05 gives 0.15 at
        // rank 3 and stays 0.05 at rank 0. The amplifier is not scaled, and power comes from
        // valueAtRank.
        double scaledRank = Math.max(1, rank);
        Object modifier = SpellEngineBridge.createModifier(effect.resolvedRegistryId(), effect.valueAtRank(rank),
            effect.spellCritChanceBonus * scaledRank,
            effect.spellCritDamageBonus * scaledRank,
            effect.spellEffectDurationAdd * scaledRank,
            effect.spellEffectAmplifierAdd,
            effect.spellCooldownDeduct * scaledRank,
            effect.spellRangeAdd * scaledRank);
        // The bridge can return null, and those results are dropped.
        if (modifier != null) {
            out.add(modifier);
        }
    }
}
