// Stand-in for Fabric API's ServerPlayNetworking: payloads to a player's client are encoded with
// their registered codec; payloads from the client are decoded and handed to the global receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.LocalConnection;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().codec(type.comp_2242()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.comp_2242() + "\" for play c2s");
        }
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for play s2c");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        player.field_13987.sendPacket(new LocalConnection.CustomPayload(id, buf.readableCopy()));
    }

    /** True for a payload id registered for the server-to-client direction. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return PayloadTypeRegistry.playS2C().codec(type.comp_2242()) != null;
    }

    /** Called by the player's network handler for a payload that arrived from the client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, LocalConnection.CustomPayload packet) {
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().codec(packet.id());
        PlayPayloadHandler<class_8710> handler;
        synchronized (ServerPlayNetworking.class) {
            handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(packet.id());
        }
        if (codec == null || handler == null) return;
        class_8710 payload = codec.decode(class_9129.of(packet.data()));
        handler.receive(payload, () -> player);
    }

    public interface Context {
        class_3222 player();
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }
}
