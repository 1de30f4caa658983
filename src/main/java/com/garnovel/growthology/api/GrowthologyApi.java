/*
 * Static entry points that let other code read and drive growth state. Two concurrent sets keyed
 * by player UUID hold a suspended flag and a plain-gear flag. Toggling suspension recomputes
 * attributes and spell grants, but only when the flag really changes. The rest reads total level,
 * an affix weight and combat power, or moves a player's data in and out as NBT compounds.
 */
package com.garnovel.growthology.api;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthProgressState;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.CombatPower;
import com.garnovel.growthology.runtime.GrowthEffects;
import com.garnovel.growthology.runtime.SpellGrants;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Small surface for other mods to read and drive Garnovel Growthology state.
 */
public final class GrowthologyApi {
    private GrowthologyApi() {}


    /**
     * A concurrent set lets the flags be toggled and read from any thread. Entries are keyed by
     * UUID rather than by entity object, and they leave the set only through setSuspended(player,
     * false).
     */
    private static final Set<UUID> SUSPENDED = ConcurrentHashMap.newKeySet();

    public static void setSuspended(class_3222 player, boolean suspended) {
        // Set add and remove return true only when the set changed, so the refresh runs once per
        // real toggle. For example, calling with true twice refreshes only on the first call.
        if (suspended ? SUSPENDED.add(player.method_5667()) : SUSPENDED.remove(player.method_5667())) {
            GrowthEffects.reapplyAttributes(player, GrowthService.getData(player));
            SpellGrants.refresh(player);
        }
    }

    public static boolean isSuspended(class_3222 player) {
        // Tolerates a null player, unlike setSuspended, which dereferences player directly.
        return player != null && SUSPENDED.contains(player.method_5667());
    }


    /**
     * Pure flag storage: changing it triggers no attribute or spell refresh here.
     */
    private static final Set<UUID> PLAIN_GEAR = ConcurrentHashMap.newKeySet();

    public static void setPlainGear(class_3222 player, boolean plain) {
        if (plain) PLAIN_GEAR.add(player.method_5667());
        else PLAIN_GEAR.remove(player.method_5667());
    }

    public static boolean isPlainGear(class_3222 player) {
        return player != null && PLAIN_GEAR.contains(player.method_5667());
    }


    public static int getTotalLevel(class_3222 player) {
        // Reads GrowthProgressState.getOrCreate for the UUID directly rather than going through
        // GrowthService.getData. The player and its server must be non-null.
        return GrowthProgressState.get(player.method_5682()).getOrCreate(player.method_5667()).getTotalLevel();
    }


    public static double getAffixHighQualityWeightMultiplier(class_3222 player) {
        // Below the configured threshold the weight stays neutral at 1.0. For example, with a
        // threshold of 50, level 49 gets 1.0 and level 50 gets affixHighQualityWeightMultiplier.
        if (getTotalLevel(player) < GarnovelGrowthologyMod.getConfig().affixQualityThresholdLevel) {
            return 1.0D;
        }
        return GarnovelGrowthologyMod.getConfig().affixHighQualityWeightMultiplier;
    }


    public static int getCombatPower(class_3222 player) {
        // Only the total of the CombatPower result is exposed.
        return CombatPower.compute(player).total();
    }

    public static Map<UUID, Integer> getCombatPowerRanking(MinecraftServer server) {
        return CombatPower.ranking(server);
    }


    public static class_2487 exportPlayerData(class_3222 player) {
        // A missing player or server yields a fresh empty compound instead of null.
        if (player == null || player.method_5682() == null) return new class_2487();
        return GrowthService.getData(player).toNbt();
    }

    public static void importPlayerData(class_3222 player, class_2487 importedNbt) {
        // Returns without effect on a null player, a player with no server, a null compound, or a
        // compound for which method_33133 is true.
        if (player == null || player.method_5682() == null || importedNbt == null || importedNbt.method_33133()) return;
        GrowthPlayerData current = GrowthService.getData(player);
        // The decoded data goes through copyFrom into the existing object rather than being stored
        // as a new one. The state is then flagged with method_80, attributes are reapplied from
        // current, and the client is synced.
        current.copyFrom(GrowthPlayerData.fromNbt(importedNbt));
        GrowthProgressState.get(player.method_5682()).method_80();
        GrowthEffects.reapplyAttributes(player, current);
        GrowthService.syncPlayer(player);
    }
}
