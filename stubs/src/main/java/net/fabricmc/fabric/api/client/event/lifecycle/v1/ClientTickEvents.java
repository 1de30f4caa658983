package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public class ClientTickEvents {
    public static final Event<ClientTickEvents.EndTick> END_CLIENT_TICK = null;
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
