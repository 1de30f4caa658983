/*
 * Decides whether a player, and optionally a target entity, satisfies a list of data-driven
 * conditions. Each condition's type picks one test in a switch, and its subject field picks
 * whether the player or the target is examined. Numeric tests share compare, which reads the
 * comparison, value and maximum fields. Mob tests gather living entities within a radius, filtered
 * by entityType. Apart from the ProximityTracker call for mob_entered_range, the class keeps no
 * state.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.data.SkillCondition;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class TalentConditionEvaluator {
    private TalentConditionEvaluator() {
    }

    /**
     * Called without a target, any condition whose subject is the target can pass only for the
     * world-level types listed in the null check below.
     */
    public static boolean matches(class_3222 player, List<SkillCondition> conditions) {
        return matches(player, null, conditions);
    }

    /**
     * A null or empty list passes. Every condition must hold after negation: when negate is set,
     * the raw result must be false. For example, a negated sneaking condition fails while the
     * player sneaks.
     */
    public static boolean matches(class_3222 player, class_1309 target, List<SkillCondition> conditions) {
        if (conditions == null) {
            return true;
        }
        for (SkillCondition condition : conditions) {
            boolean result = matches(player, target, condition);
            if (condition.negate ? result : !result) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(class_3222 player, class_1309 targetEntity, SkillCondition condition) {
        // A missing type means always, and lowercasing makes type names case-insensitive. Unknown
        // types reach the default branch and fail.
        String type = condition.type == null ? "always" : condition.type.toLowerCase();
        String target = condition.target == null ? "" : condition.target;
        // The target is examined only when subject is exactly "target", which is case-sensitive;
        // any other value means the player.
        class_1309 subject = "target".equals(condition.subject) ? targetEntity : player;
        // With no subject, only types that don't read it can pass; all others fail here before
        // anything is dereferenced. With negate set, such a failure then counts as a pass.
        if (subject == null && !"always".equals(type) && !"mod_loaded".equals(type) && !"attribute_exists".equals(type)) {
            return false;
        }
        return switch (type) {
            case "always" -> true;
            case "mod_loaded" -> FabricLoader.getInstance().isModLoaded(target);
            case "attribute_exists" -> registryEntry(class_7923.field_41190, target) != null;
            case "target_available" -> targetEntity != null;
            case "health_below" -> subject.method_6032() < condition.value;
            case "health_above" -> subject.method_6032() > condition.value;
            // Health as a fraction of maximum health, so 6 of 20 gives 0.3.
            case "health_percent" -> compare(subject.method_6032() / subject.method_6063(), condition);
            // Only server players have a hunger value; any other subject fails.
            case "hunger" -> subject instanceof class_3222 serverPlayer && compare(serverPlayer.method_7344().method_7586(), condition);
            // experience_level and distance always use the player, whatever the subject is;
            // distance fails without a target.
            case "experience_level" -> compare(player.field_7520, condition);
            case "attribute_value" -> compare(attributeValue(subject, target), condition);
            case "distance" -> targetEntity != null && compare(player.method_5739(targetEntity), condition);
            case "sneaking" -> subject.method_5715();
            case "sprinting" -> subject.method_5624();
            case "swimming" -> subject.method_5681();
            case "submerged" -> subject.method_5869();
            case "on_fire" -> subject.method_5809();
            // Compares the full dimension id string exactly, namespace included.
            case "dimension" -> subject.method_37908().method_27983().method_29177().toString().equals(target);
            case "status_effect" -> {
                class_6880<class_1291> effect = registryEntry(class_7923.field_41174, target);
                yield effect != null && subject.method_6059(effect);
            }
            case "main_hand_item" -> {
                class_2960 id = class_2960.method_12829(target);
                yield id != null && subject.method_6047().method_31574(class_7923.field_41178.method_10223(id));
            }
            // A minimumCount below 1 is raised to 1, so at least one matching mob is always
            // needed.
            case "mob_nearby" -> nearby(subject, condition).size() >= Math.max(1, condition.minimumCount);
            case "mob_count_in_range" -> compare(nearby(subject, condition).size(), condition);
            case "mob_entered_range" -> ProximityTracker.enteredRange(subject, condition, nearby(subject, condition));
            // Counts nearby mobs whose own health fraction passes compare, then applies the same
            // minimumCount floor.
            case "mob_in_range_matches" -> {
                int count = 0;
                for (class_1309 candidate : nearby(subject, condition)) {
                    if (compare(candidate.method_6032() / candidate.method_6063(), condition)) {
                        count++;
                    }
                }
                yield count >= Math.max(1, condition.minimumCount);
            }
            case "light_level" -> compare(subject.method_37908().method_22339(subject.method_24515()), condition);
            case "y_level" -> compare(subject.method_23318(), condition);
            // World time taken modulo the 24000-tick day, so 30000 compares as 6000.
            case "time_of_day" -> compare(subject.method_37908().method_8532() % 24000L, condition);
            case "raining" -> subject.method_37908().method_8419();
            case "thundering" -> subject.method_37908().method_8546();
            case "on_ground" -> subject.method_24828();
            case "armor_value" -> compare(subject.method_6096(), condition);
            // A biome entry with no registry key fails.
            case "biome" -> subject.method_37908().method_23753(subject.method_24515()).method_40230()
                .map(key -> key.method_29177().toString().equals(target))
                .orElse(false);
            default -> false;
        };
    }

    /**
     * A radius of 0 or less defaults to 8. The expanded box only preselects candidates; the
     * squared-distance check trims its corners to a sphere. With radius 8, an entity offset by 7
     * and 7 has squared distance 98, which exceeds 64, so it is excluded. The subject itself and
     * dead entities are always left out.
     */
    private static List<class_1309> nearby(class_1309 subject, SkillCondition condition) {
        double radius = condition.radius <= 0.0D ? 8.0D : condition.radius;
        class_238 box = subject.method_5829().method_1014(radius);
        return subject.method_37908().method_8390(class_1309.class, box, candidate ->
            candidate != subject
                && candidate.method_5805()
                && candidate.method_5858(subject) <= radius * radius
                && entityMatches(candidate, condition.entityType));
    }

    /**
     * Filters accepted: blank matches all; "hostile" and "player" test the entity class;
     * "#ns:path" tests an entity type tag; anything else must equal the entity type id. Ids that
     * don't parse never match.
     */
    private static boolean entityMatches(class_1309 entity, String filter) {
        if (filter == null || filter.isBlank()) {
            return true;
        }
        String trimmed = filter.trim();
        if ("hostile".equalsIgnoreCase(trimmed)) {
            return entity instanceof class_1569;
        }
        if ("player".equalsIgnoreCase(trimmed)) {
            return entity instanceof class_1657;
        }
        if (trimmed.startsWith("#")) {
            class_2960 tagId = class_2960.method_12829(trimmed.substring(1));
            if (tagId == null) {
                return false;
            }
            return entity.method_5864().method_20210(class_6862.method_40092(class_7924.field_41266, tagId));
        }
        class_2960 id = class_2960.method_12829(trimmed);
        return id != null && class_7923.field_41177.method_10221(entity.method_5864()).equals(id);
    }

    /**
     * gt, lt, lte, eq and between are recognised, and any other value compares with >=. eq allows
     * a tolerance of 1e-7, and between includes both ends.
     */
    private static boolean compare(double actual, SkillCondition condition) {
        return switch (condition.comparison) {
            case "gt" -> actual > condition.value;
            case "lt" -> actual < condition.value;
            case "lte" -> actual <= condition.value;
            case "eq" -> Math.abs(actual - condition.value) < 0.0000001D;
            case "between" -> actual >= condition.value && actual <= condition.maximum;
            default -> actual >= condition.value;
        };
    }

    /**
     * An id that doesn't parse, an unregistered attribute or an entity without that attribute all
     * read as 0.
     */
    private static double attributeValue(class_1309 entity, String rawId) {
        class_2960 id = class_2960.method_12829(rawId);
        if (id == null) {
            return 0.0D;
        }
        var entry = class_7923.field_41190.method_55841(id);
        if (entry.isEmpty()) {
            return 0.0D;
        }
        var instance = entity.method_5996(entry.get());
        return instance == null ? 0.0D : instance.method_6194();
    }

    /**
     * Returns null for ids that don't parse or aren't registered, and callers treat null as a
     * failed test.
     */
    private static <T> class_6880<T> registryEntry(class_2378<T> registry, String rawId) {
        class_2960 id = class_2960.method_12829(rawId);
        if (id == null) {
            return null;
        }
        return registry.method_55841(id).orElse(null);
    }
}
