package com.garnovel.growthology.runtime;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.api.GrowthologyApi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/**
 * Applies the attributes of worn other-class gear at reduced strength by inserting
 * counter-modifiers on the player's own attribute instances (one per attribute and
 * operation): for add operations the counter -(1-k)v leaves k*v, and for
 * multiply_total the two compound multiplicatively to exactly (1+k*m).
 * With plain gear the stack modifiers are cancelled and the item's default ones are
 * restored. Also publishes per-stack affix scales into garnovel_affixes' GEAR_SCALE map
 * when that mod is present. Reapplied every tick of the caller and tracked exactly
 * (value+operation) so class or gear changes update at once.
 */
final class OffClassGear {
    /** Attribute + operation key: each operation gets its own counter-modifier. */
    record Key(class_6880<class_1320> attribute, class_1322.class_1323 operation) {}

    /** Applied counter-modifiers by player so removal is exact. */
    private static final Map<UUID, Map<Key, Double>> APPLIED = new HashMap<>();
    /** garnovel_affixes' GEAR_SCALE map, resolved once by reflection; null when absent. */
    private static Map<class_1799, Double> affixScale;
    private static boolean affixLooked;
    private static Method accessoriesMethod;
    private static boolean accessoriesLooked;

    private OffClassGear() {}

    private static class_2960 id(class_1322.class_1323 op) {
        return class_2960.method_60655("garnovel_growthology", "off_class_gear_" + op.method_15434());
    }

    /** Reconciles off-class gear modifiers; fills the stack→scale publish map. */
    static void apply(class_3222 player, String mine, Map<class_1799, Double> scales) {
        // keep is k from the config; for an add modifier of 10 at k=0.2 the counter is -8, leaving
        // 2.
        double keep = GarnovelGrowthologyMod.getConfig().offClassGearMultiplier;
        Map<Key, Double> want = new HashMap<>();
        // Plain gear is handled whether or not the player has a class, and it takes precedence
        // over the off-class rule.
        boolean plain = GrowthologyApi.isPlainGear(player);
        if (plain) {
            for (class_1304 slot : class_1304.values()) {
                class_1799 stack = player.method_6118(slot);
                if (stack.method_7960()) continue;
                // A scale of 0.0 switches off this stack's affixes.
                scales.put(stack, 0.0);
                // Cancel the stack's own attribute modifiers...
                stack.method_57825(class_9334.field_49636, class_9285.field_49326)
                        .method_57482(slot, (attr, mod) -> counter(want, attr, mod, true));
                // ...and put back the item type's default ones
                stack.method_7909().method_57347().method_57830(class_9334.field_49636, class_9285.field_49326)
                        .method_57482(slot, (attr, mod) -> counter(want, attr, mod, false));
            }
            // Accessories only get their affix scale zeroed
            for (class_1799 accessory : accessories(player)) scales.put(accessory, 0.0);
        } else if (mine != null && keep < 1.0) {
            // Reached only with a known class and k below 1. At k >= 1, want stays empty, so any
            // earlier counters are removed below.
            for (class_1304 slot : class_1304.values()) {
                class_1799 stack = player.method_6118(slot);
                // Empty stacks and classless gear give NONE, so only other-class pieces are
                // scaled.
                if (PlayerClasses.hold(stack, mine) != PlayerClasses.Hold.OTHER) continue;
                scales.put(stack, keep);
                stack.method_57825(class_9334.field_49636, class_9285.field_49326).method_57482(slot,
                        (entry, mod) -> {
                            double a = mod.comp_2449();
                            if (mod.comp_2450() == class_1322.class_1323.field_6331) {
                                // At a <= -1, 1+a is zero or negative, so the division below would
                                // fail or flip sign.
                                if (a <= -1) return; // guard degenerate multipliers
                                // counter m_c with (1+a)(1+m_c) = 1+k*a
                                want.merge(new Key(entry, mod.comp_2450()),
                                        (1 + keep * a) / (1 + a) - 1, (x, y) -> (1 + x) * (1 + y) - 1);
                            } else {
                                // Counters from several slots add up; two pieces giving +4 and +6
                                // at k=0.2 merge to -8.
                                want.merge(new Key(entry, mod.comp_2450()), -(1 - keep) * a, Double::sum);
                            }
                        });
            }
        }
        // Map.of() on a player's first call, so every wanted key counts as new.
        Map<Key, Double> had = APPLIED.getOrDefault(player.method_5667(), Map.of());
        // Shown only when going from no counters to some, and never for plain gear, so it appears
        // once per change.
        if (had.isEmpty() && !want.isEmpty() && !plain)
            player.method_7353(class_2561.method_48321("message.garnovel_growthology.off_class_gear",
                    "Other-class gear: its affixes and attributes work at 20%%.")
                    .method_27692(class_124.field_1061), true);
        // Remove modifiers no longer wanted
        for (Key k : had.keySet()) {
            if (want.containsKey(k)) continue;
            class_1324 inst = player.method_5996(k.attribute());
            // A player without this attribute has nothing to remove.
            if (inst != null) inst.method_6200(id(k.operation()));
        }
        // Add or update exactly the wanted ones (match value+operation, not just id)
        for (Map.Entry<Key, Double> e : want.entrySet()) {
            class_1324 inst = player.method_5996(e.getKey().attribute());
            // Unsupported attributes are skipped but still recorded in APPLIED; the null check at
            // removal covers them.
            if (inst == null) continue;
            class_2960 id = id(e.getKey().operation());
            class_1322 cur = inst.method_6199(id);
            // Unchanged counters are left in place, so repeated calls do not remove and re-add the
            // same modifier every round.
            if (cur != null && Math.abs(cur.comp_2449() - e.getValue()) < 1e-9) continue;
            // Removing first means the add never meets a modifier with the same id.
            inst.method_6200(id);
            inst.method_26835(new class_1322(id, e.getValue(), e.getKey().operation()));
        }
        // This round's wanted set becomes the baseline for the next call.
        APPLIED.put(player.method_5667(), want);
    }

