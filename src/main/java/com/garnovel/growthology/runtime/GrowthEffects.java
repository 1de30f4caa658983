/*
 * Turns a player's learned skills, milestones and talent ranks into attribute modifiers and summed
 * special bonuses. reapplyAttributes first gathers every attribute key any configured effect could
 * touch. It then sums the player's earned values per (attribute, operation) key and lets
 * PlayerClasses add to both maps. Finally it strips the old aggregate modifiers and adds one fresh
 * modifier per nonzero key. getSpecialBonus walks the same talent and skill sources but sums
 * effects of one kind and target. Both paths go through enabledValue, so triggers, conditions and
 * multipliers decide what counts at the moment of the call.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.SkillMilestone;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.progression.GrowthPlayerData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** Aggregates attribute modifiers and special bonuses from skills, milestones, and talents. */
public final class GrowthEffects {
    private GrowthEffects() {
    }

    public static void reapplyAttributes(class_3222 player, GrowthPlayerData data) {
        // A suspended player is evaluated against a fresh GrowthPlayerData instead of their own,
        // and the removal loop still runs over every configured key.
        if (GrowthologyApi.isSuspended(player)) {
            data = new GrowthPlayerData();
        }
        LinkedHashMap<AttributeKey, Double> modifierValues = new LinkedHashMap<>();
        // This map holds every key any configured effect can produce, earned or not, so modifiers
        // from ranks since lost are still removed. Only its keys matter, and the 0.0 values are
        // placeholders.
        LinkedHashMap<AttributeKey, Double> knownAttributes = new LinkedHashMap<>();
        for (SkillDefinition skill : GarnovelGrowthologyMod.getConfig().skills) {
            collectKnownAttributeEffects(knownAttributes, skill.baseEffects);
            for (SkillMilestone milestone : skill.milestones) {
                collectKnownAttributeEffects(knownAttributes, milestone.effects);
            }
        }
        for (TalentNodeDefinition node : GarnovelGrowthologyMod.getConfig().talentTree.nodes) {
            collectKnownAttributeEffects(knownAttributes, node.effects);
        }
        for (TalentNodeDefinition node : GarnovelGrowthologyMod.getConfig().talentTree.nodes) {
            SkillDefinition skill = GarnovelGrowthologyMod.getConfig().getSkill(node.skillId);
            int rank = data.getTalentRank(node.id);
            if (rank <= 0) {
                continue;
            }
            // A node without its own effects borrows its skill's base effects and, below, that
            // skill's milestones. Those milestones are judged against the node's rank instead of
            // the skill level.
            List<SkillEffect> effects = nodeEffects(node, skill);
            collectAttributeEffects(player, modifierValues, node.skillId, effects, rank, false);
            if (node.effects.isEmpty() && skill != null) {
                for (SkillMilestone milestone : skill.milestones) {
                    if (rank >= milestone.level) {
                        collectAttributeEffects(player, modifierValues, node.skillId, milestone.effects, rank, true);
                    }
                }
            }
        }
        for (SkillDefinition skill : GarnovelGrowthologyMod.getConfig().skills) {
            int level = data.getSkillLevel(skill.id);
            if (level <= 0) {
                continue;
            }
            // Skill levels add onto the same keys as talents. A talent and a skill each giving
            // add_value 2 to one attribute merge into one modifier of 4.
            collectAttributeEffects(player, modifierValues, skill.id, skill.baseEffects, level, false);
            for (SkillMilestone milestone : skill.milestones) {
                if (level >= milestone.level) {
                    collectAttributeEffects(player, modifierValues, skill.id, milestone.effects, level, true);
                }
            }
        }
        PlayerClasses.applyToAttributes(player, data, modifierValues, knownAttributes);

        // Old modifiers are removed before new ones are added, so each aggregate id carries only
        // the current sum. A key whose sum is now zero is left with no modifier.
        for (AttributeKey key : knownAttributes.keySet()) {
            Optional<? extends class_6880<class_1320>> attribute = getAttribute(key.target());
            if (attribute.isEmpty()) {
                continue;
            }
            class_1324 instance = player.method_5996(attribute.get());
            if (instance == null) {
                continue;
            }
            class_2960 modifierId = key.modifierId();
            if (instance.method_6199(modifierId) != null) {
                instance.method_6200(modifierId);
            }
        }
        for (var entry : modifierValues.entrySet()) {
            // Sums within 1e-7 of zero, such as +2 and -2 cancelling, add no modifier.
            if (Math.abs(entry.getValue()) <= 1.0E-7D) {
                continue;
            }
            Optional<? extends class_6880<class_1320>> attribute = getAttribute(entry.getKey().target());
            if (attribute.isEmpty()) {
                continue;
            }
            class_1324 instance = player.method_5996(attribute.get());
            if (instance == null) {
                continue;
            }
            instance.method_26835(new class_1322(
                entry.getKey().modifierId(),
                entry.getValue(),
                entry.getKey().operation()
            ));
        }
    }

    private static void collectKnownAttributeEffects(Map<AttributeKey, Double> known, Iterable<SkillEffect> effects) {
        for (SkillEffect effect : effects) {
            // Uses the same filter as collectAttributeEffects: an attribute kind, a non-blank
            // registry id, and an id that method_12829 can parse. Because of this, both maps agree
            // on keys.
            if ("attribute".equalsIgnoreCase(effect.kind) && !effect.resolvedRegistryId().isBlank()) {
                class_2960 attributeId = class_2960.method_12829(effect.resolvedRegistryId());
                if (attributeId != null) {
                    known.putIfAbsent(new AttributeKey(attributeId, parseOperation(effect.operation)), 0.0D);
                }
            }
        }
    }

