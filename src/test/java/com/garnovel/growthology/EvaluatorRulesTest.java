/*
 * Calls TalentConditionEvaluator and TalentMultiplierEvaluator directly against one world built
 * once before all tests. Every test therefore sees the same player at half health and experience
 * level 5, and the same spawned mobs. condition, nearby and multiplier build their data objects
 * field by field, and holds checks a list against the player with an optional target.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.*;

import com.garnovel.growthology.data.SkillCondition;
import com.garnovel.growthology.data.SkillMultiplier;
import com.garnovel.growthology.runtime.TalentConditionEvaluator;
import com.garnovel.growthology.runtime.TalentMultiplierEvaluator;
import java.util.List;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EvaluatorRulesTest {
    private static Host host;
    private static class_3222 player;
    private static class_1309 zombie;

    /** A player at half health and experience level 5, a zombie and a cow 2 blocks away, a dragon 20 away. */
    @BeforeAll
    static void world() {
        host = ServerTestSupport.start("Steve", true, null);
        player = host.player();
        player.method_6033(10.0F);
        player.field_7520 = 5;
        zombie = (class_1309) host.spawn("zombie", 2.0);
        host.spawn("cow", 2.0);
        host.spawn("ender_dragon", 20.0);
    }

    private static SkillCondition condition(String type, String comparison, double value) {
        SkillCondition condition = new SkillCondition();
        condition.type = type;
        condition.comparison = comparison;
        condition.value = value;
        return condition;
    }

    /**
     * Matches with the shared player as the source and the given target, which may be null.
     */
    private static boolean holds(class_1309 target, SkillCondition... conditions) {
        return TalentConditionEvaluator.matches(player, target, List.of(conditions));
    }

    private static SkillCondition nearby(String type, String entityType, double radius, int minimumCount) {
        SkillCondition condition = condition(type, "gte", 0);
        condition.entityType = entityType;
        condition.radius = radius;
        condition.minimumCount = minimumCount;
        return condition;
    }

    @Test
    void comparisonsAreInclusiveWhereTheySayAndNegateTurnsOneConditionAround() {
        // A null list matches. At exactly 0.5 health, gt fails while gte, lte and eq all hold, and
        // lt holds against 0.51.
        assertTrue(TalentConditionEvaluator.matches(player, null));
        assertFalse(holds(null, condition("health_percent", "gt", 0.5)));
        assertTrue(holds(null, condition("health_percent", "gte", 0.5), condition("health_percent", "lte", 0.5),
                condition("health_percent", "eq", 0.5), condition("health_percent", "lt", 0.51)));
        // between takes value as the lower bound and maximum as the upper, and both ends count, so
        // 0.5 lies inside 0.4 to 0.5 but outside 0.51 to 1.0.
        SkillCondition between = condition("health_percent", "between", 0.4);
        between.maximum = 0.5;
        assertTrue(holds(null, between));
        between.value = 0.51;
        between.maximum = 1.0;
        assertFalse(holds(null, between));

        SkillCondition notSneaking = condition("sneaking", "gte", 0);
        notSneaking.negate = true;
        // negate flips only its own condition, and an unknown type fails, which makes the whole
        // list fail.
        assertTrue(holds(null, notSneaking, condition("always", "gte", 0)));
        assertFalse(holds(null, notSneaking, condition("no_such_type", "gte", 0)));
    }

    @Test
    void targetSubjectsAndMobFilters() {
        // health_below 21 with subject target fails when there is no target and holds for the
        // zombie, while attribute_exists with subject target holds even without one.
        SkillCondition targetHurt = condition("health_below", "gte", 21);
        targetHurt.subject = "target";
        SkillCondition targetAttribute = condition("attribute_exists", "gte", 0);
        targetAttribute.subject = "target";
        targetAttribute.target = "minecraft:generic.armor";
        assertFalse(holds(null, targetHurt));
        assertTrue(holds(zombie, targetHurt));
        assertTrue(holds(null, targetAttribute));
        // experience_level reads the player whatever the subject.
        SkillCondition level = condition("experience_level", "eq", 5);
        level.subject = "target";
        assertTrue(holds(zombie, level));
        // distance between with only the value 2 set holds for the zombie spawned 2 blocks away.
        assertTrue(holds(zombie, condition("distance", "between", 2)));

        assertTrue(holds(null, nearby("mob_nearby", "hostile", 4, 1)));
        assertTrue(holds(null, nearby("mob_nearby", "minecraft:cow", 4, 1)));
        // A minimum count of 0 still needs one mob; a radius of 0 means 8 blocks.
        assertFalse(holds(null, nearby("mob_nearby", "#c:bosses", 4, 0)));
        // With any entity type, a minimum of 3 fails because only the zombie and the cow are
        // within 4 blocks.
        assertFalse(holds(null, nearby("mob_nearby", "", 4, 3)));
        assertTrue(holds(null, nearby("mob_nearby", "minecraft:cow", 0, 1)));
        // The dragon 20 blocks away is beyond the 8 blocks that a zero radius means, but within
        // 25.
        assertFalse(holds(null, nearby("mob_nearby", "#c:bosses", 0, 1)));
        assertTrue(holds(null, nearby("mob_nearby", "#c:bosses", 25, 1)));
        SkillCondition count = nearby("mob_count_in_range", "", 4, 1);
        count.comparison = "eq";
        count.value = 2;
        // The count condition compares the number of mobs in range, here the zombie and the cow,
        // with eq 2.
        assertTrue(holds(null, count));
    }

    private static SkillMultiplier multiplier(String type, double scale, double minimum, double maximum) {
        SkillMultiplier multiplier = new SkillMultiplier();
        multiplier.type = type;
        multiplier.scale = scale;
        multiplier.minimum = minimum;
        multiplier.maximum = maximum;
        return multiplier;
    }

    @Test
    void multipliersMultiplyTheirClampedValues() {
        assertEquals(1.0, TalentMultiplierEvaluator.evaluate(player, null));
        // 3 * 0.5 health, missing 10 points capped at 4.
        assertEquals(6.0, TalentMultiplierEvaluator.evaluate(player, List.of(
                multiplier("constant", 3, 0, 10), multiplier("health_percent", 1, 0, 10), multiplier("missing_health_points", 1, 0, 4))), 1e-9);
        SkillMultiplier level = multiplier("experience_level", 2, 0, 100);
        level.divisor = 5;
        // Level 5 scaled by 2 and divided by 5 gives 2.
        assertEquals(2.0, TalentMultiplierEvaluator.evaluate(player, List.of(level)), 1e-9);
        // Unknown types, a missing target and no distance give 0 before the minimum applies.
        SkillMultiplier targetHealth = multiplier("health_percent", 1, 0.5, 10);
        targetHealth.subject = "target";
        // The three minimums 0.25, 0.5 and 0.5 multiply to 0.0625.
        assertEquals(0.25 * 0.5 * 0.5, TalentMultiplierEvaluator.evaluate(player, null, List.of(
                multiplier("no_such_type", 1, 0.25, 10), targetHealth, multiplier("distance", 1, 0.5, 10))), 1e-9);
        // With the zombie as target, its health fraction reads 1 and the distance reads 2, so the
        // product is 2.
        assertEquals(2.0, TalentMultiplierEvaluator.evaluate(player, zombie, List.of(
                targetHealth, multiplier("distance", 1, 0.5, 10))), 1e-9);
    }
}
