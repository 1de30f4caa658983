/*
 * Reads a player's progression from the garnovel_worldology mod through Method handles that
 * initReflection resolves once. Both lookups start from the server-wide state returned by the
 * static get, fetch the per-UUID progress object through getOrCreate, and call getters on it.
 * getPlayerProgress packs level, experience and required experience into a ProgressSnapshot, and
 * getPlayerLevel reduces that snapshot to the level. getPlayerTierName follows the tier object to
 * its display name.
 */
package com.garnovel.growthology.integration;

import java.lang.reflect.Method;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/**
 * Optional bridge to the garnovel_worldology mod; every lookup goes through reflection and degrades
 * to a sentinel value.
 */
public final class WorldologyBridge {
    private static Method stateGetMethod;
    private static Method stateGetOrCreateMethod;
    private static Method progressGetLevelMethod;
    private static Method progressGetExpMethod;
    private static Method progressGetRequiredExpMethod;
    private static Method progressGetTierMethod;
    private static Method tierDisplayNameMethod;

    private static boolean reflectionInitialized;
    private static boolean reflectionAvailable;

    private WorldologyBridge() {
    }

    /**
     * The && short-circuit means initReflection runs only once the mod is loaded.
     */
    public static boolean isAvailable() {
        return FabricLoader.getInstance().isModLoaded("garnovel_worldology") && initReflection();
    }

    /**
     * Returns -1 when the bridge is unavailable or any reflective call fails.
     */
    public static int getPlayerLevel(MinecraftServer server, UUID uuid) {
        ProgressSnapshot snapshot = getPlayerProgress(server, uuid);
        if (snapshot == null) {
            return -1;
        }
        return snapshot.level();
    }

    public static ProgressSnapshot getPlayerProgress(MinecraftServer server, UUID uuid) {
        if (!isAvailable()) {
            return null;
        }
        try {
            Object state = stateGetMethod.invoke(null, server);
            Object playerProgress = stateGetOrCreateMethod.invoke(state, uuid);
            // The casts unbox the returned Integer values. An exception thrown inside the target
            // method arrives wrapped as InvocationTargetException and is caught below.
            int level = (int) progressGetLevelMethod.invoke(playerProgress);
            int exp = (int) progressGetExpMethod.invoke(playerProgress);
            int requiredExp = (int) progressGetRequiredExpMethod.invoke(playerProgress);
            return new ProgressSnapshot(level, exp, requiredExp);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Falls back to "N/A" in the same cases where getPlayerProgress returns null.
     */
    public static String getPlayerTierName(MinecraftServer server, UUID uuid) {
        if (!isAvailable()) {
            return "N/A";
        }
        try {
            Object state = stateGetMethod.invoke(null, server);
            Object playerProgress = stateGetOrCreateMethod.invoke(state, uuid);
            Object tier = progressGetTierMethod.invoke(playerProgress);
            return (String) tierDisplayNameMethod.invoke(tier);
        } catch (ReflectiveOperationException ignored) {
            return "N/A";
        }
    }

    private static boolean initReflection() {
        if (reflectionInitialized) {
            return reflectionAvailable;
        }
        // Set before the lookup, so a failure is cached and resolution is never retried.
        reflectionInitialized = true;

        try {
            Class<?> stateClass = Class.forName("com.garnovel.worldology.progress.WorldProgressState");
            Class<?> progressClass = Class.forName("com.garnovel.worldology.progress.PlayerProgress");
            Class<?> tierClass = Class.forName("com.garnovel.worldology.region.RegionTier");

            stateGetMethod = stateClass.getMethod("get", MinecraftServer.class);
            stateGetOrCreateMethod = stateClass.getMethod("getOrCreate", UUID.class);
            progressGetLevelMethod = progressClass.getMethod("getLevel");
            progressGetExpMethod = progressClass.getMethod("getExp");
            progressGetRequiredExpMethod = progressClass.getMethod("getRequiredExpForNextLevel");
            progressGetTierMethod = progressClass.getMethod("getTier");
            tierDisplayNameMethod = tierClass.getMethod("displayName");

            // Reached only when all three classes and all seven methods resolved.
            reflectionAvailable = true;
        } catch (ReflectiveOperationException ignored) {
            reflectionAvailable = false;
        }

        return reflectionAvailable;
    }

    /**
     * nextLevelXp holds the value of getRequiredExpForNextLevel.
     */
    public record ProgressSnapshot(int level, int experience, int nextLevelXp) {
    }
}
