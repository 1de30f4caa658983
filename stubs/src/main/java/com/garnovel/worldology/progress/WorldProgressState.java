// Stand-in for garnovel_worldology's WorldProgressState: every player's progress on a server's world.
package com.garnovel.worldology.progress;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class WorldProgressState {
    static {
        FabricLoaderImpl.requireMod("garnovel_worldology", "com.garnovel.worldology.progress.WorldProgressState");
    }

    // Kept in memory per world folder, so a server restarted on the same folder in this process finds it again.
    private static final Map<Path, WorldProgressState> BY_WORLD = new HashMap<>();
    private final Map<UUID, PlayerProgress> players = new LinkedHashMap<>();

    public static WorldProgressState get(MinecraftServer server) {
        Path world = server.getWorldDir() == null ? Path.of("") : server.getWorldDir().toAbsolutePath().normalize();
        synchronized (BY_WORLD) {
            return BY_WORLD.computeIfAbsent(world, ignored -> new WorldProgressState());
        }
    }

    public synchronized PlayerProgress getOrCreate(UUID uuid) {
        return players.computeIfAbsent(uuid, ignored -> new PlayerProgress());
    }
}
