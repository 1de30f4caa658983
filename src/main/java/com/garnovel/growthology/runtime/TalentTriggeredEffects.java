/*
 * Runs talent effects bound to named triggers and keeps the timed bonuses they grant. fire walks
 * the talent nodes the player holds and keeps each effect whose trigger, conditions, chance roll
 * and cooldown allow it. A persistent-bonus kind is stored in ACTIVE and attributes are reapplied;
 * any other kind runs once through apply. activeValue reads ACTIVE back and drops expired entries.
 * Both maps are static and shared by all players, with entries keyed by player UUID.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.api.GrowthologyApi;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthService;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class TalentTriggeredEffects {
    /**
     * Keys are player UUID, node id and effect index, so the same effect on two nodes cools down
     * separately. Each value is the world tick when the effect may fire again.
     */
    private static final Map<String, Long> COOLDOWNS = new HashMap<>();
    /**
     * Keyed by identity, so lookups in activeValue must pass the same SkillEffect instance that
     * fire stored.
     */
    private static final Map<SkillEffect, Map<UUID, ActiveEffect>> ACTIVE = new IdentityHashMap<>();

    private TalentTriggeredEffects() {
    }

    public static void fire(class_3222 player, class_1309 target, String trigger) {
        if (GrowthologyApi.isSuspended(player)) {
            return;
        }
        GrowthPlayerData data = GrowthService.getData(player);
        long now = player.method_51469().method_8510();
        for (TalentNodeDefinition node : GarnovelGrowthologyMod.getConfig().talentTree.nodes) {
            int rank = data.getTalentRank(node.id);
            if (rank <= 0) {
                continue;
            }
            SkillDefinition skill = GarnovelGrowthologyMod.getConfig().getSkill(node.skillId);
            List<SkillEffect> effects = GrowthEffects.nodeEffects(node, skill);
            for (int index = 0; index < effects.size(); index++) {
                SkillEffect effect = effects.get(index);
                if (!trigger.equalsIgnoreCase(effect.trigger)
                        || !TalentConditionEvaluator.matches(player, target, effect.conditions)
                        || player.method_59922().method_43058() > effect.chance) {
                    continue;
                }
                String key = player.method_5845() + ":" + node.id + ":" + index;
                // Long.MIN_VALUE as the default lets keys that have never fired through.
                if (now < COOLDOWNS.getOrDefault(key, Long.MIN_VALUE)) {
                    continue;
                }
                // For example, valueAtRank 2.0 times a skill multiplier of 1.5 times an evaluated
                // multiplier of 1.0 gives 3.0.
                double value = effect.valueAtRank(rank)
                        * GarnovelGrowthologyMod.getConfig().getSkillBonusMultiplier(node.skillId)
                        * TalentMultiplierEvaluator.evaluate(player, target, effect.multipliers);
                boolean applied;
                if (isPersistentBonus(effect.kind)) {
                    // A duration of 0 never expires. Firing again replaces the player's entry,
                    // refreshing its value and end tick rather than stacking.
                    long until = effect.activeDurationTicks == 0 ? Long.MAX_VALUE : now + effect.activeDurationTicks;
                    ACTIVE.computeIfAbsent(effect, ignored -> new HashMap<>())
                        .put(player.method_5667(), new ActiveEffect(until, value));
                    // Attributes are reapplied so the new bonus takes effect now rather than at
                    // the next recalculation.
                    GrowthEffects.reapplyAttributes(player, data);
                    applied = true;
                } else {
                    applied = apply(player, target, effect, value);
                }
                // The cooldown starts only when something was applied, so an attempt that failed,
                // for example with no target, can retry on the next trigger.
                if (applied && effect.cooldownTicks > 0) {
                    COOLDOWNS.put(key, now + effect.cooldownTicks);
                }
            }
        }
    }

    /**
     * Returns null when nothing is recorded or the entry has expired. Expired entries are removed
     * here, and an effect with no players left is dropped from ACTIVE.
     */
    public static Double activeValue(class_3222 player, SkillEffect effect) {
        Map<UUID, ActiveEffect> players = ACTIVE.get(effect);
        if (players == null) {
            return null;
        }
        ActiveEffect active = players.get(player.method_5667());
        if (active != null && player.method_51469().method_8510() < active.until()) {
            return active.value();
        }
        players.remove(player.method_5667());
        if (players.isEmpty()) {
            ACTIVE.remove(effect);
        }
        return null;
    }

    private static boolean isPersistentBonus(String kind) {
        return switch (kind) {
            case "attribute", "damage_reduction_percent", "outgoing_damage_percent", "regen_flat_per_second",
                "jump_height_percent", "tool_speed_percent" -> true;
            default -> false;
        };
    }

    /**
     * Returns whether anything happened; unknown kinds return false and so start no cooldown.
     */
    private static boolean apply(class_3222 player, class_1309 target, SkillEffect effect, double value) {
        return switch (effect.kind) {
            case "heal_self" -> {
                player.method_6025((float) value);
                yield true;
            }
            case "damage_target" -> {
                // Refuses a missing target, the player itself and non-positive damage.
                if (target == null || target == player || value <= 0.0D) {
                    yield false;
                }
                target.method_5643(player.method_48923().method_48831(), (float) value);
                yield true;
            }
            case "status_effect_self" -> addStatus(player, player, effect);
            case "status_effect_target" -> target != null && addStatus(target, player, effect);
            case "growth_experience" -> {
                // The value is rounded and negatives are clamped to 0, so 2.6 gives 3 and -1 gives
                // 0.
                GrowthService.addExperience(player, Math.max(0, (int) Math.round(value)));
                yield true;
            }
            case "hunger" -> {
                player.method_7344().method_7585(Math.max(0, (int) Math.round(value)), 0.0F);
                yield true;
            }
            case "command" -> runCommand(player, effect.resolvedCommand(), value);
            default -> false;
        };
    }

    /**
     * When the target already has the effect and a stacking flag is set, duration and amplifier
     * are merged from the current instance. stackDuration adds durationTicks to the time left,
     * capped at maxDurationTicks or five times durationTicks: 100 ticks with 450 left and no max
     * gives min(500, 550) = 500. stackAmplifier adds one up to the larger of maxAmplifier and
     * amplifier.
     */
    private static boolean addStatus(class_1309 target, class_3222 source, SkillEffect effect) {
        class_2960 id = class_2960.method_12829(effect.resolvedRegistryId());
        if (id == null) {
            return false;
        }
        var statusEntry = class_7923.field_41174.method_55841(id).orElse(null);
        if (statusEntry == null) {
            return false;
        }
        int duration = effect.durationTicks;
        int amplifier = effect.amplifier;
        class_1293 current = target.method_6112(statusEntry);
        if (current != null && (effect.stackDuration || effect.stackAmplifier)) {
            if (effect.stackDuration) {
                int cap = effect.maxDurationTicks > 0 ? effect.maxDurationTicks : effect.durationTicks * 5;
                duration = Math.min(cap, current.method_5584() + effect.durationTicks);
            } else {
                duration = Math.max(duration, current.method_5584());
            }
            if (effect.stackAmplifier) {
                int cap = Math.max(effect.maxAmplifier, effect.amplifier);
                amplifier = Math.min(cap, current.method_5578() + 1);
            } else {
                amplifier = Math.max(amplifier, current.method_5578());
            }
            // Removing first makes the merged instance replace the current one outright.
            target.method_6016(statusEntry);
        }
        target.method_37222(new class_1293(statusEntry, duration, amplifier), source);
        return true;
    }

    /**
     * {player} becomes the player name and {value} the double as text, such as 3.0. The command
     * runs as the player's command source at permission level 2, and true is returned once it is
     * dispatched, whatever the command does.
     */
    private static boolean runCommand(class_3222 player, String rawCommand, double value) {
        if (rawCommand == null || rawCommand.isBlank()) {
            return false;
        }
        String command = rawCommand
            .replace("{player}", player.method_5820())
            .replace("{value}", String.valueOf(value));
        player.method_5682().method_3734().method_44252(player.method_5671().method_9206(2), command);
        return true;
    }

    /**
     * until is an absolute world tick, or Long.MAX_VALUE for no expiry.
     */
    private record ActiveEffect(long until, double value) {
    }
}
