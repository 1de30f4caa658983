// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a server world with its saved data.
package net.minecraft;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    /**
     * Unlike Minecraft's ServerWorld, this takes no executor, storage session or chunk generator.
     */
    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey, Path dataDir, long seed) {
        super(false, registryKey, VanillaContent.registryManager(), seed);
        this.server = server;
        this.persistentStateManager = new class_26(dataDir);
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    /** getPersistentStateManager */
    public class_26 method_17983() { return persistentStateManager; }
}
