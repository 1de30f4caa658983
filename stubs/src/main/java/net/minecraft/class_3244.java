// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): the server end of a
// player's connection; custom payloads from the client go to Fabric's receivers.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class class_3244 {
    /** player */
    public class_3222 field_14140;
    private final LocalConnection connection;

    public class_3244(LocalConnection connection, class_3222 player) {
        this.connection = connection;
        this.field_14140 = player;
        connection.setServerSide(this::onPacket);
    }

    public LocalConnection getConnection() { return connection; }

    public void sendPacket(LocalConnection.Packet packet) {
        connection.sendToClient(packet);
    }

    private void onPacket(LocalConnection.Packet packet) {
        if (packet instanceof LocalConnection.CustomPayload payload) {
            ServerPlayNetworking.receive(field_14140, payload);
        } else if (packet instanceof LocalConnection.CloseScreen close) {
            field_14140.onHandledScreenClosed(close.syncId());
        }
    }
}