    /** Adds the modifier that cancels (remove) or repeats one source modifier. */
    private static void counter(Map<Key, Double> want, class_6880<class_1320> attr,
            class_1322 mod, boolean remove) {
        double a = mod.comp_2449();
        if (mod.comp_2450() == class_1322.class_1323.field_6331) {
            if (a <= -1) return; // guard degenerate multipliers
            // Example: a=0.5 gives 1/1.5-1 = -0.333, and 1.5 * 0.667 = 1. Cancel and restore share
            // one key, so they compound.
            if (remove) // m_c = 1/(1+a) - 1 compounds the term to exactly 1
                want.merge(new Key(attr, mod.comp_2450()), 1.0 / (1 + a) - 1, (x, y) -> (1 + x) * (1 + y) - 1);
            else // the source modifier again at full strength
                want.merge(new Key(attr, mod.comp_2450()), a, (x, y) -> (1 + x) * (1 + y) - 1);
        } else {
            // Cancel and restore merge by sum; a stack +8 with default +6 gives -8+6 = -2, leaving
            // 6.
            want.merge(new Key(attr, mod.comp_2450()), remove ? -a : a, Double::sum);
        }
    }

    /** Accessory stacks via garnovel_affixes' reflective accessories bridge (empty if absent). */
    private static List<class_1799> accessories(class_3222 player) {
        // Looked up once; a failed lookup is not retried.
        if (!accessoriesLooked) {
            accessoriesLooked = true;
            try {
                accessoriesMethod = Class.forName(
                        "com.garnovel.garnovel_affixes.compat.AccessoriesCompat")
                        .getMethod("getEquippedAccessories", class_1657.class);
            } catch (ReflectiveOperationException | LinkageError ignored) {}
        }
        // Any invocation failure falls back to no accessories.
        try {
            return accessoriesMethod == null ? List.of()
                    : (List<class_1799>) accessoriesMethod.invoke(null, player);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return List.of();
        }
    }

    /** Publishes scales into garnovel_affixes' intake map; silent when absent.
     * Also syncs when this round has none, so previously published scales are cleared. */
    @SuppressWarnings("unchecked")
    static void publish(Map<class_1799, Double> scales) {
        // Resolved once; if absent, affixScale stays null and every call returns at once.
        if (!affixLooked) {
            affixLooked = true;
            try {
                affixScale = (Map<class_1799, Double>) Class.forName("com.garnovel.garnovel_affixes.AffixHelper")
                        .getField("GEAR_SCALE").get(null);
            } catch (ReflectiveOperationException | LinkageError | ClassCastException ignored) {}
        }
        // Nothing to write and nothing to clear: skip the sync.
        if (affixScale == null || scales.isEmpty() && affixScale.isEmpty()) return;
        // Holding the map's own monitor means code locking the same map never sees it half
        // replaced.
        synchronized (affixScale) {
            // Cleared first so stacks missing from this round lose their old scale.
            affixScale.clear();
            affixScale.putAll(scales);
        }
    }
}
