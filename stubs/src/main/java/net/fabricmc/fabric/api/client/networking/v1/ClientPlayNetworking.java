package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_310;
import net.minecraft.class_8710;

public class ClientPlayNetworking {
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, ClientPlayNetworking.PlayPayloadHandler<T> handler) { throw new UnsupportedOperationException(); }
    public static void send(class_8710 payload) { throw new UnsupportedOperationException(); }
    public static boolean canSend(class_8710.class_9154<?> type) { throw new UnsupportedOperationException(); }
    public interface Context {
        default class_310 client() { throw new UnsupportedOperationException(); }
    }
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, ClientPlayNetworking.Context context);
    }
}
