// Stand-in for Fabric API's ClientPlayNetworking: payloads to the server are encoded with their
// registered codec; payloads from the server are decoded and handed to the global receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.LocalConnection;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(type.comp_2242()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.comp_2242() + "\" for play s2c");
        }
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for play c2s");
        class_634 handler = class_310.method_1551() == null ? null : class_310.method_1551().method_1562();
        if (handler == null) throw new IllegalStateException("Cannot send packets when not in game!");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        handler.getConnection().sendToServer(new LocalConnection.CustomPayload(id, buf.readableCopy()));
    }

    /** True while connected, for a payload id registered for the client-to-server direction. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        // Fabric API also needs the server to have announced it receives this channel; this stub
        // checks only connection and local registration.
        return class_310.method_1551() != null && class_310.method_1551().method_1562() != null
                && PayloadTypeRegistry.playC2S().codec(type.comp_2242()) != null;
    }

    /** Called by the client's network handler for a payload that arrived from the server. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, LocalConnection.CustomPayload packet) {
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(packet.id());
        PlayPayloadHandler<class_8710> handler;
        synchronized (ClientPlayNetworking.class) {
            handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(packet.id());
        }
        if (codec == null || handler == null) return;
        class_8710 payload = codec.decode(class_9129.of(packet.data()));
        handler.receive(payload, () -> client);
    }

    /**
     * Fabric API's Context also gives player() and responseSender(); this one gives only client().
     */
    public interface Context {
        class_310 client();
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }
}