    public static double getSpecialBonus(class_3222 player, GrowthPlayerData data, String kind, String target) {
        if (GrowthologyApi.isSuspended(player)) {
            return 0.0D;
        }
        double total = 0.0D;
        // The sources and their order match reapplyAttributes, but PlayerClasses contributes
        // nothing here.
        for (TalentNodeDefinition node : GarnovelGrowthologyMod.getConfig().talentTree.nodes) {
            SkillDefinition skill = GarnovelGrowthologyMod.getConfig().getSkill(node.skillId);
            int rank = data.getTalentRank(node.id);
            if (rank <= 0) {
                continue;
            }
            total += collectSpecial(player, node.skillId, nodeEffects(node, skill), rank, kind, target, false);
            if (node.effects.isEmpty() && skill != null) {
                for (SkillMilestone milestone : skill.milestones) {
                    if (rank >= milestone.level) {
                        total += collectSpecial(player, node.skillId, milestone.effects, rank, kind, target, true);
                    }
                }
            }
        }
        for (SkillDefinition skill : GarnovelGrowthologyMod.getConfig().skills) {
            int level = data.getSkillLevel(skill.id);
            if (level <= 0) {
                continue;
            }
            total += collectSpecial(player, skill.id, skill.baseEffects, level, kind, target, false);
            for (SkillMilestone milestone : skill.milestones) {
                if (level >= milestone.level) {
                    total += collectSpecial(player, skill.id, milestone.effects, level, kind, target, true);
                }
            }
        }
        return total;
    }

    private static void collectAttributeEffects(
        class_3222 player,
        Map<AttributeKey, Double> values,
        String skillId,
        Iterable<SkillEffect> effects,
        int rank,
        boolean milestone
    ) {
        // The per-skill multiplier scales the raw value before conditions and multipliers apply.
        // Milestones use their fixed amount, and base effects use their value at the given rank.
        double multiplier = GarnovelGrowthologyMod.getConfig().getSkillBonusMultiplier(skillId);
        for (SkillEffect effect : effects) {
            if (!"attribute".equalsIgnoreCase(effect.kind) || effect.resolvedRegistryId().isBlank()) {
                continue;
            }
            Double value = enabledValue(player, effect, (milestone ? effect.amount : effect.valueAtRank(rank)) * multiplier);
            if (value == null) {
                continue;
            }
            class_2960 attributeId = class_2960.method_12829(effect.resolvedRegistryId());
            if (attributeId != null) {
                AttributeKey key = new AttributeKey(attributeId, parseOperation(effect.operation));
                values.merge(key, value, Double::sum);
            }
        }
    }

    private static double collectSpecial(
        class_3222 player,
        String skillId,
        Iterable<SkillEffect> effects,
        int rank,
        String kind,
        String target,
        boolean milestone
    ) {
        double multiplier = GarnovelGrowthologyMod.getConfig().getSkillBonusMultiplier(skillId);
        double sum = 0.0D;
        for (SkillEffect effect : effects) {
            if (!kind.equalsIgnoreCase(effect.kind)) {
                continue;
            }
            // A null effect target is treated as empty, so a query for target "" matches it. Kind
            // and target compare case-insensitively.
            String effectTarget = effect.target == null ? "" : effect.target;
            if (!target.equalsIgnoreCase(effectTarget)) {
                continue;
            }
            Double value = enabledValue(player, effect, (milestone ? effect.amount : effect.valueAtRank(rank)) * multiplier);
            if (value != null) {
                sum += value;
            }
        }
        return sum;
    }

    private static Double enabledValue(class_3222 player, SkillEffect effect, double baseValue) {
        // Any trigger other than passive, null included, takes its value from
        // TalentTriggeredEffects.activeValue and ignores baseValue and the skill multiplier. A
        // passive effect whose conditions fail returns null, which callers skip.
        if (!"passive".equalsIgnoreCase(effect.trigger)) {
            return TalentTriggeredEffects.activeValue(player, effect);
        }
        return TalentConditionEvaluator.matches(player, effect.conditions)
            ? Double.valueOf(baseValue * TalentMultiplierEvaluator.evaluate(player, effect.multipliers))
            : null;
    }

    /**
     * Public so other code resolves a node's effects with the same fallback to its skill's base
     * effects.
     */
    public static List<SkillEffect> nodeEffects(TalentNodeDefinition node, SkillDefinition skill) {
        return node.effects.isEmpty() && skill != null ? skill.baseEffects : node.effects;
    }

    private static Optional<? extends class_6880<class_1320>> getAttribute(class_2960 id) {
        // Any lookup failure is treated as an unknown attribute, which callers skip.
        try {
            return class_7923.field_41190.method_55841(id);
        } catch (Throwable ignored) {
            return Optional.empty();
        }
    }

    static class_1322.class_1323 parseOperation(String operationName) {
        // Names compare case-insensitively. Every other name, including add_value and null, maps
        // to field_6328.
        if ("add_multiplied_base".equalsIgnoreCase(operationName)) {
            return class_1322.class_1323.field_6330;
        }
        if ("add_multiplied_total".equalsIgnoreCase(operationName)) {
            return class_1322.class_1323.field_6331;
        }
        return class_1322.class_1323.field_6328;
    }

    public record AttributeKey(class_2960 target, class_1322.class_1323 operation) {
        /**
         * The id is built from the attribute's namespace, its path with dots turned into
         * underscores, and the operation's lowercased enum name. This gives each (attribute,
         * operation) pair one stable id that the removal loop can find again.
         */
        private class_2960 modifierId() {
            String id = "aggregate_"
                + target.method_12836()
                + "_"
                + target.method_12832().replace('.', '_')
                + "_"
                + operation.name().toLowerCase();
            return class_2960.method_60655("garnovel_growthology", id);
        }
    }
}
