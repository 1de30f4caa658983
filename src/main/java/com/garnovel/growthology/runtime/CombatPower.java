/*
 * Scores each online player's strength by adding seven separate parts. The parts come from config
 * definitions plus the player's stored skill levels, talent ranks, world level and class. compute
 * builds a Parts record, tick stores the total on a 100-tick cadence, and ranking reads those
 * stored totals, so rankings reflect the last recompute. The gear lookup is resolved through
 * reflection once and cached in static fields shared by every call.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.data.SkillDefinition;
import com.garnovel.growthology.data.SkillEffect;
import com.garnovel.growthology.data.SkillMilestone;
import com.garnovel.growthology.data.TalentNodeDefinition;
import com.garnovel.growthology.integration.WorldologyBridge;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthProgressState;
import com.garnovel.growthology.progression.GrowthService;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Combat Power — a derived score that sums:
 * <ul>
 *   <li>gear score — read reflectively through {@code CombatPowerApi}, 0 when unavailable</li>
 *   <li>own skill values — each learned effect converted by {@link #line}</li>
 *   <li>talent tree nodes — plain 7 + 3×(rank-1); spell-granting nodes 50 + 17×(rank-1)</li>
 *   <li>world level (WorldologyBridge or the mod's own total level) — 0 when lv ≤ 0;
 *       otherwise 100 + 23×max(0, lv-10)</li>
 *   <li>tier — +230 for each TIER_FROM threshold the level reaches</li>
 *   <li>class — +3000 once a class is chosen</li>
 * </ul>
 * Recomputed every 100 ticks and written to GrowthPlayerData.
 */
public final class CombatPower {

    /**
     * Each threshold the level reaches adds 230 to the tier part. Level 75 passes 31, 51 and 71
     * for 690, and level 201 or higher earns all six for 1380.
     */
    private static final int[] TIER_FROM = new int[]{31, 51, 71, 101, 151, 201};

    private CombatPower() {
    }

    public record Parts(int gear, int body, int talents, int skills, int world, int tier, int cls) {
        public int total() {
            return gear + body + talents + skills + world + tier + cls;
        }
    }

    public static Parts compute(class_3222 player) {
        GrowthologyConfig cfg = GarnovelGrowthologyMod.getConfig();
        GrowthPlayerData data = GrowthService.getData(player);
        int body = 0;
        // Body power counts only skills above level zero. Base effects are scored at their rank
        // value, and each milestone reached adds its fixed amount, unscaled by level.
        for (SkillDefinition skill : cfg.skills) {
            int level = data.getSkillLevel(skill.id);
            if (level <= 0) {
                continue;
            }
            for (SkillEffect e : skill.baseEffects) {
                body += line(e, e.valueAtRank(level));
            }
            for (SkillMilestone m : skill.milestones) {
                if (level >= m.level) {
                    for (SkillEffect e : m.effects) {
                        body += line(e, e.amount);
                    }
                }
            }
        }
        int talents = 0;
        int skills = 0;
        for (TalentNodeDefinition node : cfg.talentTree.nodes) {
            int rank = data.getTalentRank(node.id);
            if (rank <= 0) {
                continue;
            }
            // A node with any spell_grant effect counts only toward skills, never also toward
            // talents. A rank-2 spell node gives 50 + 17 = 67, and a plain rank-3 node gives 7 + 6
            // = 13.
            if (node.effects.stream().anyMatch(e -> "spell_grant".equals(e.kind))) {
                skills += 50 + 17 * (rank - 1);
            } else {
                talents += 7 + 3 * (rank - 1);
            }
        }
        // The same level drives both the world part and the tier part.
        int level = WorldologyBridge.isAvailable()
            ? WorldologyBridge.getPlayerLevel(player.method_5682(), player.method_5667())
            : data.getTotalLevel();
        // Level 25 gives 100 + 23 × 15 = 445, and every level from 1 to 10 gives the flat 100.
        int world = level <= 0 ? 0 : 100 + 23 * Math.max(0, level - 10);
        int tier = 0;
        for (int from : TIER_FROM) {
            if (level >= from) {
                tier += 230;
            }
        }
        int cls = PlayerClasses.classOf(data) != null ? 3000 : 0;
        return new Parts(gear(player), body, talents, skills, world, tier, cls);
    }

    /** Power from one effect: a base of 5, plus 2 per flat point or 7 per 20%. */
    static int line(SkillEffect e, double value) {
        // The sign is dropped, so -3 scores the same as 3.
        double v = Math.abs(value);
        // Attribute effects count as flat only with add_value, and other kinds count as flat
        // unless the kind contains "percent". A flat 3 gives 5 + 6 = 11, and a fractional 0.2
        // gives 5 + round(0.2 × 100 × 7 / 20) = 12.
        boolean flat = "attribute".equals(e.kind)
            ? "add_value".equals(e.operation)
            : !e.kind.contains("percent");
        return 5 + (int) Math.round(flat ? v * 2.0 : v * 100.0 * 7.0 / 20.0);
    }

    /**
     * Resolved at most once, because gearInit stays true after a failed lookup.
     */
    private static Method gearMethod;
    private static boolean gearInit;

    /** Gear score read reflectively through {@code CombatPowerApi}; 0 when it is unavailable. */
    private static int gear(class_1657 player) {
        if (!gearInit) {
            gearInit = true;
            try {
                Class<?> api = Class.forName("com.garnovel.garnovel_affixes.api.CombatPowerApi");
                gearMethod = api.getMethod("equipment", class_1657.class);
            } catch (ReflectiveOperationException | LinkageError ignored) {
                gearMethod = null;
            }
        }
        try {
            return gearMethod == null ? 0 : (Integer) gearMethod.invoke(null, player);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static void tick(MinecraftServer server) {
        // Runs only when method_3780() is a multiple of 100.
        if (server.method_3780() % 100 != 0) {
            return;
        }
        GrowthProgressState state = GrowthProgressState.get(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            GrowthPlayerData data = GrowthService.getData(player);
            int total = compute(player).total();
            // state.method_80() is called only when a stored total actually changes.
            if (data.getCombatPower() != total) {
                data.setCombatPower(total);
                state.method_80();
            }
        }
    }

    /** Ranked players' combat power, highest first (for the leaderboard and queries). */
    public static Map<UUID, Integer> ranking(MinecraftServer server) {
        // The LinkedHashMap keeps the descending order. Zero scores are excluded, and ties keep
        // the order the entry stream yields, since the sort is stable.
        Map<UUID, Integer> out = new LinkedHashMap<>();
        GrowthProgressState.get(server).players().entrySet().stream()
            .filter(e -> e.getValue().getCombatPower() > 0)
            .sorted((a, b) -> Integer.compare(b.getValue().getCombatPower(), a.getValue().getCombatPower()))
            .forEach(e -> out.put(e.getKey(), e.getValue().getCombatPower()));
        return out;
    }
}
