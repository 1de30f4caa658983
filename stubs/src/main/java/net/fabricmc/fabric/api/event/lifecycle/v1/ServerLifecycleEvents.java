package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public class ServerLifecycleEvents {
    public static final Event<ServerLifecycleEvents.ServerStarting> SERVER_STARTING = null;
    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }
}
