/*
 * Keeps one GrowthPlayerData per player UUID as server-wide saved state, obtained through the
 * server's state manager under a fixed name. Player entries are created lazily by getOrCreate,
 * which calls method_80 on every call, whether or not the player already existed. Saving writes a
 * list of uuid and data pairs; loading rebuilds the map from that list, skipping entries whose
 * uuid does not parse.
 */
package com.garnovel.growthology.progression;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_26;
import net.minecraft.class_4844;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class GrowthProgressState extends class_18 {
    /**
     * Pairs the no-argument constructor, used for a fresh state, with fromNbt, used for saved
     * data.
     */
    private static final class_18.class_8645<GrowthProgressState> TYPE = new class_18.class_8645<>(
        GrowthProgressState::new, GrowthProgressState::fromNbt, null
    );

    /**
     * Insertion order is kept, so entries are saved in the order players were first added.
     */
    private final Map<UUID, GrowthPlayerData> players = new LinkedHashMap<>();

    public static GrowthProgressState get(MinecraftServer server) {
        class_26 manager = server.method_30002().method_17983();
        // get relies on this name to find the same saved record each time.
        return manager.method_17924(TYPE, "garnovel_growthology_progress");
    }

    public GrowthPlayerData getOrCreate(UUID uuid) {
        method_80();
        return players.computeIfAbsent(uuid, ignored -> new GrowthPlayerData());
    }

    public Map<UUID, GrowthPlayerData> players() {
        // Read-only view; changes go through getOrCreate or by mutating the returned
        // GrowthPlayerData objects.
        return Collections.unmodifiableMap(players);
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, GrowthPlayerData> entry : players.entrySet()) {
            class_2487 playerNbt = new class_2487();
            // orElseThrow makes saving fail if a uuid cannot be encoded.
            playerNbt.method_10566("uuid", class_4844.field_40825.encodeStart(class_2509.field_11560, entry.getKey()).result().orElseThrow());
            playerNbt.method_10566("data", entry.getValue().toNbt());
            list.add(playerNbt);
        }
        nbt.method_10566("players", list);
        return nbt;
    }

    public static GrowthProgressState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        GrowthProgressState state = new GrowthProgressState();
        // Without a players list the state loads empty.
        if (nbt.method_10573("players", 9)) {
            class_2499 list = nbt.method_10554("players", 10);
            for (int index = 0; index < list.size(); index++) {
                class_2487 playerNbt = list.method_10602(index);
                // A uuid that fails to parse becomes null and its entry is skipped, so the rest
                // still load.
                UUID uuid = class_4844.field_40825.parse(class_2509.field_11560, playerNbt.method_10580("uuid")).result().orElse(null);
                if (uuid != null) {
                    // A duplicate uuid replaces the earlier entry with the later one.
                    state.players.put(uuid, GrowthPlayerData.fromNbt(playerNbt.method_10562("data")));
                }
            }
        }
        return state;
    }
}
