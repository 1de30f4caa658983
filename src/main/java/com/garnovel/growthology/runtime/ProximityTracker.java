/*
 * Reports whether enough entities have newly come into range of a subject since the previous tick,
 * per condition shape. A static map keyed by subject UUID holds one snapshot per watch key.
 * enteredRange replaces that snapshot and counts the entities absent from the earlier set. forget,
 * clear and retainOnly prune the shared state.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.data.SkillCondition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1309;

public final class ProximityTracker {

    private ProximityTracker() {
    }

    private static final Map<UUID, Map<String, Snapshot>> SEEN = new HashMap<>();

    public static boolean enteredRange(
            class_1309 subject,
            SkillCondition condition,
            List<class_1309> inRange
    ) {
        String key = watchKey(condition);
        Map<String, Snapshot> byCondition = SEEN.computeIfAbsent(subject.method_5667(), id -> new HashMap<>());

        long time = subject.method_37908().method_8510();
        Snapshot last = byCondition.get(key);
        // Checks in the same tick compare against the same earlier snapshot, so every condition of
        // one shape sees the same arrivals.
        Set<UUID> previous = last == null ? null : last.time() == time ? last.previous() : last.current();
        Set<UUID> current = new HashSet<>();
        for (class_1309 entity : inRange) {
            current.add(entity.method_5667());
        }
        // The snapshot is replaced on every tick, so an entity that leaves and comes back counts
        // as arriving again.
        byCondition.put(key, new Snapshot(time, previous, current));

        // The first check for a key only records a baseline and reports no arrival.
        if (previous == null) {
            return false;
        }

        int arrived = 0;
        for (UUID id : current) {
            if (!previous.contains(id)) {
                arrived++;
            }
        }

        // A minimumCount of zero or less still needs one arrival. With minimumCount 2, previous
        // {A} and current {A,B,C}, there are two arrivals, so it returns true.
        return arrived >= Math.max(1, condition.minimumCount);
    }

    public static void forget(UUID subject) {
        SEEN.remove(subject);
    }

    public static void clear() {
        SEEN.clear();
    }

    public static void retainOnly(Set<UUID> living) {
        // Subjects absent from living lose all their snapshots.
        SEEN.keySet().removeIf(subject -> !living.contains(subject));
    }

    private record Snapshot(long time, Set<UUID> previous, Set<UUID> current) {
    }

    private static String watchKey(SkillCondition condition) {
        // Conditions that agree on these three fields share one snapshot.
        return condition.entityType + "|" + condition.radius + "|" + condition.minimumCount;
    }
}
