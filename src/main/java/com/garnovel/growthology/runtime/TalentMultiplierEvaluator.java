/*
 * Computes a combined factor from a list of SkillMultiplier entries, using a player and an
 * optional target, by multiplying together one clamped factor per entry. For each entry, the
 * subject is the target when subject equals "target" and the player otherwise, and the type
 * chooses which number is read from that subject.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.data.SkillMultiplier;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class TalentMultiplierEvaluator {
  private TalentMultiplierEvaluator() {}

  public static double evaluate(class_3222 player, List<SkillMultiplier> multipliers) {
    // With no target, target-subject entries read 0, except constant and experience_level, which
    // still apply.
    return evaluate(player, null, multipliers);
  }

  public static double evaluate(class_3222 player, class_1309 target,
      List<SkillMultiplier> multipliers) {
    double result = 1.0D;
    // A null or empty list yields the neutral product 1.0.
    if (multipliers == null) return result;
    for (SkillMultiplier multiplier : multipliers) {
      class_1309 subject = "target".equals(multiplier.subject) ? target : player;
      double source = switch (multiplier.type) {
        case "constant" -> 1.0D;
        case "health_percent" -> subject == null || subject.method_6063() <= 0.0F ? 0.0D
            : subject.method_6032() / subject.method_6063();
        case "missing_health_points" -> subject == null ? 0.0D
            : Math.max(0.0D, subject.method_6063() - subject.method_6032());
        case "missing_health_percent" -> subject == null || subject.method_6063() <= 0.0F ? 0.0D
            : 1.0D - subject.method_6032() / subject.method_6063();
        case "hunger" -> subject instanceof class_3222 serverPlayer
            ? serverPlayer.method_7344().method_7586() : 0.0D;
        case "experience_level" -> player.field_7520;
        case "attribute_value" -> subject == null ? 0.0D
            : attributeValue(subject, multiplier.target);
        case "distance" -> target == null ? 0.0D : player.method_5739(target);
        // Unknown types read 0, which gives max(minimum, min(maximum, 0)).
        default -> 0.0D;
      };
      // Scale the source value, clamp it to the configured range and fold it into the product.
      double value = source * multiplier.scale / multiplier.divisor;
      // For example, source 0.5, scale 2 and divisor 4 give 0.25, and with minimum 0.5 and maximum
      // 3 the factor becomes 0.5.
      result *= Math.max(multiplier.minimum, Math.min(multiplier.maximum, value));
    }
    return result;
  }

  private static double attributeValue(class_1309 entity, String rawId) {
    class_2960 id = class_2960.method_12829(rawId);
    // An unparsable id or an unregistered attribute gives 0.
    if (id == null) return 0.0D;
    Optional<class_6880.class_6883<class_1320>> entry =
        class_7923.field_41190.method_55841(id);
    if (entry.isEmpty()) return 0.0D;
    class_1324 instance = entity.method_5996(entry.get());
    return instance == null ? 0.0D : instance.method_6194();
  }
}
