// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the client end of the
// connection; it dispatches payloads to Fabric's client receivers, opens handled screens and shows messages.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class class_634 {
    private final class_310 client;
    private final LocalConnection connection;
    private final CommandDispatcher<class_2172> commandDispatcher;

    public class_634(class_310 client, LocalConnection connection, CommandDispatcher<class_2172> commandDispatcher) {
        this.client = client;
        this.connection = connection;
        this.commandDispatcher = commandDispatcher;
        connection.setClientSide(this::onPacket);
    }

    /** getCommandDispatcher: the commands the server told this client about */
    public CommandDispatcher<class_2172> method_2886() { return commandDispatcher; }
    public LocalConnection getConnection() { return connection; }

    private void onPacket(LocalConnection.Packet packet) {
        if (packet instanceof LocalConnection.CustomPayload payload) {
            ClientPlayNetworking.receive(client, payload);
        } else if (packet instanceof LocalConnection.OpenScreen open) {
            class_3929.method_17541(open.type(), client, open.syncId(), open.title());
        } else if (packet instanceof LocalConnection.GameMessage message) {
            client.onGameMessage(message.text(), message.overlay());
        }
    }
}
