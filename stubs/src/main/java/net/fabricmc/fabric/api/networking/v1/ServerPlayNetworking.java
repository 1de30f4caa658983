package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public class ServerPlayNetworking {
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, ServerPlayNetworking.PlayPayloadHandler<T> handler) { throw new UnsupportedOperationException(); }
    public static void send(class_3222 player, class_8710 payload) { throw new UnsupportedOperationException(); }
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) { throw new UnsupportedOperationException(); }
    public interface Context {
        default class_3222 player() { throw new UnsupportedOperationException(); }
    }
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, ServerPlayNetworking.Context context);
    }
}
