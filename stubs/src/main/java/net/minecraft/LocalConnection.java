// Stand-in for the game's network connection: an in-memory link between a server player and the
// client running in the same process. Packets queue until flush delivers them, in order.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

public final class LocalConnection {
    public sealed interface Packet permits CustomPayload, OpenScreen, GameMessage, CloseScreen {
    }

    /** A custom payload as its channel id and the bytes its codec wrote. */
    public record CustomPayload(class_2960 id, byte[] data) implements Packet {
    }

    public record OpenScreen(int syncId, class_3917<?> type, class_2561 title) implements Packet {
    }

    public record CloseScreen(int syncId) implements Packet {
    }

    public record GameMessage(class_2561 text, boolean overlay) implements Packet {
    }

    private final Deque<Packet> toClient = new ArrayDeque<>();
    private final Deque<Packet> toServer = new ArrayDeque<>();
    private final List<Packet> sentToClient = new ArrayList<>();
    private Consumer<Packet> serverSide = packet -> { };
    private Consumer<Packet> clientSide;
    private boolean open = true;

    public void setServerSide(Consumer<Packet> serverSide) { this.serverSide = serverSide; }
    /** Attaches the client; without one, packets for the client are only logged. */
    public void setClientSide(Consumer<Packet> clientSide) { this.clientSide = clientSide; }
    public void close() { open = false; toClient.clear(); toServer.clear(); }

    public void sendToClient(Packet packet) {
        if (!open) return;
        sentToClient.add(packet);
        if (clientSide != null) toClient.add(packet);
    }

    public void sendToServer(Packet packet) {
        if (open) toServer.add(packet);
    }

    /** Every packet sent to the client so far, delivered or not. */
    public List<Packet> sentToClient() { return sentToClient; }

    /** Delivers the queued packets in both directions; true if any was delivered. */
    public boolean flush() {
        boolean any = false;
        while (open && (!toServer.isEmpty() || !toClient.isEmpty())) {
            any = true;
            if (!toServer.isEmpty()) serverSide.accept(toServer.poll());
            if (!toClient.isEmpty() && clientSide != null) clientSide.accept(toClient.poll());
        }
        return any;
    }
}
